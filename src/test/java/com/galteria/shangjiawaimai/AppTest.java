package com.galteria.shangjiawaimai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galteria.shangjiawaimai.Entity.UserInfo;
import com.galteria.shangjiawaimai.Utils.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;
import shopserver.ShopServer;

/** What the app's tests share: the host, a fresh shop server each test, a login, a finger. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Host host;
    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = Host.startServer();
        host = new Host();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The owner of shop 7 is logged in, as LoginActivity leaves it. */
    protected static void loggedIn() {
        UserInfo user = new UserInfo();
        user.setUid("21");
        user.setToken("token");
        user.setAccount("shop");
        user.setShop_id("7");
        user.setName("好味餐厅");
        user.setUrl("logo.png");
        SharedPreferenceUtils.setUserInfoINfo(user, RuntimeEnvironment.getApplication());
    }

    /** A finger on the view's middle moves down (dy > 0) or up, in steps, then lifts. */
    protected static void pull(View view, float dy) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list to its end, then pulls it up. */
    protected static void pullUp(View pullView, ListView list) {
        for (int i = 0; i < 100 && list.canScrollVertically(1); i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        pull(pullView, -600);
    }

    /** The rows of a list, without the header and footer views. */
    protected static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The takeout orders' list (handmark's pull list) of WaiMaiOrderActivity and its twin. */
    protected static ListView orders(Activity activity) {
        return ((com.handmark.pulltorefresh.library.PullToRefreshListView) view(activity, R.id.lv_list_orders)).getRefreshableView();
    }

    protected static <T extends View> T view(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
