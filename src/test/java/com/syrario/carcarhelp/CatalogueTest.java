package com.syrario.carcarhelp;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.syrario.carcarhelp.activities.DetailActivity;
import com.syrario.carcarhelp.activities.HomeActivity;
import com.syrario.carcarhelp.activities.StoreActivity;
import com.syrario.carcarhelp.activities.im.ChatActivity;
import com.syrario.carcarhelp.activities.shop.ShopActivity;
import com.syrario.carcarhelp.fragment.HomePage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Categories → products, product detail, shop search and all shops, reached from the home screen. */
public class CatalogueTest extends AppTestBase {

    // ---- helpers shared by ShopTest and ChatTest

    static HomeActivity home() {
        return start(HomeActivity.class, new Intent());
    }

    /** The home tab of the home screen (its "shop" button shares its id with the cart tab). */
    static View homePage(HomeActivity home) {
        return tab(home, HomePage.class);
    }

    /** The activity's window laid out now on the device's screen. */
    static View screen(Activity activity) {
        View root = activity.getWindow().getDecorView();
        int w = activity.getResources().getDisplayMetrics().widthPixels, h = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        return root;
    }

    /** The shown view whose text is exactly the given one, or null. */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Opens the sort list under the given bar and picks an order. */
    static void sort(Activity activity, int bar, int choice) {
        activity.findViewById(bar).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(choice).performClick();
        assertFalse(popup.isShowing());
    }

    /** Waits until the screen shows the text, then taps it: the row of a list, or the first view that takes clicks. */
    static void tap(Activity activity, String text) {
        waitFor(() -> find(screen(activity), text) != null);
        View v = find(screen(activity), text);
        while (true) {
            ViewParent parent = v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                list.performItemClick(v, list.getPositionForView(v), 0);
                return;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            if (!(parent instanceof View)) fail("nothing to tap at " + text);
            v = (View) parent;
        }
    }

    /** The texts of a row of a list, as it shows when scrolled to. */
    @SuppressWarnings("unchecked")
    static String row(RecyclerView list, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return texts(holder.itemView);
    }

    static int count(RecyclerView list) { // -1 before the first answer
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The list scrolled to its end, then pulled further up: asks for more. */
    static void pullUp(RecyclerView list, View refresh) {
        list.scrollToPosition(count(list) - 1);
        screen((Activity) list.getContext());
        drag(refresh, refresh.getHeight() - 20, 20);
    }

    /**
     * The list scrolled to its top, then pulled down past the trigger point. The layout announces the refresh
     * when its spinner's animation ends (View.onAnimationEnd, called by Android's drawing, which Robolectric's
     * animation runner leaves out): that last step is made here.
     */
    static void pullDown(RecyclerView list, SwipeRefreshLayout refresh) throws Exception {
        list.scrollToPosition(0);
        screen((Activity) list.getContext());
        drag(refresh, 20, refresh.getHeight() - 20);
        assertTrue(refresh.isRefreshing());
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof ImageView) end.invoke(refresh.getChildAt(i)); // the spinner
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the spinner is put away
    }

    /** A finger moved across the view, from one height to another. */
    static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, fromY, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 200, fromY + (toY - fromY) * i / 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 200, toY, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** The given extra of the screen just opened, which must be of the given type. */
    static String extra(Activity from, Class<?> type, String name) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra(name);
    }

    // ---- categories → products

    @Test
    public void mallCategoryShowsItsProductsPagedRefreshedAndInFiveOrders() throws Exception {
        HomeActivity home = home();
        homePage(home).findViewById(R.id.shop).performClick();
        Activity classify = next(home);
        tap(classify, "轮胎");
        Activity products = next(classify);
        RecyclerView list = products.findViewById(R.id.shop1op);
        SwipeRefreshLayout smart = products.findViewById(R.id.smart);
        waitFor(() -> count(list) == 10);
        assertTrue(row(list, 0).contains("舒适型轮胎"));

        pullUp(list, smart); // scrolled to the end: page 2 is added
        waitFor(() -> count(list) == 11);
        assertTrue(row(list, 10).contains("节能静音轮胎"));

        // every order starts again at page 1, also after page 2 was shown
        int[] choice = {R.id.pricegao, R.id.pricedi, R.id.numgao, R.id.numdi, R.id.moren};
        String[] first = {"缺气保用轮胎", "备胎", "经济型轮胎", "SUV轮胎", "舒适型轮胎"};
        for (int i = 0; i < choice.length; i++) {
            sort(products, R.id.rank, choice[i]);
            int k = i;
            waitFor(() -> count(list) == 10 && row(list, 0).contains(first[k]));
        }
        assertEquals("默认排序", ((TextView) products.findViewById(R.id.tv_rank)).getText().toString());

        pullUp(list, smart);
        waitFor(() -> count(list) == 11);
        pullDown(list, smart); // page 1 again, and the next page after it is 2
        waitFor(() -> count(list) == 10);
        pullUp(list, smart);
        waitFor(() -> count(list) == 11);

        list.scrollToPosition(0);
        tap(products, "舒适型轮胎 195/65R15");
        assertEquals("9", extra(products, DetailActivity.class, "detailID"));
    }

    @Test
    public void productsSortBeforeTheirFirstPageAndAfterTheScreenIsMadeAgain() {
        ActivityController<ShopActivity> products = Robolectric.buildActivity(ShopActivity.class, new Intent().putExtra("id", "31")).create();
        sort(products.get(), R.id.rank, R.id.pricedi);          // before the first page has come
        products.start().resume().visible();
        waitFor(() -> count(products.get().findViewById(R.id.shop1op)) == 10);
        products.get().findViewById(R.id.rank).performClick(); // the sort list open when the screen is made again
        products.recreate();
        RecyclerView list = products.get().findViewById(R.id.shop1op);
        waitFor(() -> count(list) == 10);
        sort(products.get(), R.id.rank, R.id.pricedi);
        waitFor(() -> count(list) == 10 && row(list, 0).contains("备胎"));
    }

    // ---- product detail

    @Test
    public void productDetailShowsItsPicturesStockAndDescriptionAndLeadsToCartChatShopAndPictures() throws Exception {
        signIn();
        HomeActivity home = home();
        tap(home, "四季通用冰丝坐垫");
        Activity detail = next(home);
        waitFor(() -> texts(screen(detail)).contains("促销价：159.00"));
        assertTrue(texts(screen(detail)).contains("四季通用冰丝坐垫\n促销价：159.00\n销量：57\n库存：30"));
        ViewPager carousel = (ViewPager) ((ViewGroup) detail.findViewById(R.id.shop_detail)).getChildAt(0);
        assertEquals(2, ((LoopPagerAdapter) carousel.getAdapter()).getRealCount());
        TextView description = detail.findViewById(R.id.web);
        assertEquals(View.GONE, description.getVisibility());
        detail.findViewById(R.id.tv_details).performClick();
        assertEquals(View.VISIBLE, description.getVisibility());
        assertTrue(description.getText().toString().contains("透气冰丝"));

        detail.findViewById(R.id.iv_detail).performClick();
        Activity pictures = next(detail);
        RecyclerView list = pictures.findViewById(R.id.recl_detail_image);
        waitFor(() -> count(list) == 1);
        screen(pictures);
        list.getChildAt(0).performClick();
        Activity picture = next(pictures);
        assertEquals("/img/goods/4c.png", picture.getIntent().getStringExtra("img"));
        assertEquals("图片详情", ((TextView) picture.findViewById(R.id.tv_title)).getText().toString());

        detail.findViewById(R.id.shop_kefu).performClick();
        assertEquals("shop2", extra(detail, ChatActivity.class, "userId"));
        detail.findViewById(R.id.shop_collect).performClick();
        waitFor(() -> "加入购物车成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", extra(detail, HomeActivity.class, "size"));

        // out of stock; the description opens on the first tap though the last one was left open
        tap(home, "无骨雨刮器（一对）");
        Activity other = next(home);
        TextView stock = other.findViewById(R.id.kucun);
        waitFor(() -> stock.getText().toString().equals("库存：库存不足，请前往店铺预定"));
        assertEquals(other.getResources().getColor(R.color.red), stock.getCurrentTextColor());
        other.findViewById(R.id.tv_details).performClick();
        assertEquals(View.VISIBLE, other.findViewById(R.id.web).getVisibility());
        other.findViewById(R.id.shop_chakan).performClick();
        assertEquals("1", extra(other, StoreActivity.class, "shopid"));
        assertTrue(other.isFinishing());
    }

    // ---- shop search and all shops

    @Test
    public void shopSearchAndAllShopsOpenTheShop() throws Exception {
        HomeActivity home = home();
        homePage(home).findViewById(R.id.search).performClick();
        Activity search = next(home);
        EditText keyword = search.findViewById(R.id.serch_edit);
        keyword.setText("汽修王");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> "未搜索到相关店铺".equals(ShadowToast.getTextOfLatestToast()));
        keyword.setText("锦江");
        search.findViewById(R.id.serch_btn).performClick();
        tap(search, "锦江汽配商城");
        assertEquals("2", extra(search, StoreActivity.class, "shopid"));

        homePage(home).findViewById(R.id.more2).performClick();
        Activity all = next(home);
        RecyclerView shops = all.findViewById(R.id.rcl_storelist);
        waitFor(() -> count(shops) == 3);
        assertTrue(texts(screen(all)).contains("蓉城汽车养护中心\n营业状况：营业中\n营业时间：8点-20点"));
        tap(all, "蓉城汽车养护中心");
        assertEquals("1", extra(all, StoreActivity.class, "shopid"));
    }
}
