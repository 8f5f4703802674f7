/*
 * Backs a ListView with a list the caller owns, one built-in single-line row per entity;
 * subclasses supply only the row text through text(), which getView calls for each visible row.
 * The list is held by reference, so later changes to it show once notifyDataSetChanged is called.
 */
package com.galteria.shangjiawaimai.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list of entities shown one line of text a row.
 */
public abstract class TextRowAdapter<T> extends BaseAdapter {
    private List<T> listDatas;
    private Context context;

    public TextRowAdapter(List<T> listDatas, Context context) {
        this.listDatas = listDatas;
        this.context = context;
    }

    /** The row's text for this entity. */
    protected abstract String text(T entity);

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
        // Rows are recycled: a view is inflated only when the ListView offers none to reuse. The
        // cast to TextView holds because the root of android.R.layout.simple_list_item_1 is a
        // TextView.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(text(listDatas.get(position)));
        return convertView;
    }
}
