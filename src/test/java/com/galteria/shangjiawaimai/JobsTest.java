/*
 * Drives the shop owner's jobs from end to end. Each test logs in, or walks the login screen, then
 * starts an activity through Host, taps views and waits on conditions that read both the screen
 * and the shop server's records. The counts asserted come from the data a fresh server starts
 * with, which AppTest's setup provides for each test. Tabs, paging and reloads are checked by row
 * counts. Jobs such as accepting, handing over or finishing an order are checked by the status
 * fields they leave on the server.
 */
package com.galteria.shangjiawaimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galteria.shangjiawaimai.Adapter.GuWuOrdersAdapter;
import com.galteria.shangjiawaimai.Adapter.WaiMaiOrdersAdapter;
import com.galteria.shangjiawaimai.Entity.GoWuOrdersEntity;
import com.galteria.shangjiawaimai.Entity.WaiMaiOrdersEntity;
import com.galteria.shangjiawaimai.Ui.DachuActivity;
import com.galteria.shangjiawaimai.Ui.DelieverActivity;
import com.galteria.shangjiawaimai.Ui.GouWuOrderActivity;
import com.galteria.shangjiawaimai.Ui.LoginActivity;
import com.galteria.shangjiawaimai.Ui.MyShanGouActivity;
import com.galteria.shangjiawaimai.Ui.OrderdetailsActivity;
import com.galteria.shangjiawaimai.Ui.WaiMaiOrderActivity;
import com.galteria.shangjiawaimai.Ui.WaiMaiOrderActivity_two;
import com.galteria.shangjiawaimai.Ui.YouHuiQuanHeXiaoActivity;
import com.galteria.shangjiawaimai.pullrefreshview.PullToRefreshListView;
import com.galteria.shangjiawaimai.Utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class JobsTest extends AppTest {

    /**
     * Walks the whole login path: no password, then a wrong one, then the right one. The last must
     * also mark shop 7 as open on the server.
     */
    @Test
    public void logInShowsTheShopAndOpensIt() {
        MainActivity main = host.start(MainActivity.class);
        view(main, R.id.ll_login).performClick();
        host.idle();
        LoginActivity login = (LoginActivity) host.top();
        ((TextView) view(login, R.id.et_account)).setText("shop");
        view(login, R.id.tv_login).performClick();
        // The missing-password toast is read with no wait, so the check has to happen before any
        // request is sent.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((TextView) view(login, R.id.et_password)).setText("wrong");
        view(login, R.id.tv_login).performClick();
        assertTrue(host.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        ((TextView) view(login, R.id.et_password)).setText("123456");
        view(login, R.id.tv_login).performClick();
        // Both conditions sit in one wait. The test passes only once the app is back on the main
        // screen and the server's open flag for shop 7 reads 1.
        assertTrue(host.waitUntil(() -> host.top() == main && server.shop("7").getIntValue("open") == 1));
        assertEquals("好味餐厅", ((TextView) view(main, R.id.tv_my_name)).getText().toString());
        assertEquals(View.GONE, view(main, R.id.ll_login).getVisibility());
        assertEquals("7", SharedPreferenceUtils.getUserInfoINfo(main).getShop_id());
    }

    /**
     * The switch is expected to toggle the server's flag on each click. The first click sets open
     * to 0 with a pause toast, and the second sets it back to 1.
     */
    @Test
    public void switchPausesAndOpensTheShop() {
        loggedIn();
        MainActivity main = host.start(MainActivity.class);
        CompoundButton open = view(main, R.id.message_sound_switch);
        open.performClick();
        assertTrue(host.waitUntil(() -> "设置成功 暂停营业".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, server.shop("7").getIntValue("open"));
        open.performClick();
        assertTrue(host.waitUntil(() -> server.shop("7").getIntValue("open") == 1));
    }

    @Test
    public void logOutClearsTheUser() {
        loggedIn();
        MainActivity main = host.start(MainActivity.class);
        view(main, R.id.rl_zhuxiao).performClick();
        // Logging out is expected to clear the stored user, toast, and bring back the login prompt
        // on the same main screen.
        assertTrue(host.waitUntil(() -> !SharedPreferenceUtils.isLogin(main)));
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view(main, R.id.ll_login).getVisibility());
    }

    /**
     * The making tab shows its orders in a grid instead of the shared orders list, so its count is
     * read from this grid.
     */
    private GridView making(Activity activity) {
        return ((com.handmark.pulltorefresh.library.PullToRefreshGridView) view(activity, R.id.gv_order)).getRefreshableView();
    }

    /** The row of an order in a list, as its adapter binds it. */
    private View row(ListView list, int position) {
        // Header views come first in the adapter, so order n sits at adapter position n plus the
        // header count; with one header, order 0 is adapter position 1. A null convertView makes
        // the adapter bind a fresh row.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    /**
     * Pages and tabs are traced by count. Waiting orders show 5, and 7 after pulling up a second
     * page. Making shows 2 in the grid, delivering shows 1, and finished shows 1 labelled 已完成.
     */
    @Test
    public void takeoutTabsPageAndReload() {
        loggedIn();
        WaiMaiOrderActivity activity = host.start(WaiMaiOrderActivity.class);
        ListView list = orders(activity);
        assertTrue(host.waitUntil(() -> rows(list) == 5));
        pullUp(view(activity, R.id.lv_list_orders), list);
        assertTrue(host.waitUntil(() -> rows(list) == 7));
        view(activity, R.id.rb_making).performClick();
        assertTrue(host.waitUntil(() -> making(activity).isShown() && making(activity).getAdapter().getCount() == 2));
        view(activity, R.id.rb_had_pay).performClick();
        // Leaving the making tab must show the list again, so its visibility is checked along with
        // its single delivering order.
        assertTrue(host.waitUntil(() -> list.isShown() && rows(list) == 1));
        view(activity, R.id.rb_had_over).performClick();
        assertTrue(host.waitUntil(() -> rows(list) == 1 && ((TextView) row(list, 0).findViewById(R.id.tv_guwu_order_cancle)).getText().equals("已完成")));
        view(activity, R.id.rb_wait_pay).performClick();
        // Coming back to the waiting tab is expected to start again from the first page: 5 rows,
        // not the 7 loaded before.
        assertTrue(host.waitUntil(() -> rows(list) == 5));
        pullUp(view(activity, R.id.lv_list_orders), list);
        assertTrue(host.waitUntil(() -> rows(list) == 7));
        view(activity, R.id.tv_refresh).performClick();
        // The refresh button is expected to drop the second page and show only the first 5 orders
        // again.
        assertTrue(host.waitUntil(() -> rows(list) == 5));
    }

    /** Opens the takeout orders and picks a tab while the first tab's page is still on its way, then waits for the tab's page. */
    private WaiMaiOrderActivity takeout(int tab, int rows) {
        loggedIn();
        WaiMaiOrderActivity activity = host.start(WaiMaiOrderActivity.class);
        view(activity, tab).performClick();
        // The making tab is counted on the grid, which has no header rows. Every other tab is
        // counted with rows() on the orders list.
        assertTrue(host.waitUntil(() -> tab == R.id.rb_making ? making(activity).getCount() == rows : rows(orders(activity)) == rows));
        return activity;
    }

    private static String number(View row) {
        // Returns the row's order-number text, such as 订单编号：1002, which the tests compare whole.
        return ((TextView) row.findViewById(R.id.tv_orders_number)).getText().toString();
    }

    @Test
    public void acceptingAnOrderPicksACook() {
        WaiMaiOrderActivity activity = takeout(R.id.rb_wait_pay, 5);
        // Accepting the first waiting order (1001) opens the cook picker. Two cooks must load
        // before one is picked.
        row(orders(activity), 0).findViewById(R.id.tv_guwu_order_gopay).performClick();
        assertTrue(host.waitUntil(() -> host.top() instanceof DachuActivity && ((ListView) view(host.top(), R.id.lv_xiaoge)).getCount() == 2));
        ListView cooks = view(host.top(), R.id.lv_xiaoge);
        cooks.performItemClick(null, 0, 0);
        // After the pick, the list is expected to show 5 rows again with 1002 at the top, so 1001
        // has left the waiting tab.
        assertTrue(host.waitUntil(() -> host.top() == activity && rows(orders(activity)) == 5 && number(row(orders(activity), 0)).equals("订单编号：1002")));
        assertEquals("2", server.order("eorders", "1001").getString("status"));
        assertEquals("王师傅", server.order("eorders", "1001").getString("cooker"));
    }

    @Test
    public void aRefusedAcceptLeavesTheListAsItWas() {
        WaiMaiOrderActivity activity = takeout(R.id.rb_wait_pay, 5);
        // Marks 1001 as accepted on the server only. The list still offers to accept it, and the
        // server is expected to refuse with a status error.
        server.order("eorders", "1001").put("status", "2");
        row(orders(activity), 0).findViewById(R.id.tv_guwu_order_gopay).performClick();
        assertTrue(host.waitUntil(() -> host.top() instanceof DachuActivity && ((ListView) view(host.top(), R.id.lv_xiaoge)).getCount() == 2));
        ((ListView) view(host.top(), R.id.lv_xiaoge)).performItemClick(null, 0, 0);
        assertTrue(host.waitUntil(() -> "订单状态不对，不能操作".equals(ShadowToast.getTextOfLatestToast())));
        host.back();
        assertTrue(host.top() == activity);
        // The refused accept must leave the list untouched: still 5 rows with 1001 first.
        assertEquals(5, rows(orders(activity)));
        assertEquals("订单编号：1001", number(row(orders(activity), 0)));
    }

    @Test
    public void handingToARiderMovesTheOrderToDelivering() {
        WaiMaiOrderActivity activity = takeout(R.id.rb_making, 2);
        GridView grid = making(activity);
        // Hands the grid's first making order to the first rider twice. The grid shrinks from 2 to
        // 1 to 0, and left holds the count expected after each pass.
        for (int left = 1; left >= 0; left--) {
            grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_orders_over).performClick();
            assertTrue(host.waitUntil(() -> host.top() instanceof DelieverActivity && ((ListView) view(host.top(), R.id.lv_xiaoge)).getCount() == 2));
            ListView riders = view(host.top(), R.id.lv_xiaoge);
            riders.getAdapter().getView(0, null, riders).findViewById(R.id.tv_shenhe).performClick();
            // left changes on each pass, so the lambda below needs this effectively final copy.
            int rows = left;
            assertTrue("the grid shows what is left", host.waitUntil(() -> host.top() == activity && grid.getCount() == rows));
        }
        // These server fields belong to 1008, the order the details test below finds first in the
        // grid.
        assertEquals("3", server.order("eorders", "1008").getString("status"));
        assertEquals("31", server.order("eorders", "1008").getString("delivery_id"));
    }

    @Test
    public void tappingAMakingOrderShowsItsDetails() {
        WaiMaiOrderActivity activity = takeout(R.id.rb_making, 2);
        GridView grid = making(activity);
        // Clicks the grid's first item (position 0) with its on-screen view. host.idle then lets
        // the details activity start before it is inspected.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        host.idle();
        assertTrue(host.top() instanceof OrderdetailsActivity);
        ListView details = view(host.top(), R.id.lv_xiaoge);
        // The details screen lists exactly one entry, the tapped order, with its number and
        // customer name.
        assertEquals(1, details.getCount());
        View order = details.getAdapter().getView(0, null, details);
        assertEquals("订单编号：1008", number(order));
        assertEquals("姓名：冯女士", ((TextView) order.findViewById(R.id.people_name)).getText().toString());
    }

    @Test
    public void finishingADeliveredOrder() {
        WaiMaiOrderActivity activity = takeout(R.id.rb_had_pay, 1);
        row(orders(activity), 0).findViewById(R.id.tv_guwu_order_over).performClick();
        // Finishing 1010 is expected to set its status to 8, after which the delivering tab
        // empties.
        assertTrue(host.waitUntil(() -> "8".equals(server.order("eorders", "1010").getString("status"))));
        assertTrue(host.waitUntil(() -> rows(orders(activity)) == 0));
    }

    @Test
    public void pastOrdersPageOverEveryDay() {
        loggedIn();
        WaiMaiOrderActivity_two activity = host.start(WaiMaiOrderActivity_two.class);
        ListView list = orders(activity);
        assertTrue(host.waitUntil(() -> rows(list) == 5));
        pullUp(view(activity, R.id.lv_list_orders), list);
        // The first page shows 5 rows, and pulling up adds 3 more. The last of the 8 rows is
        // expected to be order 1012.
        assertTrue(host.waitUntil(() -> rows(list) == 8));
        assertEquals("订单编号：1012", number(row(list, 7)));
    }

    @Test
    public void shippingAGoodsOrderReloadsTheList() {
        loggedIn();
        GouWuOrderActivity activity = host.start(GouWuOrderActivity.class);
        // Here the orders list is the app's own pull view from pullrefreshview, not the handmark
        // one used by orders().
        PullToRefreshListView pullList = view(activity, R.id.lv_list_orders);
        ListView list = pullList.getRefreshableView();
        assertTrue(host.waitUntil(() -> rows(list) == 5));
        pullUp(pullList, list);
        assertTrue(host.waitUntil(() -> rows(list) == 6));
        // Ships the first goods order (3001) through its button, read at adapter position 0
        // without the header offset row() adds.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_guwu_order_gopay).performClick();
        // After shipping, the list is expected to go back to a first page of 5 with 3002 first, so
        // 3001 has left this tab.
        assertTrue(host.waitUntil(() -> rows(list) == 5 && number(list.getAdapter().getView(0, null, list)).equals("订单编号：3002")));
        assertEquals("2", server.order("gorders", "3001").getString("status"));
    }

    @Test
    public void goodsTabsShowTheirOrders() {
        loggedIn();
        GouWuOrderActivity activity = host.start(GouWuOrderActivity.class);
        ListView list = ((PullToRefreshListView) view(activity, R.id.lv_list_orders)).getRefreshableView();
        assertTrue(host.waitUntil(() -> rows(list) == 5));
        view(activity, R.id.rb_had_send).performClick();
        // Each goods tab is expected to hold one order: 3008 for shipped and 3009 for finished,
        // the latter labelled 已完成.
        assertTrue(host.waitUntil(() -> rows(list) == 1 && number(row(list, 0)).equals("订单编号：3008")));
        view(activity, R.id.rb_had_over).performClick();
        assertTrue(host.waitUntil(() -> rows(list) == 1 && number(row(list, 0)).equals("订单编号：3009")));
        assertEquals("已完成", ((TextView) row(list, 0).findViewById(R.id.tv_guwu_order_cancle)).getText().toString());
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnOrdersButtons() {
        // A bare activity is enough because the adapters only inflate rows here; no screen or
        // server is involved.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<WaiMaiOrdersEntity> takeout = new ArrayList<>();
        List<GoWuOrdersEntity> goods = new ArrayList<>();
        // Each pair gives one position's takeout status and goods status. Position 0 gets 3 and 8,
        // and position 1 gets 1 and 2.
        for (String[] status : new String[][]{{"3", "8"}, {"1", "2"}}) {
            WaiMaiOrdersEntity order = new WaiMaiOrdersEntity();
            order.setStatus(status[0]);
            order.setList(new ArrayList<>());
            takeout.add(order);
            GoWuOrdersEntity goodsOrder = new GoWuOrdersEntity();
            goodsOrder.setStatus(status[1]);
            goodsOrder.setGlist(new ArrayList<>());
            goods.add(goodsOrder);
        }
        WaiMaiOrdersAdapter takeoutRows = new WaiMaiOrdersAdapter(takeout, activity, new Handler());
        // Row 0's view is passed back as convertView for position 1, the way a ListView recycles
        // rows. Any button the status-3 order left visible would then leak onto the status-1
        // order.
        View row = takeoutRows.getView(1, takeoutRows.getView(0, null, null), null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_guwu_order_gopay).getVisibility());
        assertEquals("no finishing an order not yet accepted", View.GONE, row.findViewById(R.id.tv_guwu_order_over).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_guwu_order_p).getVisibility());
        GuWuOrdersAdapter goodsRows = new GuWuOrdersAdapter(goods, activity, new Handler());
        row = goodsRows.getView(1, goodsRows.getView(0, null, null), null);
        // The recycled goods row must carry position 1's own status label (status 2) and not
        // position 0's.
        assertEquals("已发货", ((TextView) row.findViewById(R.id.tv_guwu_order_cancle)).getText().toString());
    }

    @Test
    public void flashSaleOrdersListTheShops() {
        loggedIn();
        MyShanGouActivity activity = host.start(MyShanGouActivity.class);
        ListView list = view(activity, R.id.lv_xiaoge);
        assertTrue(host.waitUntil(() -> list.getCount() == 2));
        // Each list item's text is expected to begin with the dish, then the order number and
        // quantity, then the fee, one per line.
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("双人套餐\n订单编号：4001  数量：1\n费用：￥68"));
    }

    @Test
    public void verifyingACouponOnce() {
        loggedIn();
        YouHuiQuanHeXiaoActivity activity = host.start(YouHuiQuanHeXiaoActivity.class);
        view(activity, R.id.tv_hexiao).performClick();
        // An empty code gives its toast with no wait, before any request.
        assertEquals("请输入优惠券号码", ShadowToast.getTextOfLatestToast());
        ((TextView) view(activity, R.id.et_ma)).setText(" 88886661 ");
        view(activity, R.id.tv_hexiao).performClick();
        assertTrue(host.waitUntil(() -> "核销成功：双人套餐".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", server.order("torders", "4001").getString("is_used"));
        view(activity, R.id.tv_hexiao).performClick();
        // A second try on the same code is expected to be refused, since the server now records it
        // as used.
        assertTrue(host.waitUntil(() -> "该优惠券已使用".equals(ShadowToast.getTextOfLatestToast())));
    }
}
