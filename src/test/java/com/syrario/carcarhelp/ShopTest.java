/*
 * Exercises the shop screens from the home screen: the shop page sections and chat, sorting,
 * category and search of shop goods, booking with photos, my bookings, and linking and unlinking a
 * shop. shop() opens a star shop and waits for its header, and mine() shows the Mine tab, which
 * gives the entry points. Most checks read text from views through the CatalogueTest helpers.
 * http() lets a test fetch server data directly, for example to compare uploaded image sizes.
 */
package com.syrario.carcarhelp;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.syrario.carcarhelp.activities.HomeActivity;
import com.syrario.carcarhelp.activities.StoreActivity;
import com.syrario.carcarhelp.activities.im.ChatActivity;
import com.syrario.carcarhelp.fragment.MineFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.syrario.carcarhelp.CatalogueTest.count;
import static com.syrario.carcarhelp.CatalogueTest.extra;
import static com.syrario.carcarhelp.CatalogueTest.home;
import static com.syrario.carcarhelp.CatalogueTest.pullDown;
import static com.syrario.carcarhelp.CatalogueTest.row;
import static com.syrario.carcarhelp.CatalogueTest.screen;
import static com.syrario.carcarhelp.CatalogueTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shop page, shop goods, booking and my bookings, linked shops; each from the home screen. */
public class ShopTest extends AppTestBase {

    /** A star shop of the home screen, opened by tapping it, once its header has loaded. */
    static Activity shop(HomeActivity home, String name) throws Exception {
        // The title loads asynchronously, so waiting until it equals the name ensures the right
        // shop has opened.
        tap(home, name);
        Activity store = next(home);
        waitFor(() -> name.equals(((TextView) store.findViewById(R.id.titles)).getText().toString()));
        return store;
    }

    /** The Mine tab of the home screen, shown by its tab button. */
    static android.view.View mine(HomeActivity home) {
        home.findViewById(R.id.mine).performClick();
        return tab(home, MineFragment.class);
    }

    // ---- shop page

    @Test
    public void shopPageShowsHeaderGoodsPricesClerksAndReviewsAndChatsWithTheShop() throws Exception {
        HomeActivity home = home();
        Activity store = shop(home, "蓉城汽车养护中心");
        RecyclerView goods = store.findViewById(R.id.rcl_commodity);
        // The shop starts with three goods. Default order puts 299.00 first and 45.00 last.
        waitFor(() -> count(goods) == 3);

        // near, mine and shop switch the lower section to prices, clerks and reviews in turn. Each
        // switch is awaited as text on the screen.
        store.findViewById(R.id.near).performClick();
        waitFor(() -> texts(screen(store)).contains("小保养\n￥199.00\n机油+机滤更换，含工时"));
        store.findViewById(R.id.mine).performClick();
        waitFor(() -> texts(screen(store)).contains("店员：13900000011\n店长"));
        store.findViewById(R.id.shop).performClick();
        waitFor(() -> texts(screen(store)).contains("李先生\n好评\n2018-05-02 10:21\n服务周到，保养很专业。"));

        store.findViewById(R.id.messege).performClick();                       // a guest logs in from its prompt
        HomeTest.confirmLoginPrompt(store);
        signIn();
        store.findViewById(R.id.messege).performClick();
        // Once signed in, the same button opens the chat with the shop's user id.
        assertEquals("shop1", extra(store, ChatActivity.class, "userId"));
    }

    // ---- shop goods

    @Test
    public void shopGoodsSortPickACategoryAndSearch() throws Exception {
        HomeActivity home = home();
        Activity store = shop(home, "蓉城汽车养护中心");
        RecyclerView goods = store.findViewById(R.id.rcl_commodity);
        waitFor(() -> count(goods) == 3);
        assertTrue(row(goods, 0).startsWith("299.00") && row(goods, 2).startsWith("45.00"));

        int[] choice = {R.id.pricedi, R.id.numgao};
        String[] first = {"45.00\n销量：86", "68.00\n销量：240"};
        for (int i = 0; i < choice.length; i++) {
            CatalogueTest.sort(store, R.id.L_price, choice[i]);
            // k copies i because the lambda needs an effectively final value. The first choice
            // (pricedi) puts 45.00 first, and the second (numgao) puts 68.00 first, with all three
            // goods kept each time.
            int k = i;
            waitFor(() -> row(goods, 0).startsWith(first[k]));
            assertEquals(3, count(goods));
        }
        // The sort label shows the last choice made.
        assertEquals("销量从高到低", ((TextView) store.findViewById(R.id.T_price)).getText().toString());

        store.findViewById(R.id.L_classfy).performClick();
        Activity classes = next(store);
        tap(classes, "滤清器");
        // Picking a category opens a new goods screen, filtered to one item and with the category
        // named in its label.
        Activity filtered = next(classes);
        RecyclerView some = filtered.findViewById(R.id.rcl_commodity);
        waitFor(() -> count(some) == 1);
        assertEquals("45.00\n销量：86\n", row(some, 0));
        assertEquals("滤清器", ((TextView) filtered.findViewById(R.id.T_classfy)).getText().toString());

        ((EditText) store.findViewById(R.id.serch_edit)).setText("机油");
        store.findViewById(R.id.serch_btn).performClick();
        // The search runs before the result screen starts, so its intent is awaited. The results
        // are already present when the screen opens.
        waitFor(() -> shadowOf(store).peekNextStartedActivity() != null);
        Activity found = next(store);
        RecyclerView results = found.findViewById(R.id.shop_serch_recy);
        assertEquals(1, count(results));
        assertTrue(row(results, 0).contains("全合成机油 5W-30 4L"));
        ((EditText) found.findViewById(R.id.serch_edit)).setText("轮胎");
        found.findViewById(R.id.serch_btn).performClick();
        // A search with no match stays on the screen and only shows this toast.
        waitFor(() -> "未搜索到相关宝贝哦".equals(toast()));
    }

    // ---- booking and my bookings

    @Test
    public void bookingTakesTextAndThreePhotosInPickOrderAndShowsInMyBookings() throws Exception {
        signIn();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (int i = 1; i <= 3; i++) {
            File f = new File(dir, "car" + i + ".png");
            // The files are 100, 200 and 300 bytes for car1 to car3. Their sizes identify each
            // upload later.
            Files.write(f.toPath(), new byte[100 * i]);
            // Each older index gets an earlier timestamp, so the album lists them car1, car2,
            // car3.
            f.setLastModified(System.currentTimeMillis() - i * 60000L); // car1 newest: listed first
        }
        HomeActivity home = home();
        Activity store = shop(home, "锦江汽配商城");
        store.findViewById(R.id.tv_yuding).performClick();
        Activity reserve = next(store);
        reserve.findViewById(R.id.yuding).performClick();
        assertEquals("请输入文字描述！", toast());

        reserve.findViewById(R.id.tv_yuding).performClick();
        Activity album = next(reserve);
        tap(album, "car2.png");
        tap(album, "car1.png");
        tap(album, "car3.png");
        tap(album, "确定");
        // Robolectric does not deliver the album's result on its own, so it is passed back to the
        // booking screen by hand.
        shadowOf(reserve).receiveResult(album.getIntent(), shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        RecyclerView strip = reserve.findViewById(R.id.rcl_reserve);
        assertEquals(3, count(strip));
        ((EditText) reserve.findViewById(R.id.ed_content)).setText("周六上午安装坐垫");
        reserve.findViewById(R.id.yuding).performClick();
        waitFor(() -> "预约成功，请等待商家联系".equals(toast()));
        // A successful booking clears the text field and the photo strip.
        assertEquals("", ((EditText) reserve.findViewById(R.id.ed_content)).getText().toString());
        screen(reserve);
        assertEquals(0, strip.getChildCount());

        // the server got the photos in the order the album lists them
        String token = reserve.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("token", "");
        // The user's booking list is read straight from the server to reach the stored image
        // paths.
        JSONArray img = new JSONObject(new String(http("/api/user/userreslist", "token=" + token + "&page=1&type=1"), StandardCharsets.UTF_8))
                .getJSONArray("data").getJSONObject(0).getJSONArray("img");
        // Image i must have 100*(i+1) bytes: car1 100, car2 200, car3 300. That is the album
        // order, not the tap order car2, car1, car3.
        for (int i = 0; i < 3; i++) assertEquals(100 * (i + 1), http(img.getString(i), null).length);

        mine(home).findViewById(R.id.yuyue).performClick();
        Activity bookings = next(home);
        RecyclerView list = bookings.findViewById(R.id.rcl_yuyue);
        // The new booking appears once in my bookings, showing its text.
        waitFor(() -> count(list) == 1);
        assertTrue(row(list, 0).contains("内容：周六上午安装坐垫"));
        pullDown(list, (SwipeRefreshLayout) bookings.findViewById(R.id.refreshView)); // asks the next page
        mine(home).findViewById(R.id.yuyue).performClick();
        Activity again = next(home);
        RecyclerView list2 = again.findViewById(R.id.rcl_yuyue);
        waitFor(() -> list2.getAdapter() != null);
        assertEquals(1, count(list2)); // a new visit starts at page 1
    }

    // ---- linked shops

    @Test
    public void linkedShopsListOpenAndRemove() throws Exception {
        signIn();
        HomeActivity home = home();
        Activity store = shop(home, "锦江汽配商城");
        tap(store, "关注");
        waitFor(() -> "关联成功".equals(toast()));

        mine(home).findViewById(R.id.store).performClick();
        Activity linked = next(home);
        RecyclerView list = linked.findViewById(R.id.rel_associated);
        waitFor(() -> count(list) == 1);
        assertTrue(row(list, 0).contains("锦江汽配商城"));
        RecyclerView.Adapter<?> before = list.getAdapter();
        pullDown(list, (SwipeRefreshLayout) linked.findViewById(R.id.refreshView)); // reloads the list
        // A new adapter instance shows the reload finished, and the link is still there.
        waitFor(() -> list.getAdapter() != before);
        assertEquals(1, count(list));
        tap(linked, "锦江汽配商城");
        // Tapping the linked shop opens its store page with shopid "2".
        assertEquals("2", extra(linked, StoreActivity.class, "shopid"));
        tap(linked, "取消关联");
        // Unlinking is confirmed by the toast and an empty list.
        waitFor(() -> "取消关联成功".equals(toast()) && count(list) == 0);
    }

    /** The server's answer to a request (a POST when a form is given). */
    private static byte[] http(String path, String form) throws Exception {
        // The base URL comes from the carcarhelp.server system property. path is appended to it,
        // so the image entries read earlier are server-relative paths.
        URLConnection c = new URL(System.getProperty("carcarhelp.server") + path).openConnection();
        if (form != null) {
            // setDoOutput makes URLConnection send a POST with the form as its body. A null form
            // leaves it as a GET.
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The whole body is returned as bytes, so callers can decode it as JSON or measure an
        // image's size.
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }
}
