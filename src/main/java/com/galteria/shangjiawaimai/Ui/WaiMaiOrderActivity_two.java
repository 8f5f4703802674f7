/*
 * Shows a shop's takeaway orders in four status tabs, fetching them page by page with Volley.
 * Three tabs render in a pull-to-refresh list and the status 2 tab in a pull-to-refresh grid.
 * Every reload runs toFirstPage, which resets paging and empties the shared lists, then setData or
 * setDatazhizuo chosen by status; pulling up calls the same loader again to append the next page.
 * Both adapters render listDatas and get the handler, whose messages open the two follow-up
 * screens or send a confirm request. A RESULT_OK return from those screens, or a "shenhe"
 * broadcast, causes the same reset and reload.
 */
package com.galteria.shangjiawaimai.Ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galteria.shangjiawaimai.Adapter.WaiMaiOrdersAdapter;
import com.galteria.shangjiawaimai.Adapter.WaiMaiOrdersZhiZuoAdapter;
import com.galteria.shangjiawaimai.Base.BaseActivity;
import com.galteria.shangjiawaimai.Entity.WaiMaiOrdersChildEntity;
import com.galteria.shangjiawaimai.Entity.WaiMaiOrdersEntity;
import com.galteria.shangjiawaimai.R;
import com.galteria.shangjiawaimai.Utils.Loading;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaiMaiOrderActivity_two extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {

    @ViewInject(R.id.ib_shouye)
    private TextView ib_shouye;
    @ViewInject(R.id.lv_list_orders)
    private PullToRefreshListView lv_list_orders;
    /**
     * List adapter over listDatas; it is built when the first page arrives and only notified when
     * later pages arrive.
     */
    private WaiMaiOrdersAdapter adapter;
    /**
     * Holds only the entities of the later page being parsed, because each loader clears it before
     * requesting; they are then appended to listDatas in one step.
     */
    private List<WaiMaiOrdersEntity> listData;
    /**
     * The one backing list for both adapters and for the grid's item click, so a grid position
     * indexes straight into it.
     */
    private List<WaiMaiOrdersEntity> listDatas;
    private Dialog dialog;
    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @ViewInject(R.id.tv_refresh)
    private TextView tv_refresh;
    @ViewInject(R.id.rb_guwu_orders)
    private RadioGroup rb_guwu_orders;
    @ViewInject(R.id.rb_wait_pay)
    private RadioButton rb_wait_pay;
    @ViewInject(R.id.rb_had_pay)
    private RadioButton rb_had_pay;
    @ViewInject(R.id.rb_had_send)
    private RadioButton rb_had_send;
    @ViewInject(R.id.rb_had_over)
    private RadioButton rb_had_over;
    @ViewInject(R.id.tv_name_share)
    private TextView tv_name_share;
    @ViewInject(R.id.rb_making)
    private RadioButton rb_making;
    @ViewInject(R.id.gv_order)
    private PullToRefreshGridView gv_order;
    /**
     * Grid adapter over listDatas, used only while status is 2; it stays null until a status 2
     * load returns rows.
     */
    private WaiMaiOrdersZhiZuoAdapter zhizuo_adapter;
    /**
     * Sent as the status query parameter and used to pick the loader: 1, 3 and 8 load into the
     * list, 2 into the grid. It starts at 1, which matches the list loader called in onCreate.
     */
    private Integer status = 1;
    /**
     * Next page to request: toFirstPage sets it to 1 and each successful non-empty response adds
     * one.
     */
    private Integer page = 1;
    private RequestQueue queue;
    private boolean isFirst = true;//是否属于第一次加载，方便更新数据
    /**
     * Filled from a handler message just before goDachu or goDelivers reads it into the intent
     * extras.
     */
    private int shop_id;
    private int order_id;
    private MyReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gu_wu_orders2);
        ViewUtils.inject(this);
        receiver = new MyReceiver();
        // Paired with unregisterReceiver in onDestroy, so broadcasts reload the orders only while
        // this screen exists.
        registerReceiver(receiver, new IntentFilter("shenhe"));
        initView();
        initListener();
        setData();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        // Stopping the Volley queue halts its dispatchers, so requests still queued are not sent.
        queue.stop();
        super.onDestroy();
    }

    //“待付款” “待配送”  “已完成” 对应的数据-------------------------------------------------
    //配送数据请求-------------------------------------------------
    private void setData() {
        // Clearing here keeps listData limited to the page about to be parsed, so appending it
        // cannot add a page twice.
        if (listData != null) {
            listData.clear();
        }
        // Dismissed both in the finally block and in the error listener, so every outcome closes
        // it.
        dialog.show();
        Log("url", "https://shop-one.example/index.php?g=app&m=shopcenter&a=shop_eorder_new&shop_id=" + getShopId() + "&status=" + status + "&page=" + page);
        StringRequest request = new StringRequest(Request.Method.GET, "https://shop-two.example/index.php?g=app&m=shopcenter&a=shop_eorder_new_all&shop_id=" + getShopId() + "&status=" + status + "&page=" + page, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    Log("tuan",s);
                    // For any other status nothing changes except closing the dialog and the
                    // refresh indicators; page is not advanced.
                    if (object.getInt("status") == 200) {
                        JSONArray array = object.getJSONArray("list");
                        // An empty first page still shows the list with an adapter over the now
                        // empty listDatas, so the grid is hidden. An empty later page only
                        // notifies; page stays the same, so the next pull-up asks for that page
                        // again.
                        if (array.length()==0) {
                            if (isFirst) {
                                gv_order.setVisibility(View.GONE);
                                lv_list_orders.setVisibility(View.VISIBLE);
                                adapter = new WaiMaiOrdersAdapter(listDatas, WaiMaiOrderActivity_two.this, handler);
                                lv_list_orders.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            return;
                        }
                        // getString and getInt throw JSONException when a key is missing. That
                        // stops the loop in the catch below, leaving page and isFirst unchanged
                        // while any entities already added to listDatas remain.
                        for (int i = 0; i < array.length(); i++) {
                            WaiMaiOrdersEntity entity = new WaiMaiOrdersEntity();
                            JSONObject obj = array.getJSONObject(i);
                            entity.setOrder_id(obj.getString("order_id"));
                            entity.setTotal_price(obj.getString("total_price"));
                            entity.setStatus(obj.getString("status"));
                            entity.setCreate_time(obj.getString("create_time"));
                            entity.setShop_id(obj.getString("shop_id"));
                            entity.setAddr(obj.getString("addr"));
                            entity.setOver_time(obj.getString("over_time"));
                            entity.setColor(obj.getInt("color"));
                            entity.setAddr_id(obj.getString("addr_id"));
                            entity.setAudit_time(obj.getString("audit_time"));
                            entity.setMobile(obj.getString("mobile"));
                            entity.setName(obj.getString("name"));
                            entity.setMonth(obj.getString("month"));
                            entity.setRemark(obj.getString("remark"));
                            entity.setSettlement_price(obj.getString("settlement_price"));
                            entity.setNeed_pay(obj.getString("need_pay"));
                            JSONArray arr = obj.getJSONArray("product");
                            // The product array is converted with fastjson into child entities
                            // stored on the order.
                            entity.setList(JSON.parseArray(arr.toString(), WaiMaiOrdersChildEntity.class));

                            // A first page goes straight into listDatas, which the new adapter is
                            // built on; a later page is gathered in listData and appended after
                            // the loop.
                            if (isFirst)
                                listDatas.add(entity);
                            else listData.add(entity);
                        }
                        lv_list_orders.setVisibility(View.VISIBLE);
                        gv_order.setVisibility(View.GONE);
                        // A first load sets a new adapter on the list, because the list may still
                        // hold one over data that toFirstPage cleared. Later pages only append and
                        // notify.
                        if (isFirst) {
                            adapter = new WaiMaiOrdersAdapter(listDatas, WaiMaiOrderActivity_two.this, handler);
                            lv_list_orders.setAdapter(adapter);
                        } else {
                            listDatas.addAll(listData);
                            adapter.notifyDataSetChanged();
                        }
                        // Example: after toFirstPage page is 1; a non-empty reply makes it 2 and
                        // isFirst false, so the next pull-up requests page=2 and its rows are
                        // appended.
                        page++;
                        isFirst = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block also runs after the early return for an empty page, so the
                    // dialog and both refresh indicators always end once a reply is parsed.
                    dialog.dismiss();
                    overLoad();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                overLoad();
                dialog.dismiss();
            }
        });
        queue.add(request);
    }

    //制作数据请求--------------------------------------------------
    private void setDatazhizuo() {

        // Same flow as setData but shows the grid and fills zhizuo_adapter. An empty first page
        // only switches visibility and creates no adapter, which is why the null check below is
        // needed; completion ends only the grid's refresh.
        if (listData != null) {
            listData.clear();
        }
        dialog.show();
        Log("tuan", "zhizuobegin");
        StringRequest request = new StringRequest(Request.Method.GET, "https://shop-two.example/index.php?g=app&m=shopcenter&a=shop_eorder_new_all&shop_id=" + getShopId() + "&status=" + status + "&page=" + page, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                try {
                    JSONObject object = new JSONObject(s);
                    Log("status",s);
                    if (object.getInt("status") == 200) {
                        JSONArray array = object.getJSONArray("list");
                        // Example: switching to the status 2 tab when the shop has no such orders
                        // shows an empty grid, and zhizuo_adapter keeps whatever it was before.
                        if (array.length()==0) {
                            if (isFirst) {
                                gv_order.setVisibility(View.VISIBLE);
                                lv_list_orders.setVisibility(View.GONE);

                            }
                            if (zhizuo_adapter != null) {
                                zhizuo_adapter.notifyDataSetChanged();
                            }
                            return;
                        }
                        for (int i = 0; i < array.length(); i++) {
                            WaiMaiOrdersEntity entity = new WaiMaiOrdersEntity();
                            JSONObject obj = array.getJSONObject(i);
                            entity.setOrder_id(obj.getString("order_id"));
                            entity.setTotal_price(obj.getString("total_price"));
                            entity.setStatus(obj.getString("status"));
                            entity.setCreate_time(obj.getString("create_time"));
                            entity.setShop_id(obj.getString("shop_id"));
                            entity.setAddr(obj.getString("addr"));
                            entity.setOver_time(obj.getString("over_time"));
                            entity.setColor(obj.getInt("color"));
                            entity.setAddr_id(obj.getString("addr_id"));
                            entity.setAudit_time(obj.getString("audit_time"));
                            entity.setMobile(obj.getString("mobile"));
                            entity.setName(obj.getString("name"));
                            entity.setMonth(obj.getString("month"));
                            entity.setRemark(obj.getString("remark"));
                            entity.setSettlement_price(obj.getString("settlement_price"));
                            entity.setNeed_pay(obj.getString("need_pay"));
                            JSONArray arr = obj.getJSONArray("product");
                            entity.setList(JSON.parseArray(arr.toString(), WaiMaiOrdersChildEntity.class));
                            // Same split as the list loader: page 1 rows go straight into
                            // listDatas, later rows into listData first.
                            if (isFirst)
                                listDatas.add(entity);
                            else listData.add(entity);
                        }
                        lv_list_orders.setVisibility(View.GONE);
                        gv_order.setVisibility(View.VISIBLE);

                        if (isFirst) {

                            // Built over listDatas, the same list the grid click handler reads by
                            // position.
                            zhizuo_adapter = new WaiMaiOrdersZhiZuoAdapter(listDatas, WaiMaiOrderActivity_two.this, handler);
                            gv_order.setAdapter(zhizuo_adapter);
                        } else {
                            listDatas.addAll(listData);
                            zhizuo_adapter.notifyDataSetChanged();
                        }
                        // page is advanced only after rows were added, so an empty or failed reply
                        // repeats the same page on the next pull-up.
                        isFirst = false;
                        page++;
                        Log("status", "over");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    dialog.dismiss();
                    gv_order.onRefreshComplete();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                gv_order.onRefreshComplete();
                dialog.dismiss();
            }
        });
        queue.add(request);
    }

    @Override
    public void initView() {
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which fetches the next
        // page.
        gv_order.setMode(PullToRefreshBase.Mode.BOTH);
        lv_list_orders.setMode(PullToRefreshBase.Mode.BOTH);
        ib_shouye.setVisibility(View.INVISIBLE);
        tv_name_share.setText("外卖往期订单");
        // The queue, dialog and both lists created here are used by every loader and by orderSure,
        // so initView must run before any request.
        queue = Volley.newRequestQueue(this);
        dialog = Loading.getLoding(this);
        listDatas = new ArrayList<WaiMaiOrdersEntity>();
        listData = new ArrayList<WaiMaiOrdersEntity>();
        // The list's pull-down resets then loads page 1. Pull-up calls setData without a reset, so
        // it requests the current page value and appends the rows.
        lv_list_orders.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                toFirstPage();
                setData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                setData();
            }
        });
        gv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works because zhizuo_adapter is built over listDatas, so a grid position matches
                // an index in that list.
                WaiMaiOrdersEntity entity = listDatas.get(position);
                Intent intent = new Intent(WaiMaiOrderActivity_two.this, OrderdetailsActivity.class);
                Bundle bundle = new Bundle();
                // The whole order entity, including its product list, is passed to the detail
                // screen as a serializable extra.
                bundle.putSerializable("entity", entity);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        gv_order.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Same pattern as the list: pull-down resets to page 1 and pull-up continues from
                // the current page, both through the grid loader.
                toFirstPage();
                setDatazhizuo();
                gv_order.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                setDatazhizuo();
                gv_order.onRefreshComplete();
            }
        });
    }

    private void overLoad() {
        // Ends the refresh animation on both widgets, so setData's callbacks need not know which
        // one the user pulled.
        lv_list_orders.onRefreshComplete();
        gv_order.onRefreshComplete();

    }

    private void toFirstPage() {
        // isFirst set to true makes the next reply build a fresh adapter over listDatas instead of
        // appending to the old one.
        isFirst = true;
        page = 1;
        listDatas.clear();
        listData.clear();
        // Answers still on their way are for the list being reset
        cancelAll(queue);
    }

    @Override
    public void initListener() {
        tv_refresh.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        rb_guwu_orders.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Refresh reloads page 1 of the current tab, using whichever loader matches status.
            case R.id.tv_refresh:
                toFirstPage();
                switch (status) {
                    case 2:
                        setDatazhizuo();
                        break;
                    case 1:
                    case 3:
                    case 8:
                        setData();
                        break;

                }
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Each tab colours its own button white and the others black. It then sets status before
        // resetting and loading, because the loader reads status when it builds the request URL.
        switch (checkedId) {
            case R.id.rb_wait_pay:
                rb_wait_pay.setTextColor(Color.WHITE);
                rb_had_pay.setTextColor(Color.BLACK);
                rb_had_over.setTextColor(Color.BLACK);
                rb_making.setTextColor(Color.BLACK);
                // Status 1 tab: list loader.
                status = 1;
                toFirstPage();
                setData();
                break;
            case R.id.rb_had_pay:
                Log.e("status", "peisong");
                rb_wait_pay.setTextColor(Color.BLACK);
                rb_had_pay.setTextColor(Color.WHITE);
                rb_had_over.setTextColor(Color.BLACK);
                rb_making.setTextColor(Color.BLACK);
                // Status 3 tab: list loader.
                status = 3;
                toFirstPage();
                setData();
                break;
            case R.id.rb_had_over:
                Log.e("status", "over");
                rb_wait_pay.setTextColor(Color.BLACK);
                rb_had_pay.setTextColor(Color.BLACK);
                rb_had_over.setTextColor(Color.WHITE);
                rb_making.setTextColor(Color.BLACK);
                // Status 8 tab: list loader.
                status = 8;
                toFirstPage();
                setData();
                break;
            case R.id.rb_making:
                Log.e("status", "makding");
                rb_wait_pay.setTextColor(Color.BLACK);
                rb_making.setTextColor(Color.WHITE);
                rb_had_pay.setTextColor(Color.BLACK);
                rb_had_over.setTextColor(Color.BLACK);
                // Status 2 tab: only this one uses the grid loader.
                status = 2;
                toFirstPage();
                setDatazhizuo();
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg1 picks the action. For 1 and 3, what carries the shop id and arg2 the order id;
            // for 2, what carries the order id.
            int button = msg.arg1;
            if (button == 1) {
                shop_id = msg.what;
                order_id = msg.arg2;
                // The fields are set before the call because goDachu and goDelivers read them
                // rather than taking parameters.
                goDachu();
            }
            if (button == 3) {
                shop_id = msg.what;
                order_id = msg.arg2;
                goDelivers();
            }
            if (button == 2) {
                order_id = msg.what;
                // orderSure appends order_id to this base, so url must be set first.
                url = "https://shop-one.example/index.php?g=app&m=shopcenter&a=shop_efinish_news&order_id=";
                orderSure();
            }
        }
    };
    /**
     * Base of the confirm request; only handler action 2 assigns it.
     */
    String url = "";

    //确认已经配送完成
    private void orderSure() {


        // Sends url plus order_id. On status 200 it shows the server's msg and reloads page 1 with
        // setData; on other statuses it only closes the dialog and the refresh indicators.
        dialog.show();
        Log("tuan", "sure" + url + order_id);
        StringRequest request = new StringRequest(Request.Method.GET, url + order_id, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                try {
                    JSONObject object = new JSONObject(s);
                    Log("tuan", "sure" + s + "  " + object.optString("msg"));

                    if (object.getInt("status") == 200) {

                        try {
                            // The inner try means a reply without msg still shows "成功" and still
                            // runs the reload below.
                            show(object.getString("msg"));
                        } catch (JSONException e) {
                            show("成功");
                            e.printStackTrace();
                        }
                        // The reload follows the confirmation so the confirmed order is shown in
                        // its new state from page 1.
                        toFirstPage();
                        setData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    dialog.dismiss();
                    overLoad();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                overLoad();
                dialog.dismiss();
            }
        });

        queue.add(request);



    }

    private void goDachu() {

        // Request code 200 is shared with goDelivers, so onActivityResult reloads after either
        // screen returns.
        Intent intent = new Intent(this, DachuActivity.class);

        intent.putExtra("shop_id", shop_id);
        intent.putExtra("order_id", order_id);
        startActivityForResult(intent, 200);
    }

    private void goDelivers() {

        Intent intent = new Intent(this, DelieverActivity.class);

        intent.putExtra("shop_id", shop_id);
        intent.putExtra("order_id", order_id);
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for request code 200 reloads; any other return leaves the
        // current list as it is.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            toFirstPage();
            setData();
        }
    }

    /**
     * Reloads page 1 when a "shenhe" broadcast arrives while this activity is registered.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("deliever", "ddddddddddddddddddddd  " + intent.getAction());
            if (intent.getAction().equals("shenhe")) {
                toFirstPage();
                // Picks the loader by status, so the grid tab stays in the grid after the reload.
                if (status == 2) setDatazhizuo();
                else setData();
            }
        }
    }

}
