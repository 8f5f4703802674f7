package com.galteria.shangjiawaimai.Adapter;

import android.content.Context;

import com.galteria.shangjiawaimai.Entity.GlistEntity;

import java.util.List;

/**
 * The items of one goods order, shown inside the order's row: name, quantity and price.
 */
public class GoWuOrdersChilderAdapter extends TextRowAdapter<GlistEntity> {

    public GoWuOrdersChilderAdapter(List<GlistEntity> listDatas, Context context) {
        super(listDatas, context);
    }

    @Override
    protected String text(GlistEntity entity) {
        return entity.getTitle() + "  x" + entity.getNum() + "  ￥" + entity.getPrice();
    }
}
