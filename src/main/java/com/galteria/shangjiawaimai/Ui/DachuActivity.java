/*
 * Shows the workers of one shop and assigns the one the user taps as the cooker of one order.
 * onCreate reads shop_id and order_id from the starting intent, then getDatas fetches the workers
 * list from the server and binds it to the list view through WorkersAdapter. Tapping a row passes
 * that worker's name to shenHe, which sends it with the order id. If the server answers status
 * 200, the screen returns RESULT_OK and closes; any other answer leaves it open with the server's
 * message shown.
 */
package com.galteria.shangjiawaimai.Ui;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galteria.shangjiawaimai.Adapter.WorkersAdapter;
import com.galteria.shangjiawaimai.Base.BaseActivity;
import com.galteria.shangjiawaimai.Entity.WorkerEntity;
import com.galteria.shangjiawaimai.R;
import com.galteria.shangjiawaimai.Utils.Loading;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DachuActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.ib_shouye)
    private TextView ib_shouye;
    @ViewInject(R.id.lv_xiaoge)
    private ListView lv_xiaoge;

    /**
     * Both ids fall back to 0 when the intent lacks the extra, and that 0 is then sent to the
     * server as is, e.g. "shop_id=0".
     */
    private Integer shop_id=0;
    private Integer order_id=0;
    private RequestQueue queue;
    /**
     * Loading dialog shared by both requests; each request shows it before sending and dismisses
     * it on every outcome.
     */
    private Dialog dialog;
    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @ViewInject(R.id.tv_name_share)
    private TextView tv_name_share;
    /**
     * Stays null until a status-200 answer is parsed, so the row click handler only has data to
     * index once the list has loaded.
     */
    private List<WorkerEntity> listDatas;
    private WorkersAdapter workersAdapter;

    private int deliver_id=0;
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            deliver_id = msg.what;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliever);
        ViewUtils.inject(this);
        shop_id = getIntent().getIntExtra("shop_id",0);
        order_id = getIntent().getIntExtra("order_id",0);
        // initView must run before getDatas, because getDatas calls dialog.show() and queue.add(),
        // and both objects are created in initView.
        initView();
        initListener();
        getDatas();

    }

    /**
     * Loads the workers. On status 200 the "workers" array is parsed into WorkerEntity objects
     * with fastjson, and a new adapter is set on lv_xiaoge. Any other status leaves the list as it
     * was.
     */
    private void getDatas() {
        dialog.show();
        Log("deliver","https://shop.example/index.php?g=app&m=shopcenter&a=delivers&shop_id="+shop_id);
        StringRequest request=new StringRequest(Request.Method.GET,
                "https://shop.example/index.php?g=app&m=shopcenter&a=workers&shop_id="+shop_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // A body that is not JSON, or that lacks "status" or "workers", throws
                        // here; the exception is only printed, and the finally block still hides
                        // the dialog.
                        try {
                            final JSONObject object=new JSONObject(s);
                            if (object.getInt("status")==200){
                                JSONArray workerArray=object.getJSONArray("workers");
                                listDatas = JSON.parseArray(workerArray.toString(), WorkerEntity.class);
                                if (listDatas!=null) {
                                    workersAdapter = new WorkersAdapter(listDatas, DachuActivity.this);
                                    lv_xiaoge.setAdapter(workersAdapter);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }finally {
                            dialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or HTTP failure only hides the dialog: no message is shown and the
                // list stays empty.
                dialog.dismiss();
            }
        });
        queue.add(request);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatcher threads, so requests still queued are not sent
        // after the screen is gone.
        queue.stop();
        super.onDestroy();
    }

    @Override
    public void initView() {
        ib_shouye.setVisibility(View.INVISIBLE);
        tv_name_share.setText("外卖大厨");
        // Each screen builds its own Volley queue, which onDestroy stops.
        queue= Volley.newRequestQueue(this);
        dialog=Loading.getLoding(this);
    }


    @Override
    public void initListener() {
        tv_back.setOnClickListener(this);
        lv_xiaoge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The click position is used as the index into listDatas, the same list that was
                // handed to the adapter, so row n maps to worker n.
                shenHe(listDatas.get(position).getName());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }
    /**
     * Assigns the worker with this name to order_id. The name is percent-encoded with Uri.encode,
     * so "A B" is sent as "A%20B" and non-ASCII characters are sent as UTF-8 escapes. On status
     * 200 the server's msg is shown, RESULT_OK is set and the screen closes. Otherwise only the
     * msg is shown, so the user can pick another worker.
     */
    private void shenHe(String name){
        dialog.show();
        Log("deliver",""+order_id+"&delivery_id="+deliver_id);
        StringRequest request=new StringRequest(Request.Method.GET,
                "https://shop.example/index.php?g=app&m=shopcenter&a=shop_ecook&order_id="+order_id+"&cooker="+Uri.encode(name),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            Log("deliver",s);
                            JSONObject object=new JSONObject(s);
                            if (object.getInt("status")==200){
                                show(object.getString("msg"));
                                setResult(RESULT_OK);
                                finish();
                            }else {
                                show(object.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }finally {
                            dialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
            }
        });
        queue.add(request);
    }
}
