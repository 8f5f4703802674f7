/*
 * Common base for activities, with the stored shop id, a switchable error-level log, one reused
 * Toast and static helpers. initView and initListener are left to subclasses.
 */
package com.galteria.shangjiawaimai.Base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.galteria.shangjiawaimai.Utils.SharedPreferenceUtils;

public abstract class BaseActivity extends AppCompatActivity {
    private Toast toast;
    private Dialog dialog;
    private Context mContext;

    /**
     * This is the PersistableBundle variant of onCreate, and it only delegates to super.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    public String getShopId(){
        // The shop id comes from the user info saved in shared preferences.
        return SharedPreferenceUtils.getUserInfoINfo(getApplicationContext()).getShop_id();
    }

    //初始化界面
    public abstract void initView();
    //为控件设置监听事件
    public abstract void initListener();

    private boolean isLog=true;
    /**
     * Logs at error level, and only while isLog is true.
     */
    public void Log(String key,String value){
        if(isLog){
            Log.e(key, value);
        }
    }
    /**
     * One Toast is created lazily under a double-checked lock and reused, so calls in quick
     * succession replace its text instead of queueing new toasts.
     */
    public void show(String text){
        if(toast==null){
            synchronized (BaseActivity.class){
                if(toast==null){
                    toast=Toast.makeText(getApplicationContext(),text,Toast.LENGTH_SHORT);
                }
            }
        }
        toast.setText(text);
        toast.show();
    }
    //取消队列中所有未完成的请求
    public static void cancelAll(RequestQueue queue){
        // The filter accepts every request, so every pending request in the queue is cancelled.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }
    public static <T> void startIntent(Context con, Class<T> clazz){
        Intent intent=new Intent();
        // NEW_TASK lets a non-activity Context such as the application context start the activity.
        intent.setClassName(con,clazz.getCanonicalName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        con.startActivity(intent);
    }
}
