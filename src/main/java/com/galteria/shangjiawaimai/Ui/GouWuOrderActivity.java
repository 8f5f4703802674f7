/*
 * Lists the shop's goods orders one page at a time, filtered by the status the radio group
 * selects. Pulling down reloads from page 1 and pulling up loads the next page. setData reads the
 * shared status and page fields, builds each GoWuOrdersEntity field by field and advances page
 * after a status-200 answer. isFirst decides whether that answer creates the adapter or is
 * appended to the existing list. toFirstPage resets this state before every reload. The adapter
 * passes an order id to the handler, and sendHuo then ships that order and reloads page 1 on
 * success.
 */
package com.galteria.shangjiawaimai.Ui;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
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
import com.galteria.shangjiawaimai.Adapter.GuWuOrdersAdapter;
import com.galteria.shangjiawaimai.Base.BaseActivity;
import com.galteria.shangjiawaimai.Entity.GlistEntity;
import com.galteria.shangjiawaimai.Entity.GoWuOrdersEntity;
import com.galteria.shangjiawaimai.R;
import com.galteria.shangjiawaimai.Utils.Loading;
import com.galteria.shangjiawaimai.pullrefreshview.PullToRefreshBase;
import com.galteria.shangjiawaimai.pullrefreshview.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GouWuOrderActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,AdapterView.OnItemClickListener {
    @ViewInject(R.id.tv_name_share)
    private TextView tv_name_share;
    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @ViewInject(R.id.ib_shouye)
    private TextView ib_shouye;

    @ViewInject(R.id.lv_list_orders)
    private PullToRefreshListView lv_list_orders;

    @ViewInject(R.id.rb_guwu_orders)
    private RadioGroup rb_guwu_orders;
    @ViewInject(R.id.rb_wait_pay)
    private RadioButton rb_wait_pay;
    @ViewInject(R.id.rb_had_pay)
    private RadioButton rb_had_pay;
    @ViewInject(R.id.rb_had_over)
    private RadioButton rb_had_over;
    @ViewInject(R.id.rb_had_send)
    private RadioButton rb_had_send;

    /**
     * Set from the handler message just before sendHuo reads it.
     */
    private int order_id;
    /**
     * listDatas is the list the adapter shows. listData is a staging list used for pages after the
     * first; it is merged into listDatas and emptied after each such page.
     */
    private List<GoWuOrdersEntity> listDatas;
    private List<GoWuOrdersEntity> listData;
    private RequestQueue queue;
    private Dialog dialog;
    private GuWuOrdersAdapter adapter;
    /**
     * Server status filter, starting at 1, the same value the rb_wait_pay case sets; the radio
     * cases set it to 1, 2, 3 or 8.
     */
    private Integer status=1;
    /**
     * 1-based page number sent with the next request, raised by one after each status-200 answer.
     */
    private Integer page=1;
    /**
     * When true, the next successful answer creates a new adapter instead of appending to the old
     * one.
     */
    private boolean isFirst=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gu_wu_orders);
        ViewUtils.inject(this);
        // initView creates the queue, the dialog and both lists, so it must run before setData
        // uses them.
        initView();
        initListener();
        setData();
    }

    private void setData() {
        dialog.show();
        // The URL is built from getShopId() and the current status and page, e.g. status 2 on page
        // 3 gives "...&status=2&page=3".
        StringRequest request=new StringRequest(Request.Method.GET,
                "https://shop.example/index.php?g=app&m=shopcenter&a=shop_gorder&shop_id="+getShopId()+"&status="+status+"&page="+page,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            final JSONObject object=new JSONObject(s);
                            Log("tuan",s);
                            if (object.getInt("status")==200){
                                JSONArray array=object.getJSONArray("list");
                                for (int i = 0; i <array.length() ; i++) {
                                    GoWuOrdersEntity entity=new GoWuOrdersEntity();
                                    JSONObject obj=array.getJSONObject(i);

                                    entity.setOrder_id(obj.getString("order_id"));
                                    // org.json getInt also takes numeric strings and drops any
                                    // fraction, so 12.5 is stored as 12.
                                    entity.setTotal_price(obj.getInt("total_price"));
                                    entity.setTotal_express(obj.getInt("total_express"));
                                    entity.setStatus(obj.getString("status"));
                                    entity.setUse_integral(obj.getString("use_integral"));
                                    entity.setCreate_time(obj.getString("create_time"));

                                    JSONArray arr=obj.getJSONArray("glist");
                                    // The nested "glist" array is parsed with fastjson into
                                    // GlistEntity objects on each order.
                                    entity.setGlist(JSON.parseArray(arr.toString(),GlistEntity.class));


                                    // First page: orders go straight into listDatas. Later pages
                                    // are staged in listData and merged once the whole page is
                                    // parsed.
                                    if (isFirst) {
                                        listDatas.add(entity);
                                    }else {
                                        listData.add(entity);
                                    }
                                }
                                // Worked case: page 1 brings 10 orders and a new adapter is
                                // created with 10 rows. Page 2 brings 10 more; they are moved from
                                // listData into listDatas, which now holds 20, listData is emptied
                                // and the adapter is notified.
                                if (isFirst) {
                                    adapter = new GuWuOrdersAdapter(listDatas, GouWuOrderActivity.this, handler);
                                    lv_list_orders.getRefreshableView().setAdapter(adapter);
                                }else{
                                    listDatas.addAll(listData);
                                    listData.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                // page only advances on status 200, so a failed or non-200 answer
                                // leaves it unchanged and the next pull-up asks for the same page.
                                // A status-200 answer with an empty list still advances it.
                                page++;
                                isFirst=false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }finally {
                            dialog.dismiss();
                            // Both pull indicators are closed here, whichever gesture started the
                            // load, and also after a failed parse.
                            overLoad();
                        }
                    }



                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error page and isFirst stay as they were, so the same page is
                // requested again next time.
                overLoad();
                dialog.dismiss();
            }
        });
        queue.add(request);
    }
    @Override
    protected void onDestroy() {
        queue.stop();
        super.onDestroy();
    }

    @Override
    public void initView() {
        ib_shouye.setVisibility(View.INVISIBLE);
        queue= Volley.newRequestQueue(this);
        dialog= Loading.getLoding(this);
        tv_name_share.setText("商品订单");
        listDatas=new ArrayList<>();
        listData=new ArrayList<>();
        // Pull-up and pull-down are both enabled; only pull-down resets the paging.
        lv_list_orders.setPullLoadEnabled(true);
        lv_list_orders.setPullRefreshEnabled(true);
        lv_list_orders.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down discards the loaded orders and paging state, then fetches page 1
                // again.
                toFirstPage();
                setData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up fetches the current page value, which after each success already points
                // to the next unloaded page.
                setData();
            }
        });

    }
    /**
     * No record is kept of which gesture started a load, so both completion calls are made every
     * time.
     */
    private void overLoad(){
        lv_list_orders.onPullUpRefreshComplete();
        lv_list_orders.onPullDownRefreshComplete();
    }
    // Resets paging so the next load starts again from the first page
    private void toFirstPage(){
        // With isFirst true again, the next successful answer builds a new adapter over the
        // emptied listDatas.
        isFirst = true;
        page=1;
        listDatas.clear();
        listData.clear();
        // Answers still on their way are for the list being reset
        cancelAll(queue);
    }
    @Override
    public void initListener() {
        tv_back.setOnClickListener(this);
        rb_guwu_orders.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        switch (checkId){
            case R.id.rb_wait_pay:
                rb_wait_pay.setTextColor(Color.WHITE);
                rb_had_pay.setTextColor(Color.BLACK);
                rb_had_over.setTextColor(Color.BLACK);
                rb_had_send.setTextColor(Color.BLACK);
                status=1;
                toFirstPage();
                setData();
                break;
            case R.id.rb_had_pay:
                rb_wait_pay.setTextColor(Color.BLACK);
                rb_had_pay.setTextColor(Color.WHITE);
                rb_had_over.setTextColor(Color.BLACK);
                rb_had_send.setTextColor(Color.BLACK);
                status=2;
                toFirstPage();
                setData();
                break;
            case R.id.rb_had_send:
                rb_wait_pay.setTextColor(Color.BLACK);
                rb_had_pay.setTextColor(Color.BLACK);
                rb_had_over.setTextColor(Color.BLACK);
                rb_had_send.setTextColor(Color.WHITE);
                status=3;
                toFirstPage();
                setData();
                break;
            case R.id.rb_had_over:
                rb_wait_pay.setTextColor(Color.BLACK);
                rb_had_pay.setTextColor(Color.BLACK);
                rb_had_over.setTextColor(Color.WHITE);
                rb_had_send.setTextColor(Color.BLACK);
                status=8;
                toFirstPage();
                setData();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }
    // The adapter sends the order id to ship as msg.what
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The order id travels as the int msg.what, so only ids that fit in an int can be
            // carried.
            order_id=msg.what;
            sendHuo();
        }
    };
    /**
     * Asks the server to ship order_id. On status 200 the msg is shown and the current filter is
     * reloaded from page 1, so the shipped order's new state appears; on any other status only the
     * msg is shown.
     */
    private void sendHuo(){
        dialog.show();
        StringRequest request=new StringRequest(Request.Method.GET,
                "https://shop.example/index.php?g=app&m=shopcenter&a=shop_send&order_id="+order_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            final JSONObject object=new JSONObject(s);
                            Log("tuan",s);
                            if (object.getInt("status")==200){
                                show(object.getString("msg"));
                                toFirstPage();
                                setData();
                            }else{
                                show(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }finally {
                            dialog.dismiss();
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

}
