package com.galteria.shangjiawaimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.eztlib.COMPacket;
import com.galteria.shangjiawaimai.Ui.DeviceListActivity;
import com.galteria.shangjiawaimai.Ui.WaiMaiOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class PrinterTest extends AppTest {
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final PipedInputStream printed = new PipedInputStream(1 << 16);

    /** A paired printer, whose socket's output the test reads. */
    @Before
    public void pairPrinter() throws Exception {
        MainActivity.mService = null;
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("Printer");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.randomUUID());
        shadowOf(socket).setOutputStream(new PipedOutputStream(printed));
    }

    @After
    public void unplug() {
        if (MainActivity.mService != null) {
            MainActivity.mService.stop();
        }
    }

    /** From the main screen, tv_blooth lists the paired devices; picking one connects to it. */
    private MainActivity connect(List<String> shown) {
        loggedIn();
        shadowOf(adapter).setEnabled(true);
        MainActivity main = host.start(MainActivity.class);
        TextView bluetooth = view(main, R.id.tv_blooth);
        bluetooth.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        bluetooth.performClick();
        host.idle();
        Activity devices = host.top();
        assertTrue(devices instanceof DeviceListActivity);
        ListView list = view(devices, R.id.lv_xiaoge);
        assertEquals("Printer\n00:11:22:33:44:55", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        assertTrue(host.waitUntil(() -> COMPacket.COMIsopen() && bluetooth.getText().toString().equals("已连接：Printer")));
        return main;
    }

    @Test
    public void choosingAPairedPrinterConnectsToIt() {
        List<String> shown = new ArrayList<>();
        MainActivity main = connect(shown);
        assertEquals("正在连接…", shown.get(shown.size() - 3));
        assertEquals("已连接：", shown.get(shown.size() - 2));
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        host.idle();
        assertTrue("only back leaves the printer", COMPacket.COMIsopen());
        view(main, R.id.rl_zhuxiao).performClick();
        assertTrue(host.waitUntil(() -> !COMPacket.COMIsopen()));
        assertEquals("未连接打印机", shown.get(shown.size() - 1));
    }

    @Test
    public void bluetoothOffAsksToTurnItOn() {
        shadowOf(adapter).setEnabled(false);
        MainActivity main = host.start(MainActivity.class);
        host.idle();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, host.outside.get(0).intent.getAction());
        assertEquals(null, MainActivity.mService);
        shadowOf(main).receiveResult(host.outside.get(0).intent, Activity.RESULT_CANCELED, null);
        assertEquals("蓝牙未开启，无法连接打印机", ShadowToast.getTextOfLatestToast());
        shadowOf(main).receiveResult(host.outside.get(0).intent, Activity.RESULT_OK, null);
        assertNotNull(MainActivity.mService);
    }

    @Test
    public void aDeviceWithoutBluetoothRunsWithoutAPrinter() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        loggedIn();
        MainActivity main = host.start(MainActivity.class);
        assertEquals("蓝牙不能使用！", ShadowToast.getTextOfLatestToast());
        view(main, R.id.tv_blooth).performClick();
        host.idle();
        assertEquals("没有已配对的设备", ShadowToast.getTextOfLatestToast());
        host.back();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view(main, R.id.rl_zhuxiao).performClick();
        assertTrue(host.waitUntil(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast())));
        host.back();
        assertTrue(main.isDestroyed());
    }

    @Test
    public void printingSendsTheReceiptToThePrinter() throws Exception {
        connect(new ArrayList<>());
        WaiMaiOrderActivity orders = host.start(WaiMaiOrderActivity.class);
        ListView list = orders(orders);
        assertTrue(host.waitUntil(() -> rows(list) == 5));
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_guwu_order_peisong).performClick();
        byte[] bytes = new byte[printed.available()];
        printed.read(bytes);
        String receipt = new String(bytes, Charset.forName("GBK"));
        assertTrue(receipt.startsWith("\u001b@"));
        assertTrue(receipt.contains("好味餐厅\n"));
        assertTrue(receipt.contains("订单号：\u001b$d\u00001001\n"));
        assertTrue(receipt.contains("宫保鸡丁盖饭..\t1\u001b$,\u000128.00\n"));
        assertTrue(receipt.contains("可乐\t2\u001b$,\u00013.00\n"));
        assertTrue(receipt.contains("34.00元"));
        assertTrue(receipt.contains("地址：   人民路12号\n"));
        assertTrue(receipt.contains("备注： 少辣\n"));
        assertTrue(receipt.endsWith("\u001dVA\n"));
    }

    @Test
    public void printingWithoutAPrinterSendsNothing() throws Exception {
        loggedIn();
        WaiMaiOrderActivity orders = host.start(WaiMaiOrderActivity.class);
        ListView list = orders(orders);
        assertTrue(host.waitUntil(() -> rows(list) == 5));
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_guwu_order_peisong).performClick();
        assertEquals("请检查设备是否连接", ShadowToast.getTextOfLatestToast());
        assertFalse(COMPacket.COMIsopen());
        assertEquals(0, printed.available());
    }
}
