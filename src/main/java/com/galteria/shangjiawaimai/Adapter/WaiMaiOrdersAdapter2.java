/*
 * Lists delivery orders in the same gu_wu_orders_layoyt row as WaiMaiOrdersAdapter: customer name,
 * phone, address, delivery time, remark, order number, creation time with amount due, and a nested
 * list of the order's items. Unlike that adapter it reads no status and attaches no click
 * listeners, and it hides the rl_di block on every row, so its rows only display data.
 */
package com.galteria.shangjiawaimai.Adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eztlib.PrinterEscCmd;
import com.galteria.shangjiawaimai.Entity.WaiMaiOrdersEntity;
import com.galteria.shangjiawaimai.R;
import com.galteria.shangjiawaimai.View.MListView;

import java.util.List;

public class WaiMaiOrdersAdapter2 extends BaseAdapter {
    private List<WaiMaiOrdersEntity> listDatas;
    private PrinterEscCmd printer = new PrinterEscCmd();
    private Context context;

    /**
     * Replaced on each bind, so it refers only to the child adapter of the last row bound.
     */
    private WaiMaiOrdersChilderAdapter adapter;

    private Handler handler;

    public WaiMaiOrdersAdapter2(List<WaiMaiOrdersEntity>listDatas, Context context, Handler handler) {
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
        // A new row inflates the layout and caches every looked-up view in a ViewHolder tag; a
        // recycled row reads the holder back, so the cast on the tag relies on each row having
        // come through this branch first.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gu_wu_orders_layoyt, null);
            holder.tv_orders_number = (TextView)convertView.findViewById(R.id.tv_orders_number);
            holder.tv_guwu_order_over=(TextView)convertView.findViewById(R.id.tv_guwu_order_over);
            holder.people_over_time=(TextView)convertView.findViewById(R.id.people_over_time);
            holder.rl_di=(RelativeLayout)convertView.findViewById(R.id.rl_di);
            holder.rl_order_detail=(RelativeLayout)convertView.findViewById(R.id.rl_order_detail);
            holder.tv_orders_spend=(TextView)convertView.findViewById(R.id.tv_orders_spend);

            holder.tv_guwu_order_cancle=(TextView)convertView.findViewById(R.id.tv_guwu_order_cancle);
            holder.tv_guwu_order_gopay=(TextView)convertView.findViewById(R.id.tv_guwu_order_gopay);
            holder.tv_guwu_order_p=(TextView)convertView.findViewById(R.id.tv_guwu_order_p);
            holder.tv_guwu_order_peisong=(TextView)convertView.findViewById(R.id.tv_guwu_order_peisong);

            holder.people_name=(TextView)convertView.findViewById(R.id.people_name);
            holder.people_mobile=(TextView)convertView.findViewById(R.id.people_mobile);
            holder.people_addr=(TextView)convertView.findViewById(R.id.people_addr);
            holder.people_remark=(TextView)convertView.findViewById(R.id.people_remark);

            holder.mlist_view=(MListView)convertView.findViewById(R.id.mlist_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hidden on every bind, including recycled rows, so the rl_di block never shows in this
        // list.
        holder.rl_di.setVisibility(View.GONE);
        holder.people_name.setText("姓名："+listDatas.get(position).getName());
        holder.people_mobile.setText("电话："+listDatas.get(position).getMobile());
        holder.people_addr.setText("地址："+listDatas.get(position).getAddr());
        holder.people_over_time.setText("送达时间："+listDatas.get(position).getOver_time());
        holder.people_remark.setText("备注："+listDatas.get(position).getRemark());
        holder.tv_orders_number.setText("订单编号："+listDatas.get(position).getOrder_id());
        // Creation time and the amount label are joined with no separator: create_time "10:05" and
        // need_pay "25" give "10:05费用：￥25".
        holder.tv_orders_spend.setText(listDatas.get(position).getCreate_time()+"费用："+"￥"+listDatas.get(position).getNeed_pay());


        // A new child adapter per bind makes a recycled row show its current order's items rather
        // than those of the row it last displayed.
        adapter=new WaiMaiOrdersChilderAdapter(listDatas.get(position).getList(),context);
        holder.mlist_view.setAdapter(adapter);
        // Writes a fixed tag and message to the log at error level on every row bind.
        Log.e("data","zhixing5");

        return convertView;
    }

    /**
     * Holds one row's views; the action-button fields are looked up, but this adapter sets no
     * text, visibility or listener on them.
     */
    class ViewHolder {
        TextView tv_orders_number,tv_orders_spend,tv_guwu_order_over;
        TextView people_over_time;
        TextView people_name,people_mobile,people_addr,people_remark;

        TextView tv_guwu_order_cancle,tv_guwu_order_gopay,tv_guwu_order_p,tv_guwu_order_peisong;
        MListView mlist_view;
        RelativeLayout rl_order_detail,rl_di;
    }
}
