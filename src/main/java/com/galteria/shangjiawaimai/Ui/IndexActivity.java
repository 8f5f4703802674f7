/*
 * Splash screen: shows the app's version name, fades the icon in over 3 seconds, waits 2 more
 * seconds, then opens MainActivity and finishes itself, about 5 seconds in total.
 */
package com.galteria.shangjiawaimai.Ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.galteria.shangjiawaimai.Base.BaseActivity;
import com.galteria.shangjiawaimai.MainActivity;
import com.galteria.shangjiawaimai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class IndexActivity extends BaseActivity {

    @ViewInject(R.id.iv_icon)
    private ImageView iv_icon;
    @ViewInject(R.id.tv_version)
    private TextView tv_version;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        ViewUtils.inject(this);
        Point size = new Point();
        int width = size.x;
        int height = size.y;
        Log.e("car", "   "+width+"  "+ height);
        initView();
        initListener();
        // Reads the version name from PackageManager for this package; if that lookup throws, the
        // error is logged and tv_version keeps its layout text.
        getAppVersionName(this);
        setAnimation();
    }
    public void getAppVersionName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            tv_version.setText("version: " + pi.versionName);
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
    }
    private void setAnimation(){
        // Alpha goes from 0 to 1, from fully transparent to fully opaque.
        AlphaAnimation animation=new AlphaAnimation(0, 1);
        animation.setDuration(3000);
        // The last frame is not held after the end, but since that frame is fully opaque the icon
        // looks the same afterwards.
        animation.setFillAfter(false);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The runnable is posted on the icon view, so it runs on the UI thread 2000 ms
                // after the fade ends.
                iv_icon.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startIntent(IndexActivity.this, MainActivity.class);
                        // Finishing the splash keeps Back from MainActivity from returning to it.
                        finish();
                    }
                }, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        iv_icon.startAnimation(animation);
    }

    /**
     * Left empty because this screen has no listeners or extra setup beyond what onCreate does.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }
}
