/*
 * Drives the order flow end to end under Robolectric against the local stub server. checkOut,
 * chooseAddress, fill and signInWithAddress build up the state that order combines to place an
 * order with a chosen pay button. orders() reads the stored orders straight from the server, so a
 * test can check what was saved without relying on the screens. The tests cover confirming an
 * order, the unpaid and paid tabs of my orders with cancel, receive and delete, and the WeChat
 * result screen. They also cover the paid-row adapter, and a paid tab that is rebuilt, refused or
 * closed while a request is still pending.
 */
package com.syrario.carcarhelp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.syrario.carcarhelp.activities.CounterAllsignActivity;
import com.syrario.carcarhelp.activities.HomeActivity;
import com.syrario.carcarhelp.activities.OrderActivity;
import com.syrario.carcarhelp.activities.OrderDetailActivity;
import com.syrario.carcarhelp.activities.adress.AddadressActivity;
import com.syrario.carcarhelp.activities.adress.DeliveryAddressActivity;
import com.syrario.carcarhelp.activities.adress.SelectAddressActivity;
import com.syrario.carcarhelp.adapter.OrderPaidRecyclerAdapter;
import com.syrario.carcarhelp.bean.Paid;
import com.syrario.carcarhelp.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import stubserver.Accounts;

import static com.syrario.carcarhelp.CartTest.rows;
import static com.syrario.carcarhelp.CartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order confirmation (with choose / add address), my orders from the Mine tab, the WeChat pay result. */
public class OrderTest extends AppTestBase {

    /** The product put in the cart, ticked and checked out: the confirmation screen that opens. */
    static ActivityController<CounterAllsignActivity> checkOut(String goodsId) throws Exception {
        // The cart list fills asynchronously, so the wait for one row must come before
        // getChildAt(0), which would otherwise be null. Only that first row is ticked before
        // settlement.
        HomeActivity home = CartTest.addToCart(goodsId);
        View cart = CartTest.cart(home);
        RecyclerView list = cart.findViewById(R.id.mlv_shoppingcar111);
        waitFor(rows(home, list, 1));
        list.getChildAt(0).findViewById(R.id.iv_ck).performClick();
        cart.findViewById(R.id.bt_settlement).performClick();
        // The settlement click only records the started intent. peekNextStartedActivity waits for
        // it without consuming it, and getNextStartedActivity on the next line consumes it so
        // later next() calls do not see it again.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // A controller is returned rather than the activity, so callers can drive pause/stop and
        // restart/resume around the address screens.
        return Robolectric.buildActivity(CounterAllsignActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /** On the confirmation screen: the address row, then the first address of the list (the screen is hidden meanwhile). */
    static SelectAddressActivity chooseAddress(ActivityController<CounterAllsignActivity> confirm) throws Exception {
        // The address row starts the selection screen. pause().stop() puts the confirmation screen
        // in the background, so the caller's later restart().resume() brings it back showing the
        // chosen address, as confirmOrder asserts.
        confirm.get().findViewById(R.id.adress).performClick();
        confirm.pause().stop();
        return (SelectAddressActivity) next(confirm.get());
    }

    /**
     * Region and street are fixed, so every saved address reads 四川省成都市武侯区天府大道100号. Both the
     * confirmation screen and the order detail assert that string.
     */
    static void fill(AddadressActivity add, String name, String mobile) {
        ((EditText) add.findViewById(R.id.ed_name)).setText(name);
        ((EditText) add.findViewById(R.id.ed_mobile)).setText(mobile);
        ((EditText) add.findViewById(R.id.ed_region)).setText("四川省成都市武侯区");
        ((EditText) add.findViewById(R.id.ed_address)).setText("天府大道100号");
    }

    /** What the server has stored for the signed-in user. */
    static String orders(String payStatus) throws Exception {
        // A fresh OkHttpClient posts the stored token straight to the stub server, bypassing the
        // app. page is fixed at 1, so only the first page is seen. The raw JSON body is returned,
        // and callers match substrings in it.
        return new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + server.port() + "/api/user/orderlist")
                .post(new FormBody.Builder().add("token", token()).add("pay_status", payStatus).add("page", "1").build())
                .build()).execute().body().string();
    }

    @Test
    public void confirmOrder() throws Exception {
        signIn();
        // checkOut needs the signed-in session, so signIn must come first.
        ActivityController<CounterAllsignActivity> c = checkOut("5");                 // 高清行车记录仪 399.00
        CounterAllsignActivity confirm = c.get();
        assertEquals("1", text(confirm, R.id.buy_num));
        // The price is shown as a plain double string (399.0), not with two decimals.
        assertEquals("399.0", text(confirm, R.id.buy_price));
        // Submitting before any address is chosen only shows a toast and creates no order.
        confirm.findViewById(R.id.tv_ordercounter_ljgm).performClick();
        assertEquals("请选择地址！", ShadowToast.getTextOfLatestToast());

        SelectAddressActivity select = chooseAddress(c);                             // none yet: manage → add
        select.findViewById(R.id.gldz).performClick();
        DeliveryAddressActivity book = (DeliveryAddressActivity) next(select);
        book.findViewById(R.id.xzdz).performClick();
        AddadressActivity add = (AddadressActivity) next(book);
        // An empty form is rejected locally with a toast, before any request is made.
        add.findViewById(R.id.save).performClick();
        assertEquals("请填写完整的地址信息", ShadowToast.getTextOfLatestToast());
        fill(add, "张三", "13900001111");
        add.findViewById(R.id.save).performClick();
        // Saving goes through the server, so the success toast is awaited rather than asserted at
        // once.
        waitToast("添加地址成功");
        // After a save, a new address-book instance is started, and its list has to load again
        // from the server.
        book = (DeliveryAddressActivity) next(add);
        RecyclerView saved = book.findViewById(R.id.rc_adress);
        waitFor(rows(book, saved, 1));
        // The back arrow of the address book leads to a fresh selection screen, which lists the
        // address just added.
        book.findViewById(R.id.iv_left).performClick();
        SelectAddressActivity again = (SelectAddressActivity) next(book);
        RecyclerView choices = again.findViewById(R.id.rc_selectadress);
        waitFor(rows(again, choices, 1));
        // Tapping a choice finishes the selection screen, which hands control back to the
        // confirmation screen.
        choices.getChildAt(0).performClick();
        assertTrue(again.isFinishing());
        c.restart().resume();
        assertEquals("张三", text(confirm, R.id.tv_ordercountersign_name));
        assertEquals("13900001111", text(confirm, R.id.iv_ordercountersign_number));
        assertEquals("四川省成都市武侯区天府大道100号", text(confirm, R.id.tv_ordercountersign_adress));

        confirm.findViewById(R.id.weixin).performClick();                           // no WeChat here: stays unpaid
        confirm.findViewById(R.id.tv_ordercounter_ljgm).performClick();
        // The server is polled until the order is stored. The name check that follows proves the
        // chosen address went with the order.
        waitFor(() -> orders("1").contains("\"order_status\":\"1\""));
        assertTrue(orders("1").contains("\"ship_name\":\"张三\""));
        // A second submit from the same screen is refused with this toast, so no duplicate order
        // is created.
        confirm.findViewById(R.id.tv_ordercounter_ljgm).performClick();
        waitToast("您已经提交过订单了，请不要重复提交！\n如果您未付款成功，可到可前往未支付订单页面支付！");
    }

    /** Signed in, with one address saved straight on the add-address screen. */
    private static void signInWithAddress() throws Exception {
        signIn();
        AddadressActivity add = start(AddadressActivity.class, new Intent());
        fill(add, "张三", "13900001111");
        add.findViewById(R.id.save).performClick();
        waitFor(add::isFinishing);
    }

    /** An order of the product through the cart and the confirmation screen, paid the given way. */
    private static void order(String goodsId, int pay) throws Exception {
        ActivityController<CounterAllsignActivity> c = checkOut(goodsId);
        SelectAddressActivity select = chooseAddress(c);
        RecyclerView choices = select.findViewById(R.id.rc_selectadress);
        waitFor(rows(select, choices, 1));
        choices.getChildAt(0).performClick();
        c.restart().resume();
        c.get().findViewById(pay).performClick();
        c.get().findViewById(R.id.tv_ordercounter_ljgm).performClick();
    }

    @Test
    public void myOrders() throws Exception {
        signInWithAddress();
        order("4", R.id.zhifubao);                                                   // 坐垫 159.00, Alipay: unpaid
        // The first order must reach the server before the second checkout starts. The second one
        // goes through the whole cart flow again from scratch.
        waitFor(() -> orders("1").contains("四季通用冰丝坐垫"));
        order("6", R.id.huodao);                                                     // 机油 159.00, cash on delivery
        waitToast("下单成功，请在收货时付款（共￥159.00）");

        // The extra size "2" opens the home screen on its Mine tab.
        HomeActivity mine = start(HomeActivity.class, new Intent().putExtra("size", "2"));
        mine.findViewById(R.id.order).performClick();
        OrderActivity orders = (OrderActivity) next(mine);
        RecyclerView unpaid = orders.findViewById(R.id.rel_notpaid);
        // Only the zhifubao order lands in the unpaid list. The cash-on-delivery one appears later
        // in the paid list as 待收货.
        waitFor(rows(orders, unpaid, 1));
        String shown = texts(unpaid);
        assertTrue(shown, shown.contains("待支付") && shown.contains("四季通用冰丝坐垫") && shown.contains("总计：￥159.00"));
        unpaid.getChildAt(0).findViewById(R.id.promptly).performClick();
        // The pay button offers a list of methods, and picking item 0 does not complete here, so
        // the row stays unpaid.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);          // 支付宝
        waitToast("支付未完成");
        unpaid.getChildAt(0).findViewById(R.id.cancel).performClick();
        waitToast("订单已取消！");
        // After cancel, the list reloads and the same row now reads 已取消, with its pay button
        // hidden.
        waitFor(() -> rows(orders, unpaid, 1).call() && texts(unpaid).contains("已取消"));
        assertEquals(View.GONE, unpaid.getChildAt(0).findViewById(R.id.promptly).getVisibility());
        unpaid.getChildAt(0).findViewById(R.id.delet).performClick();
        waitToast("订单删除成功！");
        waitFor(rows(orders, unpaid, 0));

        orders.findViewById(R.id.tv_paid).performClick();
        // rel_paid exists only once the paid tab's fragment has made its view, so the wait for
        // non-null must come before the lookup.
        waitFor(() -> orders.findViewById(R.id.rel_paid) != null);
        RecyclerView paid = orders.findViewById(R.id.rel_paid);
        waitFor(rows(orders, paid, 1));
        assertTrue(texts(paid), texts(paid).contains("待收货") && texts(paid).contains("半合成机油"));
        paid.getChildAt(0).findViewById(R.id.shouhuo).performClick();
        waitToast("确认收货成功");
        // Confirming receipt reloads the list, and the row's status changes from 待收货 to 已完成.
        waitFor(() -> rows(orders, paid, 1).call() && texts(paid).contains("已完成"));
        // The old adapter is kept, because the pull-down installs a new adapter. Comparing
        // identity proves a reload happened rather than the stale list passing the check.
        RecyclerView.Adapter<?> before = paid.getAdapter();
        CatalogueTest.pullDown(paid, (SwipeRefreshLayout) orders.findViewById(R.id.refreshView));   // page 1 again
        waitFor(() -> paid.getAdapter() != before && rows(orders, paid, 1).call() && texts(paid).contains("已完成"));
        paid.getChildAt(0).performClick();
        OrderDetailActivity detail = (OrderDetailActivity) next(orders);
        // The detail screen fills in asynchronously, so its status is awaited before the address
        // is checked.
        waitFor(() -> text(detail, R.id.tv_status).equals("已完成"));
        assertEquals("收货地址：四川省成都市武侯区天府大道100号", text(detail, R.id.tv_address));
        paid.getChildAt(0).findViewById(R.id.delet).performClick();
        waitToast("订单删除成功！");
        waitFor(rows(orders, paid, 0));
    }

    /** The intent WeChat sends back after a payment, checksummed the way the SDK checks it. */
    private static Intent fromWeChat(int errCode) {
        // The response, with its error code, is written into the extras bundle.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // content and sdk are held in locals because the same values go both into the extras and
        // into the checksum call.
        String content = "weixin://sendresp";
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        return new Intent(context(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
    }

    @Test
    public void weChatPayResult() {
        // errCode 0 opens the home screen on its Mine tab (size "2") and finishes the result
        // screen.
        WXPayEntryActivity paid = start(WXPayEntryActivity.class, fromWeChat(0));
        Intent home = shadowOf(paid).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("2", home.getStringExtra("size"));
        assertTrue(paid.isFinishing());

        // errCode -2 shows the toast, finishes the screen and starts nothing.
        WXPayEntryActivity cancelled = start(WXPayEntryActivity.class, fromWeChat(-2));
        assertEquals("再按一次返回App", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).getNextStartedActivity());
    }

    @Test
    public void aPaidOrderShowsEachOfItsGoods() {
        // Gson's fromJson on a String reads leniently, so single-quoted values and unquoted names
        // parse. The order carries two goods.
        Paid.DataBean order = new Gson().fromJson("{order_status:'4',goods:[{goods_name:'机油'},{goods_name:'坐垫'}]}", Paid.DataBean.class);
        OrderPaidRecyclerAdapter adapter = new OrderPaidRecyclerAdapter(Collections.singletonList(order), context());
        // A bare RecyclerView is enough as the parent, since the row is only bound and read, never
        // laid out.
        OrderPaidRecyclerAdapter.MyViewHolder row = adapter.onCreateViewHolder(new RecyclerView(context()), 0);
        adapter.onBindViewHolder(row, 0);
        // The two names appear next to each other, in order, so each good of the order gets its
        // own view in the row.
        assertTrue(texts(row.itemView), texts(row.itemView).contains("机油\n坐垫"));
    }

    /** The paid tab's view made again on the same fragment; a pull on a list the server refused; answers after the screen is closed. */
    @Test
    public void paidTabMadeAgainRefusedOrClosedEarly() throws Exception {
        signInWithAddress();
        order("6", R.id.huodao);
        waitToast("下单成功，请在收货时付款（共￥159.00）");
        OrderActivity orders = start(OrderActivity.class, new Intent());
        orders.findViewById(R.id.tv_paid).performClick();
        waitFor(() -> orders.findViewById(R.id.rel_paid) != null && rows(orders, orders.findViewById(R.id.rel_paid), 1).call());
        FragmentManager fm = orders.getSupportFragmentManager();
        Fragment paidTab = fm.findFragmentById(R.id.fl_paid);
        // Detach then attach tears down and remakes the view of the same fragment instance. The
        // reattached list must still show its row once pending requests finish.
        fm.beginTransaction().detach(paidTab).commitNow();
        fm.beginTransaction().attach(paidTab).commitNow();
        finishRequests();
        assertTrue(rows(orders, orders.findViewById(R.id.rel_paid), 1).call());

        // An invalid token makes the server refuse the new screen's requests.
        context().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("token", "gone").commit();
        ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class).setup();
        c.get().findViewById(R.id.tv_paid).performClick();
        waitFor(() -> c.get().findViewById(R.id.rel_paid) != null);
        finishRequests();                                                              // refused: no list yet
        synchronized (Accounts.class) {                                                // the server answers once the screen is closed
            // The pull and the destroy both happen while the Accounts lock is held, so the
            // response is delivered only after the screen is destroyed.
            CatalogueTest.pullDown(c.get().findViewById(R.id.rel_paid), c.get().findViewById(R.id.refreshView));
            c.pause().stop().destroy();
        }
        // Nothing is asserted here: the test passes as long as delivering the late answer to the
        // destroyed screen throws nothing.
        finishRequests();
    }

    @Test
    public void weChatPayResultsAreHandedToWXPay() {
        start(WXPayEntryActivity.class, fromWeChat(0));
        // Both results are handed on, and the failed one still finishes its screen.
        WXPayEntryActivity failed = start(WXPayEntryActivity.class, fromWeChat(-1));   // no errStr
        assertTrue(failed.isFinishing());
        String handed = "";
        // The WXPay log lines are joined, so the check covers both how many entries there are and
        // their order: one onResp per result.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WXPay")) handed += item.msg + ";";
        assertEquals("onResp: 0;onResp: -1;", handed);
    }
}
