/*
 * Starts screens directly by intent and drives them against the server's answers. One test covers
 * news from category to list to detail, then shop paging, category and price sorting through
 * popups, the payment-done screen, and HomeActivity's log-out and double back. The other tests
 * check that a list keeps its scroll place when a page is added, and that back closes an open
 * drawer without counting toward leaving. popup() lets the tests click rows inside a popup window,
 * which need a layout pass before they exist as child views.
 */
package com.syrario.carcarhelp;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.syrario.carcarhelp.activities.CompletepaymentActivity;
import com.syrario.carcarhelp.activities.OrderActivity;
import com.syrario.carcarhelp.activities.logn.SignActivity;
import com.syrario.carcarhelp.activities.news.NewsActivity;
import com.syrario.carcarhelp.activities.news.NewsClassfrActivity;
import com.syrario.carcarhelp.activities.news.NewsDetailActvity;
import com.syrario.carcarhelp.activities.shop.ShopFoodActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.syrario.carcarhelp.RescueTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parts nothing starts, started directly: news, products with category popup, payment done, the root home twin (log out, exit). */
public class UnstartedTest extends AppTestBase {

    static View popup() {
        // The application shadow keeps the most recently shown popup, so each call reads whichever
        // popup the previous click opened.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Width is fixed at 480 and height is allowed up to 800; the layout then uses the measured
        // height. Without this pass a popup's RecyclerView has no child rows and getChildAt
        // returns null.
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 480, content.getMeasuredHeight());
        return content;
    }

    @Test
    public void directlyStartedScreensDoTheirJobs() throws Exception {
        NewsClassfrActivity kinds = start(NewsClassfrActivity.class, new Intent());
        RecyclerView list = kinds.findViewById(R.id.news);
        waitFor(rows(list, 2));
        // Lays the screen out so that list.getChildAt(0) returns a bound row view.
        layout(kinds);
        list.getChildAt(0).performClick();                        // 用车常识
        NewsActivity news = (NewsActivity) next(kinds);
        list = news.findViewById(R.id.news);
        waitFor(rows(list, 2));
        layout(news);
        list.getChildAt(1).performClick();
        Activity detail = next(news);
        assertTrue(detail instanceof NewsDetailActvity);
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("机油多久换一次？") && shown.contains("2018-06-08") && shown.contains("全合成约10000公里"));

        final ShopFoodActivity goods = start(ShopFoodActivity.class, new Intent());
        ViewGroup lf = goods.findViewById(R.id.shop);
        RecyclerView products = null;
        // The loop does not stop at the first match, so with several RecyclerView children the
        // last one is used.
        for (int i = 0; i < lf.getChildCount(); i++) if (lf.getChildAt(i) instanceof RecyclerView) products = (RecyclerView) lf.getChildAt(i);
        // A first page holds 10 goods; the later check for more than 10 tells that a second page
        // was appended.
        waitFor(rows(products, 10));
        layout(goods);
        // Scrolling far past the end triggers the load of the next page.
        products.scrollBy(0, 100000);                            // to the end: the next page loads
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        final RecyclerView all = products;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return all.getAdapter().getItemCount() > 10;
            }
        });
        // Opens the category popup; its row at index 5 is then chosen.
        goods.findViewById(R.id.gory).performClick();
        ((RecyclerView) popup().findViewById(R.id.gory)).getChildAt(5).performClick();   // 轮胎: 11 goods
        // With 11 goods in that category, a page of 10 shows the list went back to the category's
        // first page.
        waitFor(rows(products, 10));                               // its first page, not its second
        goods.findViewById(R.id.rank).performClick();
        popup().findViewById(R.id.pricedi).performClick();
        waitFor(rows(products, 10));
        layout(goods);
        // After the ascending price sort, the cheapest tyre sits in row 0.
        assertTrue(texts(products.getChildAt(0)).contains("备胎"));   // cheapest tyre first

        CompletepaymentActivity done = start(CompletepaymentActivity.class, new Intent());
        assertTrue(texts(done.getWindow().getDecorView()).contains("完成支付"));
        // The right-hand title button leads to OrderActivity.
        done.findViewById(R.id.tv_right).performClick();
        assertEquals(OrderActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());

        // Signing in first gives the drawer's log-out a session to end, after which SignActivity
        // is started.
        signIn();
        HomeActivity twin = start(HomeActivity.class, new Intent());
        twin.findViewById(R.id.clean).performClick();            // log out from the drawer
        assertEquals(SignActivity.class.getName(), shadowOf(twin).getNextStartedActivity().getComponent().getClassName());
        // The back key is pressed twice before leaving is expected; a single press does not finish
        // the activity.
        twin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        twin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // next(twin) is the activity started by the second press, and it is already finishing.
        assertTrue(next(twin).isFinishing());                      // CLoseActivity clears the task
    }

    @Test
    public void productsSortBeforeTheirFirstPageAndKeepTheirPlaceOnTheNextPage() {
        // Only create() is run, so the price sort is chosen on a screen whose first page has not
        // arrived.
        ShopFoodActivity early = Robolectric.buildActivity(ShopFoodActivity.class, new Intent()).create().get();
        early.findViewById(R.id.rank).performClick();            // before the first page has come
        popup().findViewById(R.id.pricedi).performClick();
        ShopFoodActivity goods = start(ShopFoodActivity.class, new Intent());
        ViewGroup lf = goods.findViewById(R.id.shop);
        // Takes the shop layout's last child as the product list, matching the loop in the first
        // test.
        RecyclerView products = (RecyclerView) lf.getChildAt(lf.getChildCount() - 1);
        waitFor(rows(products, 10));
        layout(goods);
        products.scrollBy(0, 100000);                            // to the end: the next page loads
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor(() -> products.getAdapter().getItemCount() > 10);
        layout(goods);
        // A first visible position above 0 after the second page loads shows the list was not
        // reset to the top.
        assertTrue(((LinearLayoutManager) products.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    @Test
    public void theRootTwinClosesItsOpenDrawerOnBack() {
        HomeActivity twin = start(HomeActivity.class, new Intent());
        DrawerLayout drawer = twin.findViewById(R.id.drawer_layout);
        // showPup opens the left drawer.
        twin.showPup();
        HomeTest.settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Down and up events both go through dispatchKeyEvent, so the activity sees a full back
        // press, unlike the onKeyDown calls in the first test.
        twin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        twin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        HomeTest.settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowToast.getTextOfLatestToast());                  // not counted toward leaving
    }
}
