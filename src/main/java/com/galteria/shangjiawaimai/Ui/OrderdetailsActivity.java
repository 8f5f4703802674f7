/*
 * Shows one takeout order that the caller put into the Intent under "entity" as a Serializable
 * WaiMaiOrdersEntity. It reuses the order list's adapter with a one-element list, and the back
 * button closes the screen.
 */
package com.galteria.shangjiawaimai.Ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galteria.shangjiawaimai.Adapter.WaiMaiOrdersAdapter2;
import com.galteria.shangjiawaimai.Base.BaseActivity;
import com.galteria.shangjiawaimai.Entity.WaiMaiOrdersEntity;
import com.galteria.shangjiawaimai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Collections;

/**
 * 订单详情：显示 Intent 里的 "entity" 这一个订单
 */
public class OrderdetailsActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @ViewInject(R.id.tv_name_share)
    private TextView tv_name_share;
    @ViewInject(R.id.lv_xiaoge)
    private ListView lv_xiaoge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliever);
        ViewUtils.inject(this);
        initView();
        initListener();
    }

    @Override
    public void initView() {
        tv_name_share.setText("订单详情");
        // The key must match the caller's putExtra; a missing extra gives null, which becomes the
        // list's only element.
        WaiMaiOrdersEntity entity = (WaiMaiOrdersEntity) getIntent().getSerializableExtra("entity");
        // singletonList is fixed-size, so nothing may add to it or remove from it.
        lv_xiaoge.setAdapter(new WaiMaiOrdersAdapter2(Collections.singletonList(entity), this, null));
    }

    @Override
    public void initListener() {
        tv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
