/*
 * Serves as the merchant's home screen. It wires menu rows to other screens, lets most of them
 * open only when a login is stored, and keeps a Bluetooth service alive across the activity
 * lifecycle. A login result comes back through onActivityResult with request code 300, which fills
 * the header and then sends the current open/closed flag to the server with a Volley GET. Logout
 * goes through an xUtils GET and clears stored user info. A broadcast receiver registered in
 * initView reacts to login and logout actions, and a Handler turns messages from the Bluetooth
 * service into label text and toasts.
 */
package com.galteria.shangjiawaimai;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eztlib.BluetoothService;
import com.galteria.shangjiawaimai.Base.BaseActivity;
import com.galteria.shangjiawaimai.Fragment.MyFragment;
import com.galteria.shangjiawaimai.Ui.DeviceListActivity;
import com.galteria.shangjiawaimai.Ui.GouWuOrderActivity;
import com.galteria.shangjiawaimai.Ui.LoginActivity;
import com.galteria.shangjiawaimai.Ui.MyShanGouActivity;
import com.galteria.shangjiawaimai.Ui.WaiMaiOrderActivity;
import com.galteria.shangjiawaimai.Ui.WaiMaiOrderActivity_two;
import com.galteria.shangjiawaimai.Ui.YouHuiQuanHeXiaoActivity;
import com.galteria.shangjiawaimai.Utils.Loading;
import com.galteria.shangjiawaimai.Utils.SharedPreferenceUtils;
import com.galteria.shangjiawaimai.View.RoundImageView;
import com.galteria.shangjiawaimai.View.SwitchButton;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private List<Fragment> fragments = new ArrayList<>();
    private MyFragment myFragment;

    private RelativeLayout rl_login,
            ll_waimai_tow, ll_waimai_order, rl_shangpin, rl_shangou, rl_zhuxiao, rl_bind;
    private TextView ll_login, tv_blooth, tv_setting, tv_my_name;
    private RoundImageView riv_head_icon;
    //当前Intent的请求码
    private static final int REQUEST_CONNECT_DEVICE = 1;  //连接请求
    /**
     * Request code for the system enable-Bluetooth dialog started in onStart; its answer decides
     * in onActivityResult whether the service is created.
     */
    private static final int REQUEST_ENABLE_BT = 2;
    private static final int REQUEST_Set = 3;

    // 已连接设备名
    private String mConnectedDeviceName = null;
    // 本地蓝牙适配器
    private BluetoothAdapter mBluetoothAdapter = null;
    // 蓝牙信息传送服务
    public static BluetoothService mService = null;
    /**
     * Created in initView with 3000 passed as its timeout; used only by logout.
     */
    private HttpUtils httputils;
    /**
     * Loading dialog shown before each network call and dismissed in both the success and the
     * error paths of that call.
     */
    private Dialog dialog;
    /**
     * One receiver instance registered for five actions in initView and unregistered in onDestroy.
     */
    MyBroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfragment_layout);
        // The queue must exist before the switch listener or a login result can reach setYingYe,
        // which adds to it without a null check.
        requestQueue = Volley.newRequestQueue(this);
        Toast.makeText(MainActivity.this, "请设置是否营业", Toast.LENGTH_LONG).show();
        // initView must run before initListener, because initListener attaches listeners to the
        // views that initView looks up.
        initView();
        initListener();
        // 获取本地蓝牙适配器
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // 如果蓝牙适配器为空，则没有蓝牙设备
        if (mBluetoothAdapter == null) {
            // A null adapter means the device has no Bluetooth; onStart and the later adapter
            // checks then skip all Bluetooth work.
            show("蓝牙不能使用！");
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        // 没有蓝牙设备
        if (mBluetoothAdapter == null) {
            return;
        }
        // 如果蓝牙不可用，请求打开设备蓝牙权限
        if (!mBluetoothAdapter.isEnabled()) {
            // While Bluetooth is off, no service is created here; onActivityResult creates it only
            // if the enable request returns RESULT_OK.
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            // 否则，设置蓝牙以及创建会话
        } else {
            // mService is static, so this null check keeps one service across restarts and
            // recreations of the activity instead of building a new one each time.
            if (mService == null) {
                mService = new BluetoothService(this, mHandler);
            }
        }
    }

    @Override
    public void initView() {

        // The push and image-loading libraries are set up first, before the header below may ask
        // ImageLoader to show a remote avatar.
        JPushInterface.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        httputils = new HttpUtils(3000);
        dialog = Loading.getLoding(this);
        message_sound_switch = (SwitchButton) findViewById(R.id.message_sound_switch);

        rl_login = (RelativeLayout) findViewById(R.id.rl_login);

        tv_my_name = (TextView) findViewById(R.id.tv_my_name);
        ll_login = (TextView) findViewById(R.id.ll_login);
        tv_blooth = (TextView) findViewById(R.id.tv_blooth);
        tv_setting = (TextView) findViewById(R.id.tv_setting);
        rl_zhuxiao = (RelativeLayout) findViewById(R.id.rl_zhuxiao);
        ll_waimai_tow = (RelativeLayout) findViewById(R.id.ll_waimai_tow);
        ll_waimai_order = (RelativeLayout) findViewById(R.id.ll_waimai_order);
        rl_shangpin = (RelativeLayout) findViewById(R.id.rl_shangpin);
        riv_head_icon = (RoundImageView) findViewById(R.id.riv_head_icon);
        rl_shangou = (RelativeLayout) findViewById(R.id.rl_shangou);
        rl_bind = (RelativeLayout) findViewById(R.id.rl_bind);
        //注册广播
        receiver = new MyBroadcastReceiver();
        // Each action is registered with the JPUSH_MESSAGE permission, so only broadcasts from
        // senders holding that permission reach the receiver.
        registerReceiver(receiver, new IntentFilter("head"), Manifest.permission.JPUSH_MESSAGE, null);
        registerReceiver(receiver, new IntentFilter("quit"), Manifest.permission.JPUSH_MESSAGE, null);
        registerReceiver(receiver, new IntentFilter("login"), Manifest.permission.JPUSH_MESSAGE, null);
        registerReceiver(receiver, new IntentFilter("reLogin"), Manifest.permission.JPUSH_MESSAGE, null);
        registerReceiver(receiver, new IntentFilter("success"), Manifest.permission.JPUSH_MESSAGE, null);
        //判断是否有效登录
        if (!SharedPreferenceUtils.isLogin(this)) {
            // Not logged in: default avatar and the login prompt are shown.
            riv_head_icon.setImageResource(R.mipmap.headimg);
            ll_login.setVisibility(View.VISIBLE);
        } else {
            tv_my_name.setVisibility(View.VISIBLE);
            // Logged in: the stored avatar path is appended to the attachments base address, and
            // the stored name replaces the login prompt.
            ImageLoader.getInstance().displayImage("https://shop.example/attachs/" + SharedPreferenceUtils.getUserInfoINfo(MainActivity.this).getUrl(), riv_head_icon);
            tv_my_name.setText(SharedPreferenceUtils.getUserInfoINfo(MainActivity.this).getName());
            ll_login.setVisibility(View.GONE);
        }

    }


    /**
     * Pairs with JPushInterface.onResume in onResume.
     */
    protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
    }

    /**
     * Its checked state picks the toast text in setYingYe, and its listener sets the open flag
     * that is sent.
     */
    private SwitchButton message_sound_switch;

    @Override
    public void initListener() {

        ll_waimai_tow.setOnClickListener(this);
        tv_blooth.setOnClickListener(this);
        rl_login.setOnClickListener(this);
        ll_login.setOnClickListener(this);
        rl_zhuxiao.setOnClickListener(this);
        ll_waimai_order.setOnClickListener(this);
        rl_shangpin.setOnClickListener(this);
        rl_shangou.setOnClickListener(this);
        rl_bind.setOnClickListener(this);
        tv_setting.setOnClickListener(this);

        // Each toggle stores 1 or 0 in open and, when logged in, sends it at once; switching on,
        // for example, sends open=1 with the stored shop id.
        message_sound_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    open = 1;
                } else {
                    open = 0;
                }
                if (SharedPreferenceUtils.isLogin(MainActivity.this)) {
                    setYingYe();
                } else {
                    show("请登录");
                }
            }
        });
    }

    private StringRequest stringRequest;
    private RequestQueue requestQueue;

    /**
     * Sends the stored shop id and the current open flag as query parameters. The toast suffix is
     * chosen from the switch's state when the response arrives, not from open, and the dialog is
     * dismissed in finally so an unparsable body still closes it.
     */
    private void setYingYe() {
        dialog.show();
        stringRequest = new StringRequest(Request.Method.GET, "https://shop.example/index.php?g=app&m=shopcenter&a=open&shop_id=" + SharedPreferenceUtils.getUserInfoINfo(MainActivity.this).getShop_id() + "&open=" + open, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);

                    if (message_sound_switch.isChecked()) {
                        show(object.getString("msg") + " 正常营业");
                    } else {
                        show(object.getString("msg") + " 暂停营业");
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
                dialog.dismiss();
            }
        });

        requestQueue.add(stringRequest);
    }

    /**
     * Starts at 1, so a login result that arrives before any toggle reports the shop as open.
     */
    private Integer open = 1;

    @Override
    public void onClick(View v) {
        // Both login rows start LoginActivity with request code 300, which onActivityResult uses
        // to fill the header; every other row needs a stored login and otherwise only shows a
        // toast.
        switch (v.getId()) {
            case R.id.rl_login:
                Intent loginIntent = new Intent(this, LoginActivity.class);
                startActivityForResult(loginIntent, 300);
                break;
            case R.id.ll_login:
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, 300);
                break;
            case R.id.tv_blooth:
                //判断是否有效登录
                if (SharedPreferenceUtils.isLogin(this)) {
                    // 启动DeviceListActivity查看设备
                    Intent pintent = new Intent();
                    // DeviceListActivity hands back the chosen address under EXTRA_DEVICE_ADDRESS,
                    // read in onActivityResult for REQUEST_CONNECT_DEVICE.
                    pintent.setClass(this, DeviceListActivity.class);
                    // 设置一个请求代码，返回结果呢启动活动
                    startActivityForResult(pintent, REQUEST_CONNECT_DEVICE);
                } else {
                    show("请先登录");
                }
                break;

            case R.id.ll_waimai_order:
                if (SharedPreferenceUtils.isLogin(this))
                    startIntent(this, WaiMaiOrderActivity.class);
                else show("请先登录");
                break;
            case R.id.ll_waimai_tow:
                if (SharedPreferenceUtils.isLogin(this))
                    startIntent(this, WaiMaiOrderActivity_two.class);
                else show("请先登录");
                break;
            case R.id.rl_shangpin:
                if (SharedPreferenceUtils.isLogin(this))
                    startIntent(this, GouWuOrderActivity.class);
                else show("请先登录");
                break;
            case R.id.rl_shangou:
                if (SharedPreferenceUtils.isLogin(this))
                    startIntent(this, MyShanGouActivity.class);
                else show("请先登录");
                break;
            case R.id.rl_bind:
                if (SharedPreferenceUtils.isLogin(this))
                    startIntent(this, YouHuiQuanHeXiaoActivity.class);
                else show("请先登录");
                break;
            case R.id.rl_zhuxiao:
                if (SharedPreferenceUtils.isLogin(this)) {
                    logout();
                } else {
                    show("请先登录");
                }
                break;
        }
    }

    //退出登录
    private void logout() {
        Log.e("quit", "dddd");
        dialog.show();
        // Expiry 0 keeps the logout GET from being answered out of the HTTP cache, so each logout
        // reaches the server.
        httputils.configCurrentHttpCacheExpiry(0);
        //发送GET请求，得到返回的数据
        httputils.send(HttpRequest.HttpMethod.GET, "https://shop.example/index.php?g=app&m=shopcenter&a=shop_logout", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //返回的Json数据
                String json = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(json);


                    // Only status 200 counts as logged out; any other status shows the server's
                    // msg and leaves the local login state as it was.
                    if (object.getInt("status") == 200) {
                        show("退出成功");
                        riv_head_icon.setImageResource(R.mipmap.headimg);
                        ll_login.setVisibility(View.VISIBLE);
                        tv_my_name.setVisibility(View.GONE);
                        //当前设备是否支持蓝牙并且是否启动
                        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled() && mService != null) {
                            //取消任何线程连接({@codeconnectthread}）
                            mService.stop();
                        }
                        // Makes the header row clickable again, since a successful login had
                        // disabled it, and then drops the stored user info.
                        rl_login.setClickable(true);
                        SharedPreferenceUtils.cleanUserInfo(MainActivity.this);
                    } else {
                        show(object.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure shows a generic wait message and keeps the user logged in
                // locally.
                show(getResources().getString(R.string.wait_moment));
                dialog.dismiss();
            }
        });
    }

    /**
     *
     * @param requestCode 请求码
     * @param resultCode 返回码
     * @param data 返回的数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Bluetooth request codes are handled in this switch; the login code 300 has no constant
        // and is checked separately below, after the switch.
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (resultCode == RESULT_OK) {
                    // The address extra may be absent, and then no connection is attempted.
                    String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    if (address != null) {
                        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
                        // 连接设备
                        mService.connect(device);
                    }
                }
                break;

            case REQUEST_ENABLE_BT:
                // 请求如何启用
                if (resultCode == RESULT_OK) {
                    //建立蓝牙连接的方法
                    mService = new BluetoothService(this, mHandler);
                } else {
                    // 用户不启用蓝牙或发生错误
                    show(getResources().getString(R.string.bt_not_enabled_leaving));
                }
                break;

        }
        // After a successful login the result carries the logo path and shop name; the header row
        // is made unclickable, and the current open flag is sent to the server.
        if (resultCode == RESULT_OK && requestCode == 300) {
            ImageLoader.getInstance().displayImage("https://shop.example/attachs/" + data.getStringExtra("logo"), riv_head_icon);
            tv_my_name.setText(data.getStringExtra("shop_name"));
            tv_my_name.setVisibility(View.VISIBLE);
            ll_login.setVisibility(View.GONE);
            rl_login.setClickable(false);
            setYingYe();
        }
    }

    /**
     * The service is created only in onStart or onActivityResult, so it can still be null here
     * when Bluetooth was off or is missing.
     */
    public synchronized void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        if (mService != null) {
            // 只有状态是没有启动 (0)
            if (mService.getState() == 0) {
                //创建一个共享的蓝牙连接
                mService.start();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes the single receiver that initView registered for all five actions.
        unregisterReceiver(receiver);
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            if (mService != null) {
                //取消任何线程连接({@codeconnectthread}）
                mService.stop();
            }
            // When Bluetooth is on at destroy time, the service is stopped first and then the
            // adapter itself is switched off.
            mBluetoothAdapter.disable();
        }
        super.onDestroy();
    }

    //按back也会取消蓝牙自动连接
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops the shared service but still falls through to the default handling, so the
        // activity finishes as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBluetoothAdapter != null && mBluetoothAdapter.isEnabled() && mService != null) {
            mService.stop();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置状态标题
     */

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 carries a connection state in arg1, 4 carries the device name in the data
            // bundle under "device_name", and 5 carries text under "toast"; other values are
            // ignored.
            switch (msg.what) {
                // 连接状态改变
                case 1:
                    switch (msg.arg1) {
                        // 已连接
                        case 3:
                            tv_blooth.setText(R.string.title_connected_to);
                            // Appends the name saved by the most recent what=4 message.
                            tv_blooth.append(mConnectedDeviceName);
                            break;
                        // 正在连接
                        case 2:
                            tv_blooth.setText(R.string.title_connecting);
                            break;
                        // 监听中或未启动
                        case 1:
                        case 0:
                            tv_blooth.setText(R.string.title_not_connected);
                            break;
                    }
                    break;
                case 4:
                    // 保存连接设备的名称
                    mConnectedDeviceName = msg.getData().getString("device_name");
                    show("连接到" + mConnectedDeviceName);
                    break;
                case 5:
                    show(msg.getData().getString("toast"));
                    break;
            }
        }
    };

    /**
     * Registered with no scheduler handler, so onReceive runs on the main thread and can update
     * views directly; quit and reLogin both clear stored user info and restore the logged-out
     * header.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("login_back")) {
                //显示登录
                ll_login.setVisibility(View.VISIBLE);

            }
            if (action.equals("head")) {
            }
            if (action.equals("success")) {
            }
            if (action.equals("login")) {
                //隐藏登录
                ll_login.setVisibility(View.GONE);
            }
            if (action.equals("quit") || action.equals("reLogin")) {
                //登录过期
                SharedPreferenceUtils.cleanUserInfo(MainActivity.this);
                ll_login.setVisibility(View.VISIBLE);
                riv_head_icon.setImageResource(R.mipmap.headimg);
            }

        }
    }

}
