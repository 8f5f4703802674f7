/*
 * Lets the user pick a printer from the Bluetooth devices already paired with the phone, and
 * returns the chosen address to the activity that started it for a result. initView fills two
 * lists in step, the shown text and the bare addresses, so a tapped row's position finds its
 * address. The back button finishes without setting a result, which the caller receives as
 * RESULT_CANCELED.
 */
package com.galteria.shangjiawaimai.Ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galteria.shangjiawaimai.Base.BaseActivity;
import com.galteria.shangjiawaimai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 列出已配对的蓝牙设备，选中的设备地址以 EXTRA_DEVICE_ADDRESS 返回
 */
public class DeviceListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @ViewInject(R.id.tv_name_share)
    private TextView tv_name_share;
    @ViewInject(R.id.lv_xiaoge)
    private ListView lv_xiaoge;

    /**
     * Same order and length as the shown rows; onItemClick indexes it by row position.
     */
    private List<String> addresses = new ArrayList<>();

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
        tv_name_share.setText("选择打印机");
        List<String> names = new ArrayList<>();
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth returns a null adapter, so the loop runs over an empty set
        // and the list stays empty instead of failing.
        for (BluetoothDevice device : bluetooth == null ? Collections.<BluetoothDevice>emptySet() : bluetooth.getBondedDevices()) {
            // Each row shows the device name, then its address on a second line.
            names.add(device.getName() + "\n" + device.getAddress());
            addresses.add(device.getAddress());
        }
        // Shown both when Bluetooth is absent and when nothing is paired.
        if (names.isEmpty()) {
            show("没有已配对的设备");
        }
        lv_xiaoge.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void initListener() {
        tv_back.setOnClickListener(this);
        lv_xiaoge.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DEVICE_ADDRESS, addresses.get(position));
        // The caller should check for RESULT_OK before reading EXTRA_DEVICE_ADDRESS.
        setResult(RESULT_OK, intent);
        finish();
    }
}
