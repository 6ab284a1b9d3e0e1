/*
 * Checks the logged-in user's order list: the stub server picks the rows by the account's phone
 * and serves 15 per page, the footer shows whether more remain, and an empty or failed load shows
 * the no-data footer. Each test logs in first, and different phones select different order sets.
 * Teardown closes the screens and calls StubServer.start() again, because one test takes the
 * server down.
 */
package com.solnovel.live.ui.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.solnovel.live.R;
import com.solnovel.live.Settle;
import com.solnovel.live.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Settle.freshStart();
    }

    @After
    public void restoreServer() {
        AccountSteps.closeScreens();
        StubServer.start();
    }

    private static String footer(OrderListActivity activity) {
        return ((TextView) activity.findViewById(R.id.xlistview_footer_hint_text)).getText().toString();
    }

    @Test
    public void showsTheUsersOrders() throws Exception {
        AccountSteps.login(server, "13912345678");
        OrderListActivity activity = AccountSteps.open(OrderListActivity.class, null);
        // Orders arrive asynchronously, so the test waits for the backing list before building
        // rows from orderAdapter.
        Settle.until("orders", () -> activity.orders.size() == 2);
        ListAdapter adapter = activity.orderAdapter;
        View first = adapter.getView(0, null, activity.orderList);
        assertEquals("国贸快捷酒店 大床房", ((TextView) first.findViewById(R.id.order_tv_title)).getText().toString());
        assertEquals("已消费", ((TextView) first.findViewById(R.id.order_tv_state)).getText().toString());
        assertEquals("朝阳区建国路93号", ((TextView) first.findViewById(R.id.order_tv_address)).getText().toString());
        assertEquals("我的订单", ((TextView) activity.findViewById(R.id.list_header_title)).getText().toString());
    }

    @Test
    public void ordersPastTheFirst15ComeAsTheNextPage() throws Exception {
        AccountSteps.login(server, "13600000000");
        OrderListActivity activity = AccountSteps.open(OrderListActivity.class, null);
        // This account has 16 orders: the first page holds 15, and the footer offers more.
        Settle.until("the first page", () -> activity.orders.size() == 15);
        assertEquals("查看更多", footer(activity));
        ListAdapter adapter = activity.orderList.getAdapter();
        ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, activity.orderList)).getChildAt(0).performClick();
        Settle.until("the second page", () -> activity.orders.size() == 16 && "已全部加载".equals(footer(activity)));
    }

    @Test
    public void noOrdersOrAFailedLoadShowTheEmptyView() throws Exception {
        AccountSteps.login(server, "13700000000");
        OrderListActivity none = AccountSteps.open(OrderListActivity.class, null);
        Settle.until("empty view", () -> "暂无数据".equals(footer(none)));
        assertEquals(0, none.orders.size());

        // A failed load ends on the same footer as an account with no orders, and the list stays
        // empty.
        AccountSteps.login(server, "13912345678");
        AccountSteps.serverDown();
        OrderListActivity failed = AccountSteps.open(OrderListActivity.class, null);
        Settle.until("empty view", () -> "暂无数据".equals(footer(failed)));
        assertEquals(0, failed.orders.size());
    }
}
