/*
 * Binds a list of delivery entities to rows of delivers_layout, one line of name and phone per
 * row, and reports a tap on the tv_shenhe view to the Handler supplied by the caller. The tapped
 * row's id is parsed to an int and sent as the message's what field, so the receiving Handler must
 * read the id from msg.what.
 */
package com.galteria.shangjiawaimai.Adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galteria.shangjiawaimai.Entity.delieverEntity;
import com.galteria.shangjiawaimai.R;

import java.util.List;

public class DeliverysAdapter extends BaseAdapter {
    private List<delieverEntity> listDatas;

    private Context context;

    private GoWuOrdersChilderAdapter adapter;

    private Handler handler;

    public DeliverysAdapter(List<delieverEntity>listDatas, Context context,Handler handler) {
        this.listDatas = listDatas;
        this.context = context;
        this.handler=handler;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated row looks up its two TextViews; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.delivers_layout, null);
            holder.tv_shenhe=(TextView)convertView.findViewById(R.id.tv_shenhe);
            holder.tv_deliver=(TextView)convertView.findViewById(R.id.tv_deliver);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_deliver.setText("姓名:"+listDatas.get(position).getName()+"\n电话:"+listDatas.get(position).getMobile());
        // The listener is replaced on each bind so a recycled row reports the id at its current
        // position; Integer.parseInt throws NumberFormatException if the id is not a decimal
        // integer.
        holder.tv_shenhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(Integer.parseInt(listDatas.get(position).getId()));
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView tv_shenhe, tv_deliver;
    }
}
