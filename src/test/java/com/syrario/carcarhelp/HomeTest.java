/*
 * Reaches the home screen the way a user does, through the launch screen's wait and guide. It
 * checks the tab bar and pager, the size extra, the side drawer and the double-back hint. It also
 * checks the home feed's items and buttons, the login gate for messages and delivery, the nearby
 * shop list, and an answer that arrives after its tab is left. Helpers that other test classes
 * import also live here: home() for a first-run launch, newAccount and logIn for accounts, and
 * confirmLoginPrompt for the login dialog. tabBar, settle, toTab and back drive the shell, pumping
 * the looper and scrolls by hand because nothing is drawn.
 */
package com.syrario.carcarhelp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.syrario.carcarhelp.activities.DetailActivity;
import com.syrario.carcarhelp.activities.HomeActivity;
import com.syrario.carcarhelp.activities.OpinionActivity;
import com.syrario.carcarhelp.activities.SettingActivity;
import com.syrario.carcarhelp.activities.StoreActivity;
import com.syrario.carcarhelp.activities.WelcomeActivity;
import com.syrario.carcarhelp.activities.im.EaseConversationListActivity;
import com.syrario.carcarhelp.activities.logn.SignActivity;
import com.syrario.carcarhelp.fragment.HomePage;
import com.syrario.distribution.Datas.PublicDatas;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import stubserver.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home shell, home feed, nearby tab: reached from the launcher as a user reaches them. */
public class HomeTest extends AppTestBase {
    /**
     * Shared across tests, so each newAccount call draws a fresh number from one sequence.
     */
    private static final Random RANDOM = new Random();

    /** The launcher, the permission step, the 3 s splash and the guide of a first run, then the home it starts. */
    static ActivityController<HomeActivity> home() {
        WelcomeActivity welcome = StartTest.launch();
        // Advances the clock past the 3 s splash, so the welcome screen moves on.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ViewPager guide = welcome.findViewById(R.id.vp_guidance);
        // When the guide is shown, it jumps to the last page and taps its button so the welcome
        // screen starts home. Either way, the intent started last is then used.
        if (guide.getAdapter() != null) {
            guide.setCurrentItem(guide.getAdapter().getCount() - 1);
            welcome.findViewById(R.id.iv_guidance).performClick();
        }
        // The welcome screen's started intent is built into a real HomeActivity and taken through
        // setup (create, start, resume).
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
    }

    /** A fresh account of this test's own (password "secret1"); returns its phone. */
    static String newAccount() {
        // %08d pads the random number to eight digits, so 42 gives "13900000042", an 11-digit
        // phone number.
        String phone = "139" + String.format("%08d", RANDOM.nextInt(100000000));
        // Registers the account directly in stubserver's Accounts, skipping the app's sign-up
        // screens.
        Accounts.register(phone, "secret1", 0);
        return phone;
    }

    static void logIn(SignActivity sign, String phone, String password) {
        ((EditText) sign.findViewById(R.id.edit_mobile)).setText(phone);
        ((EditText) sign.findViewById(R.id.edit_password)).setText(password);
        sign.findViewById(R.id.btn_login).performClick();
    }

    /** The "not logged in" dialog is showing; its 确定 opens the sign-in screen. */
    static void confirmLoginPrompt(Activity from) {
        // Takes the most recent dialog; it must be showing with the login question, or the gate
        // was not hit.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("是否前往登录？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the looper, so work queued by the click runs before the started screen is read.
        ShadowLooper.idleMainLooper();
        assertEquals(SignActivity.class.getName(), started(from));
    }

    /** The bottom tab bar (HomePage also has a "shop" button). */
    static View tabBar(HomeActivity home) {
        // The tab buttons share one parent. Searching from it finds the tab bar's shop button, not
        // HomePage's button with the same id.
        return (View) home.findViewById(R.id.home).getParent();
    }

    /** Runs the drawer's slide to its end (it moves on frames, which nothing draws here). */
    static void settle(DrawerLayout drawer) {
        // Thirty steps of 20 ms give the drawer 600 ms of clock time. computeScroll moves it on by
        // what the clock allows at each step.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    static void back(HomeActivity home) {
        // Sends a full down and up pair, so a handler acting on either event sees the press.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tabsSizeExtraDrawerAndBackTwice() {
        HomeActivity home = home().get();
        ViewPager pager = home.findViewById(R.id.vp_home);
        assertEquals(0, pager.getCurrentItem());
        // Each tap moves the pager one index on: near to 1, mine to 2, shop to 3, home back to 0,
        // hence (i + 1) % 4.
        int[] tabs = {R.id.near, R.id.mine, R.id.shop, R.id.home};
        for (int i = 0; i < tabs.length; i++) {
            tabBar(home).findViewById(tabs[i]).performClick();
            assertEquals((i + 1) % 4, pager.getCurrentItem());
            assertTrue(tabBar(home).findViewById(tabs[i]).isSelected());
        }
        // a swipe across the pager leaves the page as it is
        long t = SystemClock.uptimeMillis();
        // A right-to-left swipe of 290 px over 40 ms; the pager must still show page 0 a second
        // later.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10, 200, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, pager.getCurrentItem());

        for (String size : new String[]{"1", "2"}) { // the "size" extra of the screens that come back home
            HomeActivity other = start(HomeActivity.class, new Intent(context(), HomeActivity.class).putExtra("size", size));
            // Size "1" lands on page 3 and "2" on page 2.
            assertEquals(size.equals("1") ? 3 : 2, ((ViewPager) other.findViewById(R.id.vp_home)).getCurrentItem());
        }

        // the home page's list icon opens the drawer: settings and feedback; back closes it first
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        tab(home, HomePage.class).findViewById(R.id.iv_left).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Each drawer row must start its own screen, read from the home screen's started intents.
        drawer.findViewById(R.id.ll_left).findViewById(R.id.setting).performClick();
        assertEquals(SettingActivity.class.getName(), started(home));
        drawer.findViewById(R.id.yijian).performClick();
        assertEquals(OpinionActivity.class.getName(), started(home));
        back(home);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // No toast yet shows that this back press went to the drawer, not to the exit hint.
        assertNull(ShadowToast.getTextOfLatestToast());
        // first press of two: the hint; (a second one within 2 s calls System.exit, not run here)
        back(home);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }

    @Test
    public void homeFeedTapsAndButtons() throws Exception {
        HomeActivity home = home().get();
        View root = home.getWindow().getDecorView();
        // A known product name being shown marks the feed's server answer as rendered.
        waitFor(() -> texts(root).contains("节能静音轮胎 205/55R16"));
        assertTrue(texts(root).contains("蓉城汽车养护中心"));
        View page = tab(home, HomePage.class);
        ViewPager banner = (ViewPager) ((ViewGroup) page.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3 * 200, banner.getAdapter().getCount()); // three pictures, looped

        AdapterView<?> goods = page.findViewById(R.id.mgv_new_goods);
        // List position maps to server ids here: goods item 0 opens detail "7", and star shop item
        // 1 opens store "2" with shopsize "0".
        goods.performItemClick(null, 0, 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7", detail.getStringExtra("detailID"));
        AdapterView<?> shops = page.findViewById(R.id.mlv_star_store);
        shops.performItemClick(null, 1, 1);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("2", store.getStringExtra("shopid"));
        assertEquals("0", store.getStringExtra("shopsize"));

        // Buttons and targets pair by index; targets are class names relative to the activities
        // package.
        int[] buttons = {R.id.jiuyuan, R.id.shop, R.id.food, R.id.more1, R.id.more2, R.id.search};
        String[] targets = {"RescueListAcitivty", "ClassifyActivity", "shop.GoodHelperActivity", "ClassifyActivity",
                "shop.StoreListdActivity", "SearchActivity"};
        for (int i = 0; i < buttons.length; i++) {
            page.findViewById(buttons[i]).performClick();
            assertEquals("com.syrario.carcarhelp.activities." + targets[i], started(home));
        }
        // messages and the delivery part ask for a login first
        page.findViewById(R.id.tv_right_message).performClick();
        // Both gates show the login dialog while no one is signed in.
        confirmLoginPrompt(home);
        page.findViewById(R.id.news).performClick();
        confirmLoginPrompt(home);
        signIn();
        page.findViewById(R.id.tv_right_message).performClick();
        assertEquals(EaseConversationListActivity.class.getName(), started(home));
        // TOKEN is emptied before the delivery tap, so the check after it shows that the tap
        // filled it in again.
        PublicDatas.TOKEN = "";
        page.findViewById(R.id.news).performClick();
        assertEquals(com.syrario.distribution.activity.MainActivity.class.getName(), started(home));
        assertFalse(PublicDatas.TOKEN.isEmpty());
    }

    @Test
    public void nearbyTabListsShopsAndOpensOne() {
        HomeActivity home = home().get();
        home.findViewById(R.id.near).performClick();
        RecyclerView list = home.findViewById(R.id.rcl_nearby);
        // Waits until the adapter is set and at least one row is laid out.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(texts(list).startsWith("锦江汽配商城")); // the nearest to the device's fix first
        list.getChildAt(0).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("2", store.getStringExtra("shopid"));
    }

    /** The tab tapped, and the pager's slide to it run to its end (it moves on frames, which nothing draws here). */
    static void toTab(HomeActivity home, int tab) {
        // After the tap, two one-second idles, each followed by computeScroll, let the pager's
        // slide finish before queued work runs.
        tabBar(home).findViewById(tab).performClick();
        for (int i = 0; i < 2; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            home.findViewById(R.id.vp_home).computeScroll();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void homeAnswerAfterTheTabIsLeftIsDropped() throws Exception {
        synchronized (Accounts.class) {                                          // the server answers once 我的 is shown
            // The home screen sends its request on start, but the answer is held until the pager
            // has moved to 我的.
            toTab(start(HomeActivity.class, new Intent()), R.id.mine);
        }
        // Lets the held answer complete; the test passes if it reaching the left tab raises
        // nothing.
        finishRequests();
    }
}
