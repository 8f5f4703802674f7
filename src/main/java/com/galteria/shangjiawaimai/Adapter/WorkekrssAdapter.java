package com.galteria.shangjiawaimai.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galteria.shangjiawaimai.Entity.WorkerEntity;

import java.util.List;

/**
 * Row adapter for the shop's cooks: one name a row. A tap on the row picks the cook.
 */
public class WorkekrssAdapter extends BaseAdapter {
    private List<WorkerEntity> listDatas;
    private Context context;

    public WorkekrssAdapter(List<WorkerEntity> listDatas, Context context) {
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
        ((TextView) convertView).setText("厨师:" + listDatas.get(position).getName());
        return convertView;
    }
}
