/*
 * Shows each order as a square tile whose colours follow the order's colour code, with its order
 * number and delivery time. Tapping the tile's finish view sends a Message to the Handler given to
 * the constructor, and that Handler does the follow-up work. The list is stored by reference and
 * read again on every call, so the owner's later changes to it show on the next refresh.
 */
package com.galteria.shangjiawaimai.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galteria.shangjiawaimai.Entity.WaiMaiOrdersEntity;
import com.galteria.shangjiawaimai.R;
import com.galteria.shangjiawaimai.Utils.MyUtils;

import java.util.List;

public class WaiMaiOrdersZhiZuoAdapter extends BaseAdapter {
    private List<WaiMaiOrdersEntity> listDatas;
    private Context context;
    private Handler handler;
    public WaiMaiOrdersZhiZuoAdapter(List<WaiMaiOrdersEntity> listDatas, Context context,Handler handler) {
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
        // The row position is used as the id, so an id follows the slot, not the order, whenever
        // the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A layout is inflated only when there is no recycled view; the ViewHolder kept in the tag
        // saves repeated findViewById calls.
        if(convertView==null){
            holder=new ViewHolder();
            // Because it is inflated with a null parent, the XML root's layout params are not
            // applied.
            convertView= LayoutInflater.from(context).inflate(R.layout.gu_wu_orders_dd,null);
            holder.tv_orders_number= (TextView) convertView.findViewById(R.id.tv_orders_number);
            holder.rl_order_detail= (FrameLayout) convertView.findViewById(R.id.rl_order_detail);
            holder.tv_orders_over= (TextView) convertView.findViewById(R.id.tv_orders_over);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        // The size is recomputed on every bind: on a 1080 px wide screen, 1080/3-30 gives a 330 by
        // 330 px tile.
        holder.rl_order_detail.setLayoutParams(new LinearLayout.LayoutParams(MyUtils.getWM(context).widthPixels/3-30,
                MyUtils.getWM(context).widthPixels/3-30));
        //根据数据显示样式
        int color=listDatas.get(position).getColor();
        // Codes 1 to 4 each set a background and a text colour; any other value sets nothing, so a
        // recycled tile keeps its previous colours.
        switch (color){
            case 1:
                holder.rl_order_detail.setBackgroundColor(Color.GREEN);
                holder.tv_orders_number.setTextColor(Color.BLACK);
                break;
            case 2:
                holder.rl_order_detail.setBackgroundColor(Color.YELLOW);
                holder.tv_orders_number.setTextColor(Color.RED);
                break;
            case 3:
                holder.rl_order_detail.setBackgroundColor(Color.RED);
                holder.tv_orders_number.setTextColor(Color.WHITE);
                break;
            case 4:
                holder.rl_order_detail.setBackgroundColor(Color.BLACK);
                holder.tv_orders_number.setTextColor(Color.WHITE);
                break;
        }
        holder.tv_orders_number.setText("订单编号："+listDatas.get(position).getOrder_id()+"\n"+"送达时间："+listDatas.get(position).getOver_time());
        // The listener is replaced on every bind so it captures this row's position and not one
        // from the view's earlier use.
        holder.tv_orders_over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message=new Message();
                message.arg1=3;
                // what carries the shop id and arg2 the order id, both parsed from strings;
                // parseInt throws NumberFormatException on a non-numeric or null value.
                message.what=Integer.parseInt(listDatas.get(position).getShop_id());
                message.arg2=Integer.parseInt(listDatas.get(position).getOrder_id());
                handler.sendMessage(message);
            }
        });
        return convertView;
    }
    class ViewHolder{
        TextView tv_orders_number;
        FrameLayout rl_order_detail;
        TextView tv_orders_over;
    }
}
