/*
 * Lists delivery orders in gu_wu_orders_layoyt with customer name, phone, address, remark,
 * delivery time, order number, creation time and amount due, plus a nested MListView of the
 * order's items. The numeric status decides which of five action views are visible. Two buttons
 * report to the caller's Handler, told apart by arg1: 1 for accept, with shop id in what and order
 * id in arg2, and 2 for the finish button, with order id in what. A third button prints a receipt
 * for its row through PrinterEscCmd, but only when COMPacket.COMIsopen() returns true.
 */
package com.galteria.shangjiawaimai.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eztlib.COMPacket;
import com.eztlib.PrinterEscCmd;
import com.galteria.shangjiawaimai.Entity.WaiMaiOrdersChildEntity;
import com.galteria.shangjiawaimai.Entity.WaiMaiOrdersEntity;
import com.galteria.shangjiawaimai.R;
import com.galteria.shangjiawaimai.Utils.SharedPreferenceUtils;
import com.galteria.shangjiawaimai.View.MListView;

import java.util.List;

public class WaiMaiOrdersAdapter extends BaseAdapter {
    private List<WaiMaiOrdersEntity> listDatas;
    /**
     * One command object is shared by all rows and used for every receipt this adapter prints.
     */
    private PrinterEscCmd printer = new PrinterEscCmd();
    private Context context;

    /**
     * Replaced on each bind, so it refers only to the child adapter of the last row bound.
     */
    private WaiMaiOrdersChilderAdapter adapter;

    private Handler handler;

    public WaiMaiOrdersAdapter(List<WaiMaiOrdersEntity>listDatas, Context context,Handler handler) {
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
        // Only a newly inflated row looks up its views; a recycled row reuses the holder stored in
        // its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gu_wu_orders_layoyt, null);
            holder.tv_orders_number = (TextView)convertView.findViewById(R.id.tv_orders_number);
            holder.tv_guwu_order_over=(TextView)convertView.findViewById(R.id.tv_guwu_order_over);
            holder.rl_di=(RelativeLayout)convertView.findViewById(R.id.rl_di);
            holder.rl_order_detail=(RelativeLayout)convertView.findViewById(R.id.rl_order_detail);
            holder.tv_orders_spend=(TextView)convertView.findViewById(R.id.tv_orders_spend);

            holder.people_over_time=(TextView)convertView.findViewById(R.id.people_over_time);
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
        holder.people_name.setText("姓名："+listDatas.get(position).getName());
        holder.people_over_time.setText("送达时间："+listDatas.get(position).getOver_time());
        holder.people_mobile.setText("电话："+listDatas.get(position).getMobile());
        holder.people_addr.setText("地址："+listDatas.get(position).getAddr());
        holder.people_remark.setText("备注："+listDatas.get(position).getRemark());
        int status = Integer.parseInt(listDatas.get(position).getStatus());
        // The shared layout's pay button is relabelled "接单" (accept order) on every bind, before
        // the status switch decides whether it shows.
        holder.tv_guwu_order_gopay.setText("接单");
        // The status must parse as an integer. 1 shows accept and peisong and hides the rest; 3
        // shows peisong, over and p and hides accept and cancle; 8 shows only cancle, labelled
        // "已完成" (completed).
        switch (status){
            case 1:
                holder.tv_guwu_order_gopay.setVisibility(View.VISIBLE);
                holder.tv_guwu_order_peisong.setVisibility(View.VISIBLE);
                holder.tv_guwu_order_cancle.setVisibility(View.GONE);
                holder.tv_guwu_order_over.setVisibility(View.GONE);
                holder.tv_guwu_order_p.setVisibility(View.GONE);
                break;
            case 3:
                holder.tv_guwu_order_peisong.setVisibility(View.VISIBLE);
                holder.tv_guwu_order_over.setVisibility(View.VISIBLE);
                holder.tv_guwu_order_p.setVisibility(View.VISIBLE);
                holder.tv_guwu_order_gopay.setVisibility(View.GONE);
                holder.tv_guwu_order_cancle.setVisibility(View.GONE);
                break;
            case 8:
                holder.tv_guwu_order_gopay.setVisibility(View.GONE);
                holder.tv_guwu_order_cancle.setVisibility(View.VISIBLE);
                holder.tv_guwu_order_peisong.setVisibility(View.GONE);
                holder.tv_guwu_order_over.setVisibility(View.GONE);
                holder.tv_guwu_order_p.setVisibility(View.GONE);
                holder.tv_guwu_order_cancle.setText("已完成");
                break;
        }
        holder.tv_orders_number.setText("订单编号："+listDatas.get(position).getOrder_id());
        // Creation time and the amount label are joined with no separator: create_time "10:05" and
        // need_pay "25" give "10:05费用：￥25".
        holder.tv_orders_spend.setText(listDatas.get(position).getCreate_time()+"费用："+"￥"+listDatas.get(position).getNeed_pay());


        // A new child adapter per bind makes a recycled row list the items of its current order.
        adapter=new WaiMaiOrdersChilderAdapter(listDatas.get(position).getList(),context);
        holder.mlist_view.setAdapter(adapter);
        // arg1 = 1 marks the accept action for the Handler; shop id and order id must be decimal
        // integers or parseInt throws before anything is sent.
        holder.tv_guwu_order_gopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message=new Message();
                message.arg1=1;
                message.what=Integer.parseInt(listDatas.get(position).getShop_id());
                message.arg2=Integer.parseInt(listDatas.get(position).getOrder_id());
                handler.sendMessage(message);
            }
        });
        // arg1 = 2 marks the finish action; the order id goes in what and arg2 stays at its
        // default of 0.
        holder.tv_guwu_order_over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message=new Message();
                message.arg1=2;
                message.what=Integer.parseInt(listDatas.get(position).getOrder_id());
                handler.sendMessage(message);
            }
        });
        holder.tv_guwu_order_peisong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the check fails the tap only shows a toast asking to check the device
                // connection, and nothing is printed.
                if (!COMPacket.COMIsopen()) {
                    Toast.makeText(context, "请检查设备是否连接", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Passes the item list and the order read at the row's current position, so a
                // recycled row prints its own order.
                printTicket(listDatas.get(position).getList(),listDatas.get(position));
            }
        });

        return convertView;
    }

    // 打印订单小票
    private void printTicket(List<WaiMaiOrdersChildEntity> products,WaiMaiOrdersEntity orders) {
        // Sends the receipt as a sequence of printer commands. Font, enlarge, align and bold
        // settings stay in effect until changed, so the order of these calls decides how each line
        // looks.
        // If init fails, return before any text is sent.
        if (!printer.escInit()) {
            Toast.makeText(context, "打印数据出错，请检查设备是否连接", Toast.LENGTH_SHORT).show();
            return;
        }
        // Three blank lines feed paper before the title.
        printer.escPrintText("\n");
        printer.escPrintText("\n");
        printer.escPrintText("\n");
        // 标题居中，字体放大，加粗
        printer.escCharFont(PrinterEscCmd.LOAD_ID.FONT_24.getValue());
        printer.escWHEnlarge(PrinterEscCmd.ENLARGE_MODE.ENLARGE_3.getValue());
        printer.escAlign(PrinterEscCmd.ALIGN_MODE.ALIGN_Mid.getValue());
        printer.escBold(true);
        // The heading is the name from the user info read through SharedPreferenceUtils, printed
        // with the enlarged, centred, bold settings just set.
        printer.escPrintText(SharedPreferenceUtils.getUserInfoINfo(context).getName()
                + "\n");

        printer.escPrintText("\n");

        // Returns to normal size, left alignment and regular weight for the body; without these
        // calls the following lines would keep the title's style.
        printer.escWHEnlarge(PrinterEscCmd.ENLARGE_MODE.ENLARGE_1.getValue());
        printer.escAlign(PrinterEscCmd.ALIGN_MODE.ALIGN_Lift.getValue());
        printer.escBold(false);

        printer.escPrintText("订单号：");

        // Moves the print position after the label so the order id starts at a fixed offset.
        printer.escposition(100);

        printer.escPrintText(orders.getOrder_id() + "\n");



        // Header row: two tabs and an absolute position before "数量" (quantity), then position 300
        // before "单价" (unit price); each item row also sets position 300 before its price, so
        // prices start under that header.
        printer.escPrintText("- - - - - - - - - - - - - - - - \n");
        printer.escPrintText("菜名");
        printer.escmaketab();
        printer.escmaketab();
        printer.escposition(400);

        printer.escPrintText("数量");

        printer.escposition(300);
        printer.escPrintText("单价");
        printer.escPrintText("\n");

        // 分隔线
        printer.escPrintText("- - - - - - - - - - - - - - - - \n");

            // One line per item; an empty list prints no item lines, only the separators around
            // them.
            for (int k = 0; k < products.size(); k++) {
                String productName = products.get(k).getProduct_name();
                // Names longer than six characters are cut to their first six plus "..", e.g.
                // "Fried rice" (10 characters) prints "Fried .."; names of six or fewer print
                // whole. A null name throws NullPointerException.
                if (productName.length() > 6) {
                    printer.escPrintText(productName.substring(0, 6) + ".."); // 商品名称
                    printer.escmaketab();
                } else {

                    printer.escPrintText(productName);
                    printer.escmaketab();
                }
                // The quantity follows the single tab printed after the name.
                printer.escPrintText(products.get(k).getNum());

                printer.escposition(300);
                // Concatenating with "" turns the price into text whatever its type.
                printer.escPrintText(products.get(k).getPrice() + "");
                printer.escPrintText("\n");

            }

            // 分隔线
        printer.escPrintText("- - - - - - - - - - - - - - - - \n");
        // The subtotal line prints at the larger size, then size goes back to normal for the
        // separator and the details below it.
        printer.escWHEnlarge(PrinterEscCmd.ENLARGE_MODE.ENLARGE_3.getValue());
        printer.escPrintText("小计:");
        printer.escposition(300);
        printer.escPrintText(orders.getTotal_price() + "元");
        printer.escPrintText("\n");
        printer.escWHEnlarge(PrinterEscCmd.ENLARGE_MODE.ENLARGE_1.getValue());
        printer.escPrintText("- - - - - - - - - - - - - - - - \n");
        // Accept time, order time, customer name, phone, address and remark each take one line at
        // normal size.
        printer.escPrintText("接单时间：" + orders.getAudit_time() + "\n");
        printer.escPrintText("下单时间：" + orders.getCreate_time() + "\n");
        printer.escPrintText("用户名： " + orders.getName() + "\n");
        printer.escPrintText("电话：   " + orders.getMobile() + "\n");
        printer.escPrintText("地址：   " + orders.getAddr() + "\n");
        printer.escPrintText("备注： " + orders.getRemark() + "\n");
        printer.escPrintText("- - - - - - - - - - - - - - - - \n");
        printer.escPrintText("客服电话：400-000-0000" + "\n");
        printer.escPrintText("- - - - - - - - - - - - - - - - \n");

        // This sequence ends at normal size with centred alignment and bold on, the style used by
        // the closing thank-you line.
        printer.escWHEnlarge(PrinterEscCmd.ENLARGE_MODE.ENLARGE_N.getValue());
        printer.escBold(false);
        printer.escWHEnlarge(PrinterEscCmd.ENLARGE_MODE.ENLARGE_1.getValue());
        printer.escAlign(PrinterEscCmd.ALIGN_MODE.ALIGN_Mid.getValue());
        printer.escBold(true);

        printer.escPrintText("谢谢惠顾，欢迎再次光临 \n");

        // Three blank lines feed paper after the closing line, before the cut.
        printer.escPrintText("\n");
        printer.escPrintText("\n");
        printer.escPrintText("\n");

        printer.escCuter(PrinterEscCmd.Cuter_TYPE.FullCut.getValue(),
                (byte) 10);
    }
    /**
     * Holds one row's views; fields are set only when the row is first inflated and read back from
     * the tag afterwards.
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
