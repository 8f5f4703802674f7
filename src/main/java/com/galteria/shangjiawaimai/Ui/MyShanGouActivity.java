/*
 * Lists the shop's 闪购 orders. onCreate runs initView, which builds the request queue and the
 * loading dialog, before getDatas, which needs both. The reply's list array is parsed into
 * ShanGouEntity objects, and each becomes one multi-line text row. The queue lives as long as the
 * screen and is stopped in onDestroy.
 */
package com.galteria.shangjiawaimai.Ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galteria.shangjiawaimai.Base.BaseActivity;
import com.galteria.shangjiawaimai.Constant.Constant;
import com.galteria.shangjiawaimai.Entity.ShanGouEntity;
import com.galteria.shangjiawaimai.R;
import com.galteria.shangjiawaimai.Utils.Loading;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪购订单列表
 */
public class MyShanGouActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @ViewInject(R.id.tv_name_share)
    private TextView tv_name_share;
    @ViewInject(R.id.lv_xiaoge)
    private ListView lv_xiaoge;

    private RequestQueue queue;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliever);
        ViewUtils.inject(this);
        initView();
        initListener();
        getDatas();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads, which otherwise keep running after the screen
        // closes.
        queue.stop();
        super.onDestroy();
    }

    @Override
    public void initView() {
        tv_name_share.setText("闪购订单");
        queue = Volley.newRequestQueue(this);
        dialog = Loading.getLoding(this);
    }

    @Override
    public void initListener() {
        tv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private void getDatas() {
        dialog.show();
        // A single GET, filtered only by the shop id from getShopId, fetches the whole list.
        StringRequest request = new StringRequest(Request.Method.GET, Constant.SHANGOU + "&shop_id=" + getShopId(), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("status") == 200) {
                        List<String> rows = new ArrayList<>();
                        // fastjson receives the array as text and maps its keys onto ShanGouEntity
                        // properties by name.
                        for (ShanGouEntity entity : JSON.parseArray(object.getJSONArray("list").toString(), ShanGouEntity.class)) {
                            // Each row has four lines: the title; the order number and quantity;
                            // the amount to pay and the status; the creation time.
                            rows.add(entity.getTitle() + "\n订单编号：" + entity.getOrder_id() + "  数量：" + entity.getNum()
                                    + "\n费用：￥" + entity.getNeed_pay() + "  状态：" + entity.getStatus() + "\n" + entity.getCreate_time());
                        }
                        // A new adapter is set on every load, replacing any earlier rows.
                        lv_xiaoge.setAdapter(new ArrayAdapter<>(MyShanGouActivity.this, android.R.layout.simple_list_item_1, rows));
                    } else {
                        show(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    dialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error the dialog closes and a wait message shows, while the list
                // keeps whatever it had.
                dialog.dismiss();
                show(getResources().getString(R.string.wait_moment));
            }
        });
        queue.add(request);
    }
}
