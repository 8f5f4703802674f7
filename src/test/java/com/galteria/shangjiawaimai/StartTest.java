/*
 * Covers the app's start: the splash screen, what the main screen shows logged in or out, the
 * pushed login and logout broadcasts, and the app's own pull-to-refresh list. The pull test builds
 * that list by hand in a bare activity. It then drags it with AppTest's pull helpers and records
 * which refresh callbacks fire.
 */
package com.galteria.shangjiawaimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galteria.shangjiawaimai.Ui.IndexActivity;
import com.galteria.shangjiawaimai.Utils.SharedPreferenceUtils;
import com.galteria.shangjiawaimai.pullrefreshview.PullToRefreshBase;
import com.galteria.shangjiawaimai.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class StartTest extends AppTest {

    @Test
    public void splashOpensTheMainScreenWhichAsksToLogIn() {
        IndexActivity index = host.start(IndexActivity.class);
        assertEquals("version: 1.0", ((TextView) view(index, R.id.tv_version)).getText().toString());
        host.idle();
        // host.idle runs the splash's fade to its end, so the icon no longer holds an animation.
        assertNull("the fade is over", view(index, R.id.iv_icon).getAnimation());
        assertTrue("after the fade the splash waits 2 s, without blocking the main thread", host.top() == index);
        assertTrue(host.waitUntil(() -> host.top() instanceof MainActivity));
        assertTrue(index.isFinishing());
        Activity main = host.top();
        assertEquals(View.VISIBLE, view(main, R.id.ll_login).getVisibility());
        // With no user stored, the head image is expected to be the bundled headimg resource, not
        // a downloaded logo.
        assertEquals(R.mipmap.headimg, shadowOf(((ImageView) view(main, R.id.riv_head_icon)).getDrawable()).getCreatedFromResId());
        for (int entry : new int[]{R.id.ll_waimai_order, R.id.ll_waimai_tow, R.id.rl_shangpin, R.id.rl_shangou,
                R.id.rl_bind, R.id.tv_blooth, R.id.rl_zhuxiao}) {
            // Clears earlier toasts, so the toast read below can only come from this entry's
            // click.
            ShadowToast.reset();
            view(main, entry).performClick();
            host.idle();
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            assertTrue(host.top() == main);
        }
    }

    @Test
    public void mainScreenShowsTheShopsNameAndLogo() {
        loggedIn();
        MainActivity main = host.start(MainActivity.class);
        assertEquals("好味餐厅", ((TextView) view(main, R.id.tv_my_name)).getText().toString());
        assertEquals(View.GONE, view(main, R.id.ll_login).getVisibility());
        ImageView logo = view(main, R.id.riv_head_icon);
        // The logo named in the stored user loads asynchronously, so the test waits until the
        // image view holds a bitmap.
        assertTrue(host.waitUntil(() -> logo.getDrawable() instanceof BitmapDrawable));
    }

    @Test
    public void pushedMessagesLogOutAndHideTheLogin() {
        loggedIn();
        MainActivity main = host.start(MainActivity.class);
        // Each broadcast is sent with the JPush message permission, as the app's receivers are
        // expected to require it.
        main.sendBroadcast(new Intent("quit"), Manifest.permission.JPUSH_MESSAGE);
        host.idle();
        assertFalse(SharedPreferenceUtils.isLogin(main));
        assertEquals(View.VISIBLE, view(main, R.id.ll_login).getVisibility());
        main.sendBroadcast(new Intent("login"), Manifest.permission.JPUSH_MESSAGE);
        host.idle();
        // The login broadcast hides the prompt even though no user is stored at this point.
        assertEquals(View.GONE, view(main, R.id.ll_login).getVisibility());
        // Stores the user again so that the reLogin broadcast can be seen clearing it.
        loggedIn();
        main.sendBroadcast(new Intent("reLogin"), Manifest.permission.JPUSH_MESSAGE);
        host.idle();
        assertFalse(SharedPreferenceUtils.isLogin(main));
    }

    @Test
    public void pullListCallsItsListenerOnlyPastTheThreshold() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView pullList = new PullToRefreshListView(activity, null);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            items.add("row " + i);
        }
        ListView list = pullList.getRefreshableView();
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        // The list must be on screen and laid out before pulling. pull() aims at the view's
        // middle, and the readiness checks read its rows' positions.
        activity.setContentView(pullList);
        host.idle();
        List<String> calls = new ArrayList<>();
        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });
        // A 100-pixel drag stays below the refresh threshold, while the 600-pixel drag that
        // follows passes it and fires one pull-down.
        pull(pullList, 100);
        assertTrue(calls.isEmpty());
        pull(pullList, 600);
        assertEquals(List.of("down"), calls);
        pull(pullList, 600);
        // A second 600-pixel drag while the first refresh is still open must not call the listener
        // again.
        assertEquals("no second refresh while refreshing", 1, calls.size());
        pullList.onPullDownRefreshComplete();
        pullUp(pullList, list);
        // pullUp drags the list to its end, but no up call is made until setPullLoadEnabled(true).
        assertEquals("pulling up is off until enabled", 1, calls.size());
        pullList.setPullLoadEnabled(true);
        pullUp(pullList, list);
        assertEquals(List.of("down", "up"), calls);
        pullList.onPullUpRefreshComplete();
        pull(pullList, 600);
        // The list now rests at its end, so isReadyForPullDown is false (position 0 is off
        // screen), and a downward drag only scrolls the list.
        assertEquals("pulling down in the list's middle scrolls it", 2, calls.size());
    }
}
