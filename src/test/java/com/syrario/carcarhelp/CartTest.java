/*
 * Tests the cart tab of the home screen against the stub server: adding products from their detail
 * screens, quantity buttons, ticks and the total price and item count, select all and cancel,
 * deleting after a confirmation dialog, continue shopping, and check out. The static helpers are
 * also used by the order and address tests. The rows helper gives waitFor a condition that lays
 * the screen out again on every check, since a RecyclerView makes its row views only on layout.
 * Tests that leave answers in flight end with finishRequests, so answers that arrive after a tab
 * change or a failed load are handled inside the test that caused them.
 */
package com.syrario.carcarhelp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.syrario.carcarhelp.activities.ClassifyActivity;
import com.syrario.carcarhelp.activities.CounterAllsignActivity;
import com.syrario.carcarhelp.activities.DetailActivity;
import com.syrario.carcarhelp.activities.HomeActivity;
import com.syrario.carcarhelp.adapter.CarListAdapter;
import com.syrario.carcarhelp.bean.ShopCar;
import com.syrario.carcarhelp.fragment.ShoppingCar;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import stubserver.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab, filled from product detail: quantities, ticks and totals, select all, delete, continue, check out. */
public class CartTest extends AppTestBase {

    // ---- helpers shared by OrderTest and AddressTest

    /** Each product put in the cart from its detail screen, which then opens the home screen's cart tab. */
    static HomeActivity addToCart(String... goodsIds) throws Exception {
        // Each product waits for its name to load before it is added; adding finishes the detail
        // screen and starts the home screen. Only the last home screen is returned, and null if no
        // ids are given.
        Activity home = null;
        for (String id : goodsIds) {
            DetailActivity detail = start(DetailActivity.class, new Intent().putExtra("detailID", id));
            TextView name = detail.findViewById(R.id.tv_name);
            waitFor(() -> name.length() > 0);
            detail.findViewById(R.id.shop_collect).performClick();
            waitFor(detail::isFinishing);
            home = next(detail);
        }
        return (HomeActivity) home;
    }

    static View cart(HomeActivity home) {
        return tab(home, ShoppingCar.class);
    }

    /**
     * The screen is laid out 1600 tall so that every row gets a view. The condition holds only
     * when the adapter's count and the laid-out rows both equal n. With n 0, it holds once an
     * empty adapter is set.
     */
    static Callable<Boolean> rows(Activity a, RecyclerView list, int n) {
        return () -> {
            layout(a, 1600);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == n && list.getChildCount() == n;
        };
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Ticks the cart row and redraws the list. */
    private static void tick(HomeActivity home, RecyclerView list, int row) {
        // A condition that is already true makes waitFor run the main looper once, so the work
        // posted by the click is done. The layout then redraws the rows and totals.
        list.getChildAt(row).findViewById(R.id.iv_ck).performClick();
        waitFor(() -> true);
        layout(home, 1600);
    }

    @Test
    public void cartTab() throws Exception {
        signIn();
        HomeActivity home = addToCart("1", "2");                 // 全合成机油 299.00, 空气滤清器 45.00
        View cart = cart(home);
        RecyclerView list = cart.findViewById(R.id.mlv_shoppingcar111);
        waitFor(rows(home, list, 2));
        // A row reads name, price, minus, quantity, plus.
        assertTrue(texts(list), texts(list).startsWith("全合成机油 5W-30 4L\n299.0\n-\n1\n+\n"));

        list.getChildAt(0).findViewById(R.id.btn_detail_add).performClick();
        waitFor(() -> rows(home, list, 2).call() && texts(list.getChildAt(0)).contains("\n-\n2\n+"));
        tick(home, list, 0);
        // The total is 2 × 299.0 = 598.0, and the count sums quantities: one ticked row of
        // quantity 2 gives "2件".
        assertEquals("598.0", text(cart, R.id.tv_settlement_price));
        assertEquals("2件", text(cart, R.id.tv_commodity_num));
        list.getChildAt(1).findViewById(R.id.btn_detail_delet).performClick();    // already 1: stays 1
        assertEquals("选购数量不能小于1！", ShadowToast.getTextOfLatestToast());
        waitFor(() -> text(cart, R.id.tv_settlement_price).equals("￥0.00"));    // reloaded: nothing ticked
        assertEquals("0件", text(cart, R.id.tv_commodity_num));
        // With nothing ticked, checking out only shows a toast.
        cart.findViewById(R.id.bt_settlement).performClick();
        assertEquals("选择要购买的商品！", ShadowToast.getTextOfLatestToast());

        layout(home, 1600);
        // Select all ticks both rows: 2 × 299.0 + 45.0 = 643.0 over 2 + 1 = 3 items, and the
        // button then reads "取消".
        cart.findViewById(R.id.tv_right).performClick();                          // 全选
        waitFor(() -> true);
        assertEquals("643.0", text(cart, R.id.tv_settlement_price));
        assertEquals("3件", text(cart, R.id.tv_commodity_num));
        assertEquals("取消", text(cart, R.id.tv_right));
        tick(home, list, 1);                                                      // the other row stays ticked
        // Unticking row 1 takes off its 45.0: 643.0 − 45.0 = 598.0, and the button goes back to
        // "全选".
        assertEquals("598.0", text(cart, R.id.tv_settlement_price));
        assertEquals("全选", text(cart, R.id.tv_right));
        // The first tap selects all again; the second cancels, so both totals drop to zero.
        cart.findViewById(R.id.tv_right).performClick();
        cart.findViewById(R.id.tv_right).performClick();                         // 取消
        assertEquals("0.0", text(cart, R.id.tv_settlement_price));
        assertEquals("0件", text(cart, R.id.tv_commodity_num));

        layout(home, 1600);
        tick(home, list, 1);
        // The button on the left deletes the ticked rows once the dialog is confirmed; the
        // reloaded list keeps only the oil.
        cart.findViewById(R.id.iv_left).performClick();                           // delete the ticked row
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(rows(home, list, 1));
        assertTrue(texts(list).startsWith("全合成机油"));

        cart.findViewById(R.id.bt_continue_shopping).performClick();
        assertEquals(ClassifyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Row 0 still has quantity 2. The confirmation screen starts only after the server
        // answers, so the test waits for a started activity.
        tick(home, list, 0);
        cart.findViewById(R.id.bt_settlement).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        CounterAllsignActivity confirm = (CounterAllsignActivity) next(home);
        assertEquals("2", text(confirm, R.id.buy_num));
        assertEquals("598.0", text(confirm, R.id.buy_price));
    }

    @Test
    public void aLoginFromTheCartPromptFillsTheCartAndAQuickTabChangeDropsItsAnswer() throws Exception {
        // A guest who taps the cart tab gets the login prompt; stopping and restarting the home
        // screen around signIn brings it back to the cart tab with the new account's empty cart.
        ActivityController<HomeActivity> controller = HomeTest.home();
        HomeActivity home = controller.get();
        HomeTest.tabBar(home).findViewById(R.id.shop).performClick();
        HomeTest.confirmLoginPrompt(home);
        controller.pause().stop();
        signIn();
        controller.restart().resume();                                            // back on the cart tab
        waitFor(rows(home, cart(home).findViewById(R.id.mlv_shoppingcar111), 0));

        for (int tab : new int[]{R.id.home, R.id.shop, R.id.home}) {              // 首页 before the cart's answer is in
            HomeTest.tabBar(home).findViewById(tab).performClick();
        }
        // The cart's answer arrives after the home tab is shown again; the test passes only if it
        // is handled there without error.
        finishRequests();
    }

    @Test
    public void addToCartBeforeTheProductHasLoadedSendsNothing() throws Exception {
        signIn();
        // An unknown id loads no product, so tapping add has nothing to send, and the latest toast
        // stays the load failure.
        DetailActivity detail = start(DetailActivity.class, new Intent().putExtra("detailID", "999"));
        waitToast("商品不存在");
        detail.findViewById(R.id.shop_collect).performClick();
        finishRequests();
        assertEquals("商品不存在", toast());                     // no request without a product
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void aRecycledRowOfTheListAdapterShowsItsOwnTick() {
        // The view of the ticked row is reused for an unticked item, so the tick must follow the
        // item and not the view.
        ShopCar.DataBean ticked = new ShopCar.DataBean();
        ticked.setIscheck(true);
        CarListAdapter adapter = new CarListAdapter(context(), Arrays.asList(ticked, new ShopCar.DataBean()));
        View row = adapter.getView(0, null, new ListView(context()));
        assertTrue(((CheckBox) row.findViewById(R.id.iv_ck)).isChecked());
        assertFalse(((CheckBox) adapter.getView(1, row, null).findViewById(R.id.iv_ck)).isChecked());
    }

    @Test
    public void ticksGoneWithAReloadAreNotSettledAndAnswersAfterTheTabIsLeftAreDropped() throws Exception {
        signIn();
        HomeActivity home = addToCart("1", "2");
        RecyclerView first = cart(home).findViewById(R.id.mlv_shoppingcar111);
        waitFor(rows(home, first, 2));
        tick(home, first, 0);
        // Leaving the tab and coming back reloads the cart with no rows ticked, so checking out
        // with the old tick is refused.
        HomeTest.toTab(home, R.id.home);
        HomeTest.toTab(home, R.id.shop);                                          // back: reloaded, nothing ticked
        View cart = cart(home);
        RecyclerView list = cart.findViewById(R.id.mlv_shoppingcar111);
        waitFor(rows(home, list, 2));
        cart.findViewById(R.id.bt_settlement).performClick();
        assertEquals("选择要购买的商品！", toast());

        tick(home, list, 0);
        // Both check out and delete are sent while the lock is held, and the tab is changed before
        // the lock is released; finishRequests then waits for both answers, which come after the
        // cart tab is gone.
        synchronized (Accounts.class) {                                          // the server answers once 首页 is shown
            cart.findViewById(R.id.bt_settlement).performClick();
            cart.findViewById(R.id.iv_left).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            HomeTest.toTab(home, R.id.home);
        }
        finishRequests();
    }
}
