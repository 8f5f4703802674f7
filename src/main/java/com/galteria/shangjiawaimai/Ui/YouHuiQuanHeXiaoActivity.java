/*
 * Screen for redeeming a coupon by its code: the back control closes it, and the redeem control
 * checks that the typed code is not blank, then sends it in one GET request and shows the server's
 * message. The loading dialog made in initView is shown for the request and dismissed on every
 * outcome, so initView must run before any click.
 */
package com.galteria.shangjiawaimai.Ui;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galteria.shangjiawaimai.Base.BaseActivity;
import com.galteria.shangjiawaimai.R;
import com.galteria.shangjiawaimai.Utils.Loading;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class YouHuiQuanHeXiaoActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.tv_name_share)
    private TextView tv_name_share;

    @ViewInject(R.id.ib_shouye)
    private TextView ib_shouye;

    @ViewInject(R.id.tv_back)
    private TextView tv_back;

    @ViewInject(R.id.et_ma)
    private EditText et_ma;

    private Dialog dialog;

    @ViewInject(R.id.tv_hexiao)
    private TextView tv_hexiao;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_hui_quan_he_xiao);
        // Injection has to run right after setContentView and before initView and initListener,
        // because the annotated fields stay null until then.
        ViewUtils.inject(this);
        initView();
        initListener();
    }

    @Override
    public void initView() {
        dialog = Loading.getLoding(this);
        ib_shouye.setVisibility(View.INVISIBLE);
        tv_name_share.setText("优惠券核销");
    }

    @Override
    public void initListener() {
        tv_back.setOnClickListener(this);
        tv_hexiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_hexiao:

                // Whitespace-only input counts as empty: for example "  " trims to length 0, so
                // only the prompt is shown and no request is sent.
                if (et_ma.getText().toString().trim().length() < 1){
                    show("请输入优惠券号码");
                }else {
                    heXiao();
                }

                break;
        }
    }

    private void heXiao() {
        dialog.show();
        // A fresh request queue is made for each redemption and is stopped in both callbacks once
        // its single request finishes.
        final RequestQueue queue = Volley.newRequestQueue(this);
        // The trimmed code is URL-encoded into the order_id query parameter, so spaces or symbols
        // inside it cannot break the query string.
        StringRequest request = new StringRequest(Request.Method.GET, "https://shop.example/index.php?g=app&m=shopcenter&a=tuancard&order_id=" + Uri.encode(et_ma.getText().toString().trim()), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Log("shoucang", s);
                    JSONObject object = new JSONObject(s);
                    // Both branches show the server's msg field, so a status of 200 and any other
                    // status look the same to the user. A missing field or a non-JSON body goes to
                    // the catch and shows nothing.
                    if (object.getInt("status") == 200) {
                        show(object.getString("msg"));
                    }else  show(object.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally{
                    dialog.dismiss();
                    queue.stop();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                queue.stop();
                show(getResources().getString(R.string.wait_moment));
            }
        });
        queue.add(request);
    }

}
