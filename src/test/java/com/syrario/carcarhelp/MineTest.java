/*
 * Checks the Mine tab. Covered are the header name after sign-in, each row's target screen, the
 * share chooser and linking a shop by scanning a code. It also covers pulls on the linked-shops
 * and bookings lists, and how a rejected or expired token brings back the login entry. mineTab
 * taps the tab and returns the fragment's view. scan drives the scanner screen by typing a code,
 * then hands its result back to the home screen by hand. Tokens are written straight into the
 * user_info preferences to reach the rejected-token paths.
 */
package com.syrario.carcarhelp;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.maning.library.zxing.CaptureActivity;
import com.syrario.carcarhelp.activities.AssociatedActivity;
import com.syrario.carcarhelp.activities.HomeActivity;
import com.syrario.carcarhelp.activities.ReserveActivity;
import com.syrario.carcarhelp.activities.SubscribeActivity;
import com.syrario.carcarhelp.fragment.MineFragment;
import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.service.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Accounts;

import static com.syrario.carcarhelp.HomeTest.home;
import static com.syrario.carcarhelp.HomeTest.tabBar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab of the home screen. */
public class MineTest extends AppTestBase {

    static View mineTab(HomeActivity home) {
        tabBar(home).findViewById(R.id.mine).performClick();
        return tab(home, MineFragment.class);
    }

    @Test
    public void headerRowsAndScanningAShopLinksIt() throws Exception {
        String phone = signIn();
        HomeActivity home = home().get();
        View mine = mineTab(home);
        TextView name = mine.findViewById(R.id.name);
        // The name is "用户" plus the phone's digits from index 7, so 13900000042 shows as 用户0042.
        waitFor(() -> name.getText().toString().equals("用户" + phone.substring(7)));

        int[] rows = {R.id.jiuyuan, R.id.order, R.id.good_helper, R.id.good_helper_modify, R.id.setting, R.id.about,
                R.id.store, R.id.downloade, R.id.message, R.id.yuyue};
        String[] targets = {"RescueActivity", "OrderActivity", "ApplyHelperActivity", "ModifyHlperActivity", "SettingActivity",
                "AboutActivity", "AssociatedActivity", "QRcodeActivity", "MessageListActivity", "SubscribeActivity"};
        // Rows and target class names pair by index.
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            assertEquals("com.syrario.carcarhelp.activities." + targets[i], started(home));
        }
        mine.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in a chooser; the text to share sits in the inner intent's
        // EXTRA_TEXT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://download.example/index/site/download"));

        // scanning a shop's code links the shop, then shows the linked shops
        scan(home, mine, Content.BaseUrl + "/api/user/linkshop?shop_id=2");
        // The link answer arrives later, and only then is the linked-shops screen started.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        AssociatedActivity linked = (AssociatedActivity) next(home);
        waitFor(() -> texts(linked.getWindow().getDecorView()).contains("锦江汽配商城"));
        // a code of another host is refused, the token is not posted there
        scan(home, mine, "http://other.example/api/user/linkshop?shop_id=1");
        // The refusal shows at once, with no request made.
        assertEquals("扫描失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullsOnLinkedShopsAndBookingsBeforeAnyLoad() throws Exception {
        // linked shops whose first load was refused (a token the server doesn't know): a pull, no crash
        context().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("token", "gone").commit();
        AssociatedActivity linked = start(AssociatedActivity.class, new Intent());
        // Waits for the first load's refusal toast before pulling, so the pull runs on a list that
        // never loaded.
        waitFor(() -> toast() != null);
        CatalogueTest.pullDown(linked.findViewById(R.id.rel_associated), linked.findViewById(R.id.refreshView));

        // bookings pulled while logged out, pulled again once logged in: the first page
        context().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().remove("token").commit();
        SubscribeActivity bookings = start(SubscribeActivity.class, new Intent());
        RecyclerView list = bookings.findViewById(R.id.rcl_yuyue);
        CatalogueTest.pullDown(list, bookings.findViewById(R.id.refreshView));
        signIn();
        // Sets the shop to book with, id 2, before the booking form opens.
        Utils.setShop_id("2");
        ReserveActivity reserve = start(ReserveActivity.class, new Intent());
        ((EditText) reserve.findViewById(R.id.ed_content)).setText("周六洗车");
        reserve.findViewById(R.id.yuding).performClick();
        waitToast("预约成功，请等待商家联系");
        // The same list is pulled again after booking. One item shows the pull loads the first
        // page for the now signed-in user.
        CatalogueTest.pullDown(list, bookings.findViewById(R.id.refreshView));
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** The scan row, the scanner screen with the code's text, its result back to the Mine tab. */
    private static void scan(HomeActivity home, View mine, String code) throws Exception {
        mine.findViewById(R.id.saoma).performClick();
        // peek leaves the intent queued, so next(home) can build the scanner from it.
        Intent capture = shadowOf(home).peekNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        CaptureActivity scanner = (CaptureActivity) next(home);
        // The scanner screen's first child is a text field for the code and its second the button
        // that returns it. The code is typed instead of read through a camera.
        ViewGroup screen = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) screen.getChildAt(0)).setText(code);
        screen.getChildAt(1).performClick();
        // Delivers the scanner's result code and data back to the home screen against the capture
        // intent.
        shadowOf(home).receiveResult(capture, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void unknownOrExpiredTokenShowsTheLoginEntryAgain() throws Exception {
        // a token the server doesn't know (error 1001), e.g. kept from before the server was reset
        context().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("token", "gone").commit();
        TextView name = mineTab(home().get()).findViewById(R.id.name);
        // A rejected token is cleared from storage, and the name then shows the tap-to-login text,
        // enabled.
        waitFor(() -> token().isEmpty());
        assertEquals("点击登录", name.getText().toString());
        assertTrue(name.isEnabled());

        // a token the server has let expire (error 1003)
        signIn();
        // A 0-hour token lifetime makes the token issued at sign-in already expired. The finally
        // block clears it, so later tests keep normal lifetimes.
        System.setProperty("stubserver.tokenHours", "0");
        try {
            // A short sleep moves the clock past the token's issue moment, so it is seen as
            // expired.
            Thread.sleep(5);
            TextView again = mineTab(home().get()).findViewById(R.id.name);
            waitFor(() -> token().isEmpty());
            assertEquals("点击登录", again.getText().toString());
            assertTrue(again.isEnabled());
        } finally {
            System.clearProperty("stubserver.tokenHours");
        }
    }

    @Test
    public void anExpiredTokenAnsweredAfterTheScreenIsClosedIsDropped() throws Exception {
        context().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("token", "gone").commit();
        synchronized (Accounts.class) {                                          // the server answers once the screen is closed
            // The home screen runs its whole lifecycle, up to destroy, while the answer to its
            // token check is held.
            Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("size", "2")).setup().pause().stop().destroy();
        }
        // Lets the held answer complete; the test passes if it reaching the destroyed screen
        // raises nothing.
        finishRequests();
    }
}
