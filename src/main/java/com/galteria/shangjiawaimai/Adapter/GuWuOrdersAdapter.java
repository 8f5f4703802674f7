/*
 * Shows one row per goods order using gu_wu_orders_layoyt. Each bind sets the order number and a
 * freight-and-goods cost line, and picks the visible action button from the numeric status. It
 * then fills the nested MListView with a new GoWuOrdersChilderAdapter over that order's goods
 * list. Tapping the pay button sends the order id, parsed to an int, to the caller's Handler as
 * the message's what field.
 */
package com.galteria.shangjiawaimai.Adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galteria.shangjiawaimai.Entity.GoWuOrdersEntity;
import com.galteria.shangjiawaimai.R;
import com.galteria.shangjiawaimai.View.MListView;

import java.util.List;

public class GuWuOrdersAdapter extends BaseAdapter {
    private List<GoWuOrdersEntity> listDatas;

    private Context context;

    /**
     * Replaced on each bind, so it holds only the child adapter of the most recently bound row;
     * each row's MListView keeps its own.
     */
    private GoWuOrdersChilderAdapter adapter;

    private Handler handler;

    public GuWuOrdersAdapter(List<GoWuOrdersEntity> listDatas, Context context,Handler handler) {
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
        // Views are looked up once per inflated row and cached in its tag; later binds of a
        // recycled row read them back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gu_wu_orders_layoyt, null);
            holder.ll_nodata=(LinearLayout)convertView.findViewById(R.id.ll_nodata);
            holder.tv_orders_number = (TextView)convertView.findViewById(R.id.tv_orders_number);

            holder.rl_di=(RelativeLayout)convertView.findViewById(R.id.rl_di);
            holder.rl_order_detail=(RelativeLayout)convertView.findViewById(R.id.rl_order_detail);
            holder.tv_orders_spend=(TextView)convertView.findViewById(R.id.tv_orders_spend);

            holder.tv_guwu_order_cancle=(TextView)convertView.findViewById(R.id.tv_guwu_order_cancle);
            holder.tv_guwu_order_gopay=(TextView)convertView.findViewById(R.id.tv_guwu_order_gopay);


            holder.mlist_view=(MListView)convertView.findViewById(R.id.mlist_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The status string must parse as an integer or parseInt throws NumberFormatException.
        // Status 1 shows only the pay button; 2 and 8 hide it and show the other button labelled
        // "已发货" (shipped) or "已完成" (completed).
        int status = Integer.parseInt(listDatas.get(position).getStatus());
        switch (status){
            case 1:
                holder.tv_guwu_order_gopay.setVisibility(View.VISIBLE);
                holder.tv_guwu_order_cancle.setVisibility(View.GONE);
                break;
            case 2:
                holder.tv_guwu_order_gopay.setVisibility(View.GONE);
                holder.tv_guwu_order_cancle.setVisibility(View.VISIBLE);
                holder.tv_guwu_order_cancle.setText("已发货");
                break;
            case 8:
                holder.tv_guwu_order_gopay.setVisibility(View.GONE);
                holder.tv_guwu_order_cancle.setVisibility(View.VISIBLE);
                holder.tv_guwu_order_cancle.setText("已完成");
                break;
        }
        // Every listed row has an order, so the no-data block in the shared layout is hidden on
        // each bind.
        holder.ll_nodata.setVisibility(View.GONE);
        holder.tv_orders_number.setText("订单编号："+listDatas.get(position).getOrder_id());
        // Example: total_express "5" and total_price "30" give "运费：￥5 商品：￥30".
        holder.tv_orders_spend.setText("运费："+"￥"+listDatas.get(position).getTotal_express()+" 商品："+"￥"+listDatas.get(position).getTotal_price());


        // A new child adapter per bind makes a recycled row show the goods of its current order
        // rather than those of the row it last showed.
        adapter=new GoWuOrdersChilderAdapter(listDatas.get(position).getGlist(),context);
        holder.mlist_view.setAdapter(adapter);
        // Set again on each bind so a recycled row sends the order id at its current position; a
        // non-numeric order id throws before any message is sent.
        holder.tv_guwu_order_gopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(Integer.parseInt(listDatas.get(position).getOrder_id()));
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView tv_orders_number,tv_orders_spend;
        LinearLayout ll_nodata;
        TextView tv_guwu_order_cancle,tv_guwu_order_gopay;
        MListView mlist_view;
        RelativeLayout rl_order_detail,rl_di;
    }
}
