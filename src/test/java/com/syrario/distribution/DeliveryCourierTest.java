/*
 * Runs the parcel-delivery and courier-authentication flows end to end against the server named by
 * the carcarhelp.server property. Accounts are registered through Accounts, and orders and
 * payments are made with post(), a direct multipart HTTP call carrying the user's token. The app's
 * UI is entered through enter(): sign-in, then home, then the delivery MainActivity. listing, row
 * and detail find an order's row and open its GoodsActivity, whose status button moves the parcel
 * along. Balances are checked on the User objects returned by register. Some tests change the
 * static PublicDatas.TOKEN and PATH_HEAD fields, and these stay changed for later code unless put
 * back.
 */
package com.syrario.distribution;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import android.support.v4.view.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.syrario.carcarhelp.AppTestBase;
import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.HomeActivity;
import com.syrario.carcarhelp.activities.logn.SignActivity;
import com.syrario.distribution.Datas.Model.OrderListInfo;
import com.syrario.distribution.Datas.PublicDatas;
import com.syrario.distribution.activity.*;
import com.syrario.distribution.adapter.TakeRecyAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import okhttp3.*;
import stubserver.Accounts;
import stubserver.Accounts.User;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Take parcels (gate, grab, delivery, confirm, rating, cancel) and courier authentication and deposit. */
public class DeliveryCourierTest extends AppTestBase {
    /**
     * PW is the password of every account made here; enter and post both log in with it. ID is
     * accepted by the app's identity check, while the other number typed in the auth test is
     * refused.
     */
    static final String PW = "pw123456", ID = "11010519491231002X";
    /**
     * One generator is shared so that each user() call draws a new random phone number.
     */
    private static final Random RND = new Random();

    // ---- helpers shared by the delivery tests

    /** A fresh account (1 sender, 2 courier) with some balance, made in the server's store. */
    static User user(int type, double balance) {
        // The phone number is "13", one digit from 5 to 9, then 8 zero-padded digits, 11 digits in
        // all. Example: draws of 2 and 4321 give "13700004321".
        User u = Accounts.register("13" + (5 + RND.nextInt(5)) + String.format("%08d", RND.nextInt(100000000)), PW, type);
        // The balance is set on the returned User after registering; later assertions read the
        // same object.
        u.balance = balance;
        return u;
    }

    /** Signs in on the app's sign-in screen, then the home page's delivery button: the delivery main screen. */
    static MainActivity enter(User u) throws Exception {
        SignActivity sign = open(SignActivity.class);
        type(sign, R.id.edit_mobile, u.phone);
        type(sign, R.id.edit_password, PW);
        click(sign, R.id.btn_login);
        // The sign-in screen finishing is the sign of a completed login.
        waitFor(sign::isFinishing);
        HomeActivity home = open(HomeActivity.class);
        // The delivery button may appear only after the home screen has loaded, so the test waits
        // for it before clicking.
        waitFor(() -> home.findViewById(R.id.news) != null);
        click(home, R.id.news);
        MainActivity main = (MainActivity) next(home);
        // The wait is on this user's id, not on any user info. enter can run twice in one test,
        // and the static userInfo may still hold the previous user.
        waitFor(() -> PublicDatas.userInfo != null && PublicDatas.userInfo.getData().getUser_id().equals("" + u.id));
        return main;
    }

    /** The activity `from` starts once the app's answer has come. */
    static Activity opened(Activity from) throws Exception {
        // peek leaves the intent in place so that next can take it once the app has answered.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /** An entry of the main screen's "more" menu. */
    static Activity menu(MainActivity main, int entry) throws Exception {
        click(main, R.id.more);
        // The entry is looked up in the popup the "more" button just opened.
        popup().getContentView().findViewById(entry).performClick();
        return next(main);
    }

    static PopupWindow popup() {
        return shadowOf((Application) context()).getLatestPopupWindow();
    }

    /** Waits for a popup other than `old` showing this text and taps its view `button` (0: none). */
    static PopupWindow answer(PopupWindow old, String text, int button) {
        // Comparing with old skips a popup already seen with the same text, as when the same gate
        // message is shown a second time.
        waitFor(() -> popup() != old && texts(popup().getContentView()).contains(text));
        if (button != 0) popup().getContentView().findViewById(button).performClick();
        return popup();
    }

    /** The view `id` in an activity or in a view (a popup's content). */
    static <T extends View> T view(Object in, int id) {
        // An Activity is searched from its decor view; any other non-View argument fails the cast.
        return (in instanceof View ? (View) in : ((Activity) in).getWindow().getDecorView()).findViewById(id);
    }

    static void click(Object in, int id) {
        view(in, id).performClick();
    }

    static void type(Object in, int id, String text) {
        ((EditText) view(in, id)).setText(text);
    }

    static <T extends Activity> T open(Class<T> type) {
        return start(type, new Intent(context(), type));
    }

    static String text(Object in, int id) {
        return ((TextView) view(in, id)).getText().toString();
    }

    static void waitText(Activity a, int id, String text) {
        waitFor(() -> text(a, id).equals(text));
    }

    static View find(View root, Predicate<View> p) {
        // An invisible view is skipped along with all its children, even visible ones.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (p.test(root)) return root;
        // Depth-first in child order, so the first match in drawing order is returned.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), p);
            if (v != null) return v;
        }
        return null;
    }

    static View byText(Activity a, String text) {
        // The text must match exactly; a view whose text only contains it is not found.
        return find(a.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
    }

    /** The view of a list row, after laying the list out tall enough to hold every row. */
    static View row(RecyclerView list, int position) {
        // At 20000 px tall every row gets bound. findViewHolderForAdapterPosition returns null for
        // an unbound position, which would throw below.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Position of the order in a list of orders (TakeRecyAdapter), -1 if absent. */
    static int indexOf(RecyclerView list, String order) {
        // Reads the adapter's data list directly, so the list must use TakeRecyAdapter or the cast
        // fails.
        List<OrderListInfo.DataBean> rows = ((TakeRecyAdapter) list.getAdapter()).data;
        for (int i = 0; i < rows.size(); i++) if (order.equals(rows.get(i).getOrder_id())) return i;
        return -1;
    }

    /** The order list (view `id`) of a screen, or of a tab of the take centre, once it shows the order. */
    static RecyclerView listing(Activity a, Class<?> tab, int id, String order) {
        // A one-element array lets the lambda hand its found list out to the caller.
        RecyclerView[] list = {null};
        waitFor(() -> {
            View root = tab == null ? a.getWindow().getDecorView() : null;
            // If several fragments match the tab class, the last one wins; root stays null until
            // that fragment has a view.
            if (tab != null) for (Fragment f : ((TakeActivity) a).getSupportFragmentManager().getFragments()) if (tab.isInstance(f)) root = f.getView();
            // A missing root or list makes the condition false, so the wait continues.
            list[0] = root == null ? null : root.findViewById(id);
            return list[0] != null && indexOf(list[0], order) >= 0;
        });
        return list[0];
    }

    /** Taps the order's row: its detail. */
    static GoodsActivity detail(Activity screen, RecyclerView list, String order) throws Exception {
        // An order missing from the list gives index -1, and no holder is found for it.
        row(list, indexOf(list, order)).performClick();
        return (GoodsActivity) next(screen);
    }

    /** A call to the server in the user's name, as the app makes it (byte[] values go as files). */
    static JsonObject post(User u, String path, Object... kv) throws Exception {
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Arguments go in key, value pairs; an odd count throws on the missing value. Non-byte
        // values are sent as text through String.valueOf, so 3 becomes "3".
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof byte[]) b.addFormDataPart((String) kv[i], "f.png", RequestBody.create(MediaType.parse("image/png"), (byte[]) kv[i + 1]));
            else b.addFormDataPart((String) kv[i], String.valueOf(kv[i + 1]));
        }
        // A fresh login on each call supplies the token, and the URL is server + "/app/" + path +
        // "?token=" + token.
        String url = System.getProperty("carcarhelp.server") + "/app/" + path + "?token=" + Accounts.login(u.phone, PW).token;
        // try-with-resources closes the response once its body has been parsed into a JSON object.
        try (Response res = new OkHttpClient().newCall(new Request.Builder().url(url).post(b.build()).build()).execute()) {
            return new JsonParser().parse(res.body().string()).getAsJsonObject();
        }
    }

    /** Hands the screen's location listener (its mListener) a failed fix of the given type, as when the phone is offline. */
    static void failedFix(Activity screen, int type) throws Exception {
        BDLocation fix = new BDLocation();
        // getDeclaredField on the screen's own class does not look in superclasses, so the
        // activity class itself must declare mListener.
        Field t = BDLocation.class.getDeclaredField("locType"), l = screen.getClass().getDeclaredField("mListener");
        t.setAccessible(true);
        l.setAccessible(true);
        // Only locType is set; the fix carries no coordinates.
        t.setInt(fix, type);
        ((BDLocationListener) l.get(screen)).onReceiveLocation(fix);
    }

    /** A paid parcel of the sender in Hangzhou (status 2, waiting for a courier); its order id. */
    static String order(User s) throws Exception {
        // city_code "179" places the parcel in the city named in the javadoc; the remaining fields
        // fill the recipient and sender details.
        JsonObject o = post(s, "order/send-goods", "cate_id", 3, "weight", 2, "city_code", "179", "get_name", "王五", "get_mobile",
                "13900000000", "get_address", "文三路1号", "ship_name", "赵六", "ship_mobile", s.phone, "ship_address", "武林广场1号");
        String id = o.getAsJsonObject("data").get("order_id").getAsString();
        // pay_type 1 pays from the sender's balance, leaving the order paid and waiting for a
        // courier.
        assertEquals(200, post(s, "order/pay-order", "order_id", id, "pay_type", 1).get("code").getAsInt());
        return id;
    }

    /** The billing stand-ins leave WeChat/Alipay payments unpaid: the deposit is paid from the wallet (pay_type 1). */
    static void payDeposit(User c, String infoId) throws Exception {
        // Adding exactly 210 covers the deposit price the pay screen shows, so the wallet payment
        // succeeds.
        c.balance += 210;
        assertEquals(200, post(c, "order/pay-auth", "info_id", infoId, "pay_type", 1).get("code").getAsInt());
    }

    /** A courier with its authentication submitted and deposit paid. */
    static User courier() throws Exception {
        User c = user(2, 0);
        // Two arbitrary bytes serve as each of the three photos.
        byte[] png = {1, 2};
        JsonObject r = post(c, "order/auth-user", "name", "李四", "id_card", ID, "identity_hand", png, "identity_front", png, "identity_back", png);
        // The info_id from the auth-user answer is what pay-auth needs.
        payDeposit(c, r.getAsJsonObject("data").get("info_id").getAsString());
        return c;
    }

    // ---- take parcels

    @Test
    public void courierTakesDeliversAndSenderConfirmsAndRates() throws Exception {
        User s = user(1, 100), c = courier();
        // Two orders are placed: one is taken and delivered, the other is cancelled later by the
        // sender.
        String id = order(s), cancelled = order(s);
        MainActivity main = enter(c);
        click(main, R.id.home_take);
        TakeActivity take = (TakeActivity) opened(main);
        RecyclerView list = listing(take, TakeLongFragment.class, R.id.take_recy, id);
        // The row shows 8.00, which is also the amount the courier's balance gains at the end.
        assertTrue(texts(row(list, indexOf(list, id))).contains("￥：8.00（元）")); // the courier's share of the fee
        GoodsActivity grab = detail(take, list, id);
        waitText(grab, R.id.modify_type, "待抢件");
        click(grab, R.id.modify_type);
        waitToast("抢件成功，请尽快取件");

        // the parcel in hand: the take button now leads to it
        click(main, R.id.home_take);
        // A null old accepts any popup showing this text, the notice about an unfinished order.
        answer(null, "亲，您有未完成订单哦", R.id.dialog_btn2);
        GoodsActivity goods = (GoodsActivity) next(main);
        waitText(goods, R.id.modify_type, "开始配送");
        click(goods, R.id.modify_type);
        answer(null, "是否开始配送", R.id.dialog_btn2);
        waitText(goods, R.id.modify_type, "确认送达");
        assertEquals("已开始配送", toast());
        click(goods, R.id.modify_type);
        answer(null, "是否已经送达", R.id.dialog_btn2);
        waitText(goods, R.id.modify_type, "等待用户确认收货");
        click(goods, R.id.call_fhr);
        assertEquals("tel:" + s.phone, shadowOf(goods).getNextStartedActivity().getDataString());
        ((View) byText(goods, "寄件地址").getParent()).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Choosing index 1 from the address's map dialog ends in this toast when no map app is
        // installed.
        assertEquals("请选择您安装的地图软件（如：百度地图，高德地图,腾讯地图等）", toast());

        // the sender cancels the parcel nobody took (the fee comes back), confirms the other and rates the courier
        MyOrderActivity orders = (MyOrderActivity) menu(enter(s), R.id.wddd);
        // Waiting for the taken order also means the list is loaded before the cancelled order's
        // row is looked up.
        RecyclerView mine = listing(orders, null, R.id.my_order_recy, id);
        GoodsActivity undo = detail(orders, mine, cancelled);
        waitText(undo, R.id.r_btn, "取消\n订单");
        click(undo, R.id.r_btn);
        answer(null, "确定要取消这个订单吗", R.id.dialog_btn2);
        waitToast("订单已取消，运费已退回余额");
        // 100 less two payments plus one refund equals 90, consistent with a fee of 10 per order.
        assertEquals(90.0, s.balance, 0.001);
        GoodsActivity detail = detail(orders, mine, id);
        waitText(detail, R.id.modify_type, "确认收货");
        click(detail, R.id.modify_type);
        answer(null, "是否确认收货", R.id.dialog_btn2);
        waitText(detail, R.id.ddzt, "已完成");
        // The courier, who started at 0, receives the 8.00 share only when the sender confirms
        // receipt.
        assertEquals(8.0, c.balance, 0.001);
        waitText(detail, R.id.r_btn, "星级\n评价");
        click(detail, R.id.r_btn);
        CommentActivity comment = (CommentActivity) opened(detail);
        assertEquals("" + c.id, comment.getIntent().getStringExtra("to_uid"));
        waitFor(() -> byText(comment, "准时送达") != null);
        View send = byText(comment, "提交评价");
        send.performClick();
        // Submitting checks stars first, then a tag; each missing one blocks the send with its own
        // toast.
        assertEquals("请评星哦", toast());
        ((RatingBar) comment.findViewById(R.id.ratingbar)).setRating(5);
        send.performClick();
        assertEquals("请选择标签哦", toast());
        byText(comment, "准时送达").performClick();
        send.performClick();
        waitFor(comment::isFinishing);
        assertEquals("评价成功", toast());
        click(detail, R.id.r_btn);
        // Tapping the rating button again shows the stored rating, and 5 stars maps to this text.
        assertEquals("非常满意，无可挑剔", text(answer(null, "本单评价", 0).getContentView(), R.id.ratingtext));
    }

    @Test
    public void aGrabAnsweredAfterTheListReloadedRemovesTheGrabbedRow() throws Exception {
        User s = user(1, 100);
        String first = order(s), second = order(s);
        MainActivity main = enter(courier());
        click(main, R.id.home_take);
        TakeActivity take = (TakeActivity) opened(main);
        RecyclerView list = listing(take, TakeTimeFragment.class, R.id.take_recy, first);
        // The grab button is captured before the reload, so it belongs to the row as it was first
        // shown.
        View grab = row(list, indexOf(list, first)).findViewById(R.id.but_name);
        assertEquals("抢件", ((TextView) grab).getText().toString());
        // The new order will sit at index 0 of the reloaded list, moving the other rows down.
        String third = order(s); // newest first: on top of the reloaded list
        // SwipeRefreshLayout keeps its refresh listener in the private mListener field; reading it
        // by reflection stands in for a pull gesture.
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(list.getParent())).onRefresh(); // pull to refresh
        // The sleep lets the reloaded list arrive before the tap, so the grab is answered against
        // the new list.
        Thread.sleep(500); // the reloaded list is answered before the grab tapped on the row as shown
        grab.performClick();
        waitToast("抢件成功，请尽快取件");
        assertTrue(indexOf(list, third) == 0 && indexOf(list, second) >= 0); // not the row now at the grabbed one's place
        // The grabbed order itself is gone, while the row now at its old place is kept.
        assertEquals(-1, indexOf(list, first));
    }

    @Test
    public void aFailedFixOrListRequestLeavesAWayToRetry() throws Exception {
        // Only create() runs, so the failed fix reaches the screen before it is started.
        ActivityController<TakeActivity> screen = Robolectric.buildActivity(TakeActivity.class, new Intent(context(), TakeActivity.class)).create();
        failedFix(screen.get(), BDLocation.TypeNetWorkException);
        // With no city from the fix, no tab adapter is set.
        assertNull(((ViewPager) screen.get().findViewById(R.id.take_viewpager)).getAdapter()); // no tabs asking for no city
        assertTrue(texts(screen.get().getWindow().getDecorView()).contains("定位失败哦，请检查网络是否通畅哦"));

        // An empty token makes the server refuse the list request, and the tab shows its retry
        // text.
        PublicDatas.TOKEN = "";
        TakeActivity take = screen.start().resume().visible().get(); // the next fix: the tabs
        Fragment[] tab = {null};
        waitFor(() -> {
            for (Fragment f : take.getSupportFragmentManager().getFragments()) if (f instanceof TakeLongFragment) tab[0] = f;
            return tab[0] != null && texts(tab[0].getView()).contains("点击重试"); // signed out: refused
        });
        String head = PublicDatas.PATH_HEAD;
        // Port 1 on loopback refuses connections, so the retry fails at once; the finally block
        // restores the address for later code.
        PublicDatas.PATH_HEAD = "http://127.0.0.1:1/"; // offline
        try {
            ((TakeLongFragment) tab[0]).onClickEmpty();
            waitFor(() -> texts(tab[0].getView()).contains("暂无数据，点击刷新"));
        } finally {
            PublicDatas.PATH_HEAD = head;
        }
    }

    @Test
    public void aFailedLoadMoreOfMyOrdersIsAskedAgain() throws Exception {
        // 1000 is enough balance to pay for the 11 orders placed below.
        User s = user(1, 1000);
        for (int i = 0; i < 11; i++) order(s);
        // Setting the token directly signs the app in without the UI.
        PublicDatas.TOKEN = Accounts.login(s.phone, PW).token;
        MyOrderActivity orders = open(MyOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.my_order_recy);
        // The first page holds 10 of the 11 orders, leaving one for a load-more.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        String head = PublicDatas.PATH_HEAD;
        PublicDatas.PATH_HEAD = "http://127.0.0.1:1/"; // offline
        // The first pull goes to the unreachable address and fails. The second pull, after the
        // real address is put back, must ask again and bring in the 11th order.
        DeliveryMainTest.pull(orders.findViewById(R.id.smart), false);
        PublicDatas.PATH_HEAD = head;
        DeliveryMainTest.pull(orders.findViewById(R.id.smart), false);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    // ---- courier authentication and deposit

    @Test
    public void courierAuthenticationThenDepositAndItsRefund() throws Exception {
        User c = user(2, 0);
        MainActivity main = enter(c);
        click(main, R.id.home_take);
        // The popup is kept so the second gate check below can insist on a new popup with the same
        // text.
        PopupWindow gate = answer(null, "你还没有实名认证", R.id.dialog_btn2);
        AuthenticationActivity auth = (AuthenticationActivity) next(main);
        View submit = auth.findViewById(R.id.rz_btn);
        submit.performClick();
        assertEquals("请填写姓名或者身份证号哦", toast());
        type(auth, R.id.user_name, "张三");
        // A number the app refuses as an identity number; ID is then accepted.
        type(auth, R.id.user_idcard, "110105194912310021");
        submit.performClick();
        assertEquals("身份证无效，不是合法的身份证号码", toast());
        type(auth, R.id.user_idcard, ID);
        submit.performClick();
        // Name and ID pass, but submitting still fails without the photos.
        assertEquals("请选择完成后提交,或稍后在试", toast());

        // three photos through the picker
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The picker reads pictures from this public directory, so it must exist before files are
        // written there.
        dir.mkdirs();
        int[] views = {R.id.img_zm, R.id.img_fm, R.id.img_sc};
        for (int i = 0; i < 3; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "id" + i + ".png"))) {
                // Each file starts with the PNG signature bytes and ends in its own index byte, so
                // the three files differ.
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            }
            auth.findViewById(views[i]).performClick();
            // Each photo view opens ImageGridActivity; pickPicture then returns the named file to
            // auth.
            assertEquals(ImageGridActivity.class.getName(), shadowOf(auth).peekNextStartedActivity().getComponent().getClassName());
            pickPicture(auth, "id" + i + ".png");
        }
        // Submitting is only tried once all three views show a bitmap.
        for (int v : views) waitFor(() -> ((ImageView) auth.findViewById(v)).getDrawable() instanceof BitmapDrawable);
        submit.performClick();
        PlayActivity play = (PlayActivity) opened(auth);
        assertEquals("认证信息已提交，请缴纳保证金", toast());
        assertEquals(" 确定支付 ￥ 210.00元保证金", text(play, R.id.play_btn));
        click(play, R.id.play_btn);
        assertEquals("请选择支付方式哦", toast());
        // Picks the second payment option, which this server leaves unpaid, so the payment fails.
        click(play, R.id.paly_r_2);
        click(play, R.id.play_btn);
        waitToast("支付失败"); // Alipay stand-in: unpaid

        // submitted but unpaid: still no taking parcels (1003); paid: the take centre
        click(main, R.id.home_take);
        // With the deposit unpaid the gate popup appears again; 0 means only wait for it, without
        // tapping.
        answer(gate, "你还没有实名认证", 0);
        // The info_id that PlayActivity was started with links the wallet payment to this
        // authentication.
        payDeposit(c, play.getIntent().getStringExtra("info_id"));
        click(main, R.id.home_take);
        assertTrue(opened(main) instanceof TakeActivity);

        click(main, R.id.my_bxj);
        BenefitsActivity deposit = (BenefitsActivity) next(main);
        // The deposit screen shows 200.00, not the 210 paid.
        waitText(deposit, R.id.my_money, "200.00");
        assertEquals(View.VISIBLE, deposit.findViewById(R.id.gougou).getVisibility());
        click(deposit, R.id.be_btn);
        answer(null, "退还保证金之后将取消您的实名认证信息", R.id.dialog_btn2);
        waitText(deposit, R.id.my_money, "0.00");
        assertEquals("保证金已退回余额，实名认证已取消", toast());
        // After the refund the refund button is disabled, so it cannot be used twice.
        assertFalse(deposit.findViewById(R.id.be_btn).isEnabled());
        // 0 + 210 − 210 + 200 gives the 200 left after the refund.
        assertEquals(200.0, c.balance, 0.001);
    }
}
