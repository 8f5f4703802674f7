package com.galteria.shangjiawaimai.Adapter;

import android.content.Context;

import com.galteria.shangjiawaimai.Entity.WorkerEntity;

import java.util.List;

/**
 * Row adapter for the shop's cooks: one name a row. A tap on the row picks the cook.
 */
public class WorkersAdapter extends TextRowAdapter<WorkerEntity> {

    public WorkersAdapter(List<WorkerEntity> listDatas, Context context) {
        super(listDatas, context);
    }

    @Override
    protected String text(WorkerEntity entity) {
        return "厨师:" + entity.getName();
    }
}
