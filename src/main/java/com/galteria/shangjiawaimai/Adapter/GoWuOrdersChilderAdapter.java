package com.galteria.shangjiawaimai.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galteria.shangjiawaimai.Entity.GlistEntity;

import java.util.List;

/**
 * The items of one goods order, shown inside the order's row: name, quantity and price.
 */
public class GoWuOrdersChilderAdapter extends BaseAdapter {
    private List<GlistEntity> listDatas;
    private Context context;

    public GoWuOrdersChilderAdapter(List<GlistEntity> listDatas, Context context) {
        this.listDatas = listDatas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        GlistEntity entity = listDatas.get(position);
        ((TextView) convertView).setText(entity.getTitle() + "  x" + entity.getNum() + "  ￥" + entity.getPrice());
        return convertView;
    }
}
