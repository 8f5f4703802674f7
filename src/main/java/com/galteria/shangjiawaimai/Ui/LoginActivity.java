/*
 * Signs a shop in. onClick checks that both fields are filled, login sends the account and
 * password, and a reply with status 200 is saved as a UserInfo and returned to the caller with
 * RESULT_OK. Any other status shows the server's msg, and a network failure shows a wait message.
 * In every case the loading dialog is closed and the request queue stopped.
 */
package com.galteria.shangjiawaimai.Ui;

import android.app.Dialog;
import android.content.Intent;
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
import com.galteria.shangjiawaimai.Constant.Constant;
import com.galteria.shangjiawaimai.Entity.UserInfo;
import com.galteria.shangjiawaimai.R;
import com.galteria.shangjiawaimai.Utils.Loading;
import com.galteria.shangjiawaimai.Utils.SharedPreferenceUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家登录：成功后保存用户信息，把 logo 和 shop_name 带回 MainActivity
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.et_account)
    private EditText et_account;
    @ViewInject(R.id.et_password)
    private EditText et_password;
    @ViewInject(R.id.tv_login)
    private TextView tv_login;

    /**
     * Created once in initView and shown for each login attempt; the response and error callbacks
     * both dismiss it.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ViewUtils.inject(this);
        initView();
        initListener();
    }

    @Override
    public void initView() {
        dialog = Loading.getLoding(this);
    }

    @Override
    public void initListener() {
        tv_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String account = et_account.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        // Both values are already trimmed, so input of only spaces counts as empty.
        if (account.length() < 1) {
            show("请输入账号");
        } else if (password.length() < 1) {
            show("请输入密码");
        } else {
            login(account, password);
        }
    }

    private void login(final String account, String password) {
        dialog.show();
        // A fresh queue for each attempt; each callback stops it once its single request is done,
        // so repeated attempts do not leave queues running.
        final RequestQueue queue = Volley.newRequestQueue(this);
        // Uri.encode escapes characters such as & and =, so they cannot split the query; for
        // example, an account "a&b" is sent as a%26b.
        StringRequest request = new StringRequest(Request.Method.GET, Constant.LOGIN_URL + "&account=" + Uri.encode(account) + "&password=" + Uri.encode(password), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // A reply missing status, or any field read below, throws JSONException. The
                    // exception is only printed, and finally still closes the dialog, so the
                    // screen stays open with no message.
                    if (object.getInt("status") == 200) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.setUid(object.getString("uid"));
                        userInfo.setToken(object.getString("token"));
                        userInfo.setAccount(account);
                        userInfo.setShop_id(object.getString("shop_id"));
                        userInfo.setName(object.getString("shop_name"));
                        userInfo.setUrl(object.getString("logo"));
                        SharedPreferenceUtils.setUserInfoINfo(userInfo, LoginActivity.this);
                        Intent data = new Intent();
                        data.putExtra("logo", userInfo.getUrl());
                        data.putExtra("shop_name", userInfo.getName());
                        // The caller gets logo and shop_name as extras, the same values that were
                        // just saved.
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        show(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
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
