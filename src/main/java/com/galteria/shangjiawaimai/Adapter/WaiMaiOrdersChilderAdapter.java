package com.galteria.shangjiawaimai.Adapter;

import android.content.Context;

import com.galteria.shangjiawaimai.Entity.WaiMaiOrdersChildEntity;

import java.util.List;

/**
 * The items of one takeout order, shown inside the order's row: name, quantity and price.
 */
public class WaiMaiOrdersChilderAdapter extends TextRowAdapter<WaiMaiOrdersChildEntity> {

    public WaiMaiOrdersChilderAdapter(List<WaiMaiOrdersChildEntity> listDatas, Context context) {
        super(listDatas, context);
    }

    @Override
    protected String text(WaiMaiOrdersChildEntity entity) {
        return entity.getProduct_name() + "  x" + entity.getNum() + "  ￥" + entity.getPrice();
    }
}
