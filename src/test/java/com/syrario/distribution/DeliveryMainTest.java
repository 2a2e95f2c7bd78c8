/*
 * End-to-end Robolectric tests of the delivery part's main screen, login, registration, password
 * reset and city choice, plus static helpers that the other delivery tests import. The helpers
 * drive the UI as a user would: they find clickable views by their shown text, type into fields,
 * open the activity a screen started last, and replay the lifecycle of a return to a screen. Other
 * helpers go straight to the server, either by OkHttp posts or by reading static fields of
 * stubserver.Delivery through reflection. Most flows begin with signedInMain, which registers and
 * signs in a fresh sender. Asynchronous answers are awaited with the inherited waitFor instead of
 * being assumed to have arrived.
 */
package com.syrario.distribution;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import com.syrario.carcarhelp.AppTestBase;
import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.HomeActivity;
import com.syrario.carcarhelp.activities.logn.SignActivity;
import com.syrario.distribution.Datas.LocalDataSp;
import com.syrario.distribution.Datas.PublicDatas;
import com.syrario.distribution.activity.AgreementActivity;
import com.syrario.distribution.activity.ChoiceCityActivity;
import com.syrario.distribution.activity.LoginActivity;
import com.syrario.distribution.activity.LoginFragment;
import com.syrario.distribution.activity.MainActivity;
import com.syrario.distribution.activity.ModifyActivity;
import com.syrario.distribution.activity.MyOrderActivity;
import com.syrario.distribution.activity.AuthenticationActivity;
import com.syrario.distribution.activity.MyMoneyActivity;
import com.syrario.distribution.activity.NOticeActivity;
import com.syrario.distribution.activity.RegisterActivity;
import com.syrario.distribution.activity.RegisterFragment;

import com.donkingliang.labels.LabelsView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main screen, log in / register / reset password / agreement / notices, choose city. */
public class DeliveryMainTest extends AppTestBase {
    /**
     * Shared and unseeded, so every run draws different phone numbers and each test gets accounts
     * of its own.
     */
    private static final Random RND = new Random();

    static String newPhone() {
        // Builds an 11-digit number: "13", one digit from 5 to 9, then eight zero-padded digits.
        // For example, nextInt(5)=2 and nextInt(...)=42 give "137" + "00000042" = 13700000042.
        return "13" + (5 + RND.nextInt(5)) + String.format("%08d", RND.nextInt(100000000));
    }

    /** The SMS code the server printed, from its store. */
    @SuppressWarnings("unchecked")
    static String smsCode(String phone) throws Exception {
        // The private static SMS map of stubserver.Delivery is read by reflection. Element 0 of
        // the phone's array is taken as the code, and a phone with no entry throws a
        // NullPointerException.
        Field f = Class.forName("stubserver.Delivery").getDeclaredField("SMS");
        f.setAccessible(true);
        return ((Map<String, String[]>) f.get(null)).get(phone)[0];
    }

    /** Types into a field, which takes the focus as a tap on it does. */
    static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
        shadowOf(a).setCurrentFocus(a.findViewById(id)); // Robolectric keeps the activity's focus apart
    }

    static void type(View root, int id, String text) {
        EditText field = root.findViewById(id);
        // The field is focused before its text is set, as a tap would do, so code that reads the
        // focused view sees this field.
        field.requestFocus();
        field.setText(text);
    }

    /** The clickable view (or row) showing this text: views bound by android:onClick have no id. */
    static View byText(View root, String text) {
        // Hidden subtrees, whether GONE or INVISIBLE, are skipped, so a view that is not shown
        // never matches even if its text does.
        if (root.getVisibility() != View.VISIBLE) return null;
        // The comparison is exact on the trimmed text, so a label with extra characters does not
        // match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            // Climbs from the matching text view through its parents to the first clickable one,
            // itself included. If none is clickable, this match yields nothing and the search goes
            // on with the next sibling.
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable()) return v;
            }
        }
        // Depth-first in child order, so when several views show the same text the first one found
        // wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = byText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    static void click(Activity a, String text) {
        View v = byText(a.getWindow().getDecorView(), text);
        assertNotNull("no view showing " + text, v);
        v.performClick();
    }

    static PopupWindow popup() {
        // This is the latest popup the application's shadow recorded, which may already be
        // dismissed; the tests therefore check isShowing where that matters.
        return shadowOf((android.app.Application) context()).getLatestPopupWindow();
    }

    /** Registers on a tab of the delivery registration screen with the SMS code the server sent. */
    static void register(RegisterActivity reg, String phone, String password, boolean courier) throws Exception {
        // Success is detected only by the registration screen finishing itself; a refusal leaves
        // it open and the wait times out.
        submit(reg, phone, password, courier);
        waitFor(reg::isFinishing);
    }

    static void submit(RegisterActivity reg, String phone, String password, boolean courier) throws Exception {
        // The two tabs use different view ids for the same roles. The courier tab has reg_number,
        // get_message, reg_yzm, reg_password and reg_btn; the sender tab has phone_num,
        // modifyPassword, password, phone_password and login_btn.
        View page = tab(reg, courier);
        type(page, courier ? R.id.reg_number : R.id.phone_num, phone);
        page.findViewById(courier ? R.id.get_message : R.id.modifyPassword).performClick();
        // The code is read from the server only after the sent toast appears, so the server has
        // stored it by then.
        waitFor(() -> "验证码已发送".equals(toast()));
        type(page, courier ? R.id.reg_yzm : R.id.password, smsCode(phone));
        type(page, courier ? R.id.reg_password : R.id.phone_password, password);
        ((CheckBox) page.findViewById(R.id.re_check)).setChecked(true);
        // The terms checkbox is ticked before the tap because unticked terms are refused. Unlike
        // register, submit returns without waiting for the answer.
        page.findViewById(courier ? R.id.reg_btn : R.id.login_btn).performClick();
    }

    /** The courier tab (RegisterFragment) or the sender tab (LoginFragment). */
    static View tab(RegisterActivity reg, boolean courier) {
        // Waits until both tab fragments are attached, so the loop below can find either one.
        waitFor(() -> reg.getSupportFragmentManager().getFragments().size() == 2);
        for (Fragment f : reg.getSupportFragmentManager().getFragments()) {
            if ((courier ? RegisterFragment.class : LoginFragment.class).isInstance(f)) return f.getView();
        }
        // Neither fragment type is present.
        throw new AssertionError("no tab");
    }

    /** The activity that `from` started last, built and shown. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so a given start can be opened
        // only once. A second call fails the not-null assertion below.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start, resume and visible, with the started intent as the activity's
        // intent.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Back on a screen after the one it opened has closed. */
    static <T extends Activity> T back(ActivityController<T> screen) {
        // Replays the lifecycle of a return, so the screen's onRestart and onResume work (reloads,
        // prompts, location fixes) runs again on the same instance.
        screen.pause().stop().restart().resume();
        return screen.get();
    }

    /** Pull-to-refresh (true) or load-more (false), as the gestures on the app's SmartRefreshLayout do. */
    static void pull(SmartRefreshLayout smart, boolean refresh) throws Exception {
        // The private listener field of SmartRefreshLayout is read by reflection and called
        // directly, skipping touch handling altogether.
        Field f = SmartRefreshLayout.class.getDeclaredField("listener");
        f.setAccessible(true);
        OnRefreshLoadmoreListener l = (OnRefreshLoadmoreListener) f.get(smart);
        if (refresh) l.onRefresh(smart);
        else l.onLoadmore(smart);
    }

    /** n paid parcels of another sender in the city, straight to the server (data of the test). */
    static void paidOrdersOfAnother(int n, String cityCode) throws Exception {
        String phone = newPhone();
        // Registers with type 1 and logs in directly on the server, then sets the balance on the
        // server's user object so that each pay-order call below can be paid.
        Accounts.register(phone, "x", 1);
        Accounts.User u = Accounts.login(phone, "x");
        u.balance = 1000;
        for (int i = 0; i < n; i++) {
            // Each order gets its own addresses by index. The order_id for payment is read from
            // data.order_id of the JSON answer.
            String order = post("send-goods", u, new FormBody.Builder().add("cate_id", "1").add("weight", "1")
                    .add("city_code", cityCode).add("get_name", "收").add("get_mobile", "13900000000").add("get_address", "收" + i)
                    .add("ship_name", "寄").add("ship_mobile", phone).add("ship_address", "寄" + i));
            post("pay-order", u, new FormBody.Builder().add("pay_type", "1")
                    .add("order_id", new JSONObject(order).getJSONObject("data").getString("order_id")));
        }
    }

    private static String post(String path, Accounts.User u, FormBody.Builder form) throws Exception {
        // The server base comes from the carcarhelp.server system property, and the token is
        // passed as a query parameter.
        String url = System.getProperty("carcarhelp.server") + "/app/order/" + path + "?token=" + u.token;
        // Runs synchronously on a new client and returns the raw body, which callers parse
        // themselves.
        return new OkHttpClient().newCall(new Request.Builder().url(url).post(form.build()).build()).execute().body().string();
    }

    @Test
    public void mainScreenFromHomePage() throws Exception {
        // Twelve orders fill one page of 10 with 2 left over, which the load-more steps below
        // count on.
        paidOrdersOfAnother(12, "340");
        // Cleared so that the wait below is met only by the value this screen loads.
        PublicDatas.BZJ = null;
        String phone = newPhone();
        ActivityController<MainActivity> screen = signedInMain(phone);
        MainActivity main = screen.get();
        waitFor(() -> PublicDatas.BZJ != null);
        // The name shown is "用户" plus the last four digits: substring(7) of the 11-digit phone.
        assertEquals("用户" + phone.substring(7), ((TextView) main.findViewById(R.id.main_tel)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_loginout).getVisibility());
        assertEquals("210.00", PublicDatas.BZJ); // deposit + authentication fee, shown when paying the deposit

        // no city yet: the prompt leads to the city choice; 深圳市 is picked
        main.onWindowFocusChanged(true);
        // With no city stored, the window-focus callback opens the prompt popup.
        assertTrue(texts(popup().getContentView()).contains("亲，您还没有选择常用城市哦"));
        popup().getContentView().findViewById(R.id.dialog_btn1).performClick();   // 先等等: not again until the screen starts again
        // A second focus change in the same run shows no prompt.
        main.onWindowFocusChanged(true);
        assertFalse(popup().isShowing());
        // After a restart the prompt is offered again.
        back(screen);
        main.onWindowFocusChanged(true);
        popup().getContentView().findViewById(R.id.dialog_btn2).performClick();
        ChoiceCityActivity cities = open(main, ChoiceCityActivity.class).get();
        waitFor(() -> byText(cities.findViewById(R.id.labels), "深圳市") != null);
        byText(cities.findViewById(R.id.labels), "深圳市").performClick();
        assertTrue(cities.isFinishing());

        // back: the city's paid orders, 10 a page
        back(screen);
        RecyclerView.Adapter<?> rows = ((RecyclerView) main.findViewById(R.id.home_recy)).getAdapter();
        // The first page holds 10 rows. Load-more appends the remaining 2, and refresh resets the
        // list to page 1.
        waitFor(() -> rows.getItemCount() == 10);
        assertEquals("当前定位城市：深圳市", ((TextView) main.findViewById(R.id.city)).getText().toString());
        SmartRefreshLayout smart = main.findViewById(R.id.smart);
        pull(smart, false);
        waitFor(() -> rows.getItemCount() == 12);
        pull(smart, true);
        waitFor(() -> rows.getItemCount() == 10);
        pull(smart, false);
        waitFor(() -> rows.getItemCount() == 12);
        back(screen);                                                   // a return starts again at page 1
        waitFor(() -> rows.getItemCount() == 10);
        pull(smart, false);
        waitFor(() -> rows.getItemCount() == 12);

        // the notice, once per visit from the home page; a tap before its answer opens nothing
        main.onWindowFocusChanged(true);
        popup().getContentView().findViewById(R.id.adev_img).performClick();
        // The notice picture's answer has not arrived, so the tap starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        // Storing this flag lets the notice show again on the next focus change.
        LocalDataSp.putUserdata(main, "show_pop", "show_true");
        main.onWindowFocusChanged(true);
        ImageView notice = popup().getContentView().findViewById(R.id.adev_img);
        waitFor(() -> notice.getDrawable() != null); // the notice picture, loaded once its answer is in
        notice.performClick();
        NOticeActivity page = open(main, NOticeActivity.class).get();
        // The notice page passes its HTML to loadDataWithBaseURL; the shadow keeps the last such
        // call.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("平台公告"));

        // "more" menu
        main.findViewById(R.id.more).performClick();
        assertEquals("常用城市(深圳市)", ((TextView) popup().getContentView().findViewById(R.id.pop_city)).getText().toString());
        popup().getContentView().findViewById(R.id.wddd).performClick();
        assertEquals(MyOrderActivity.class.getName(), started(main));
        main.findViewById(R.id.my_money).performClick();                       // the screen's own 我的钱包 and 我的认证
        assertEquals(MyMoneyActivity.class.getName(), started(main));
        main.findViewById(R.id.my_rz).performClick();
        assertEquals(AuthenticationActivity.class.getName(), started(main));

        // share code
        main.findViewById(R.id.share).performClick();
        // The share screen starts asynchronously. peek waits without consuming the intent, and get
        // then takes it. The started intent wraps the share intent in EXTRA_INTENT.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("同城闪送：我的邀请码："));

        // log out: the login button comes back and leads to the login screen
        main.findViewById(R.id.btn_loginout).performClick();
        // Logging out leaves an empty token in the local user data.
        assertEquals("", LocalDataSp.getUserData(main, "Token"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_login).getVisibility());
        main.findViewById(R.id.main_login).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));
    }

    /** A new sender, registered and signed in on the app's sign-in screen, opens the delivery part from home. */
    static ActivityController<MainActivity> signedInMain(String phone) throws Exception {
        // Clears local user data so a token or city from an earlier test does not carry over.
        LocalDataSp.clearUserData(context());
        SignActivity sign = start(SignActivity.class, new Intent(context(), SignActivity.class));
        sign.findViewById(R.id.btn_register).performClick();
        // Registers as a sender on the sender tab, then signs in with the same phone and password
        // on the sign-in screen.
        register(open(sign, RegisterActivity.class).get(), phone, "pw123456", false);
        type(sign, R.id.edit_mobile, phone);
        type(sign, R.id.edit_password, "pw123456");
        sign.findViewById(R.id.btn_login).performClick();
        waitFor(sign::isFinishing);
        HomeActivity home = start(HomeActivity.class, new Intent(context(), HomeActivity.class));
        // The news button may not exist until the home layout is built.
        waitFor(() -> home.findViewById(R.id.news) != null);
        home.findViewById(R.id.news).performClick();
        ActivityController<MainActivity> screen = open(home, MainActivity.class);
        TextView name = screen.get().findViewById(R.id.main_tel);
        // The profile name shows only once its answer arrives, so the returned screen is fully
        // loaded.
        waitFor(() -> name.getText().toString().startsWith("用户"));
        return screen;
    }

    @Test
    public void logInRegisterResetPasswordAgreementNotice() throws Exception {
        MainActivity main = signedInMain(newPhone()).get();
        main.findViewById(R.id.btn_loginout).performClick();
        main.findViewById(R.id.main_login).performClick();
        ActivityController<LoginActivity> screen = open(main, LoginActivity.class);
        LoginActivity login = screen.get();

        // its checks, in order
        type(login, R.id.login_number, "");
        click(login, "登录");
        assertEquals("请输入手机号哦", toast());
        type(login, R.id.login_number, "1234567");
        click(login, "登录");
        assertEquals("请输入正确的手机号", toast());
        type(login, R.id.login_number, "13800000000");
        click(login, "登录");
        assertEquals("请同意服务条款哦", toast());
        ((CheckBox) login.findViewById(R.id.login_check)).setChecked(true);
        type(login, R.id.login_password, "wrong0");
        click(login, "登录");
        // A wrong password reaches the server, which answers with this refusal toast.
        waitFor(() -> "账号或密码错误".equals(toast()));                        // the server's refusal

        // the terms
        click(login, "《服务条款》");
        AgreementActivity terms = open(login, AgreementActivity.class).get();
        waitFor(() -> ((TextView) terms.findViewById(R.id.text)).getText().toString().contains("同城闪送用户协议"));

        // register a courier: terms first, then the SMS code the server sent
        click(login, "注册账号");
        RegisterActivity reg = open(login, RegisterActivity.class).get();
        String courier = newPhone();
        View page = tab(reg, true);
        // Tapped with the terms unticked, the tap is refused before any field is checked.
        page.findViewById(R.id.reg_btn).performClick();
        assertEquals("请同意服务条款", toast());
        register(reg, courier, "first1", true);
        assertEquals("注册成功", toast());

        // forgot the password: reset it with a new SMS code
        back(screen);
        click(login, "忘记密码");
        ModifyActivity modify = open(login, ModifyActivity.class).get();
        type(modify, R.id.modify_ph_number, courier);
        click(modify, "获取验证码");
        waitFor(() -> "验证码已发送".equals(toast()));
        type(modify, R.id.modify_yzm, smsCode(courier));
        type(modify, R.id.modify_password_1, "second2");
        type(modify, R.id.modify_password_2, "second2");
        click(modify, "重置密码");
        waitFor(() -> "密码已重置，请重新登录".equals(toast()));

        // log in with the new password: back on the main screen as a courier
        back(screen);
        type(login, R.id.login_password, "second2");
        ((CheckBox) login.findViewById(R.id.login_check)).setChecked(true);
        click(login, "登录");
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), started(login));
        // After a courier logs in, U_type "2" is stored, and the stored token equals the one the
        // server holds for the account.
        assertEquals("2", LocalDataSp.getUserData(login, "U_type"));
        assertEquals(Accounts.byPhone(courier).token, LocalDataSp.getUserData(login, "Token"));

        // the notice page of the main screen (招商须知)
        main.findViewById(R.id.zsxz).performClick();
        NOticeActivity notice = open(main, NOticeActivity.class).get();
        WebView web = notice.findViewById(R.id.web_view);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("招商须知"));
        assertTrue(((TextView) notice.findViewById(R.id.sturs)).getMinHeight() > 0);   // the status bar's spacer

        // On each tab the registration screen is destroyed right after submitting. The wait lets
        // the server create the account and the main looper drain, so the late answer arrives at a
        // destroyed activity while the test still runs.
        for (boolean tab : new boolean[]{false, true}) {                 // the screen left before the answer
            // Resetting toasts means the wait for the sent-code toast inside submit cannot be met
            // by an earlier round's toast.
            ShadowToast.reset();
            click(login, "注册账号");
            ActivityController<RegisterActivity> left = open(login, RegisterActivity.class);
            String phone = newPhone();
            submit(left.get(), phone, "pw1234", tab);
            left.pause().stop().destroy();
            waitFor(() -> Accounts.byPhone(phone) != null && shadowOf(Looper.getMainLooper()).isIdle());
        }
    }

    @Test
    public void locatedCityAcceptedOnlyWhenOpen() throws Exception {
        MainActivity main = signedInMain(newPhone()).get();
        try {
            // The located city comes from the stub.location.city system property. It is cleared in
            // the finally block so later tests are not affected.
            System.setProperty("stub.location.city", "成都市");
            main.findViewById(R.id.more).performClick();
            popup().getContentView().findViewById(R.id.pop_city).performClick();
            ActivityController<ChoiceCityActivity> screen = open(main, ChoiceCityActivity.class);
            ChoiceCityActivity cities = screen.get();
            LabelsView open = cities.findViewById(R.id.labels), located = cities.findViewById(R.id.local_labels);
            waitFor(() -> byText(open, "深圳市") != null && byText(located, "成都市") != null);
            // The open cities appear in this order in the labels view.
            assertEquals("杭州市 北京市 上海市 广州市 深圳市", texts(open).trim().replace('\n', ' '));
            byText(located, "成都市").performClick();
            // A located city that is not among the open cities is refused, and the chooser stays
            // open.
            assertEquals("您所在的城市暂未开通本服务，请选择已经开通的城市", toast());
            assertTrue(!cities.isFinishing());

            // away and back in an open city: the new fix is taken
            System.setProperty("stub.location.city", "杭州市");
            // Resuming takes a new location fix, which now reads the changed property.
            back(screen);
            waitFor(() -> byText(located, "杭州市") != null);
            byText(located, "杭州市").performClick();
            assertEquals("已经为你定位到杭州市", toast());
            assertTrue(cities.isFinishing());
            assertEquals("杭州市", LocalDataSp.getUserData(main, "City"));
            // Both the city name and its code are stored locally when a located open city is
            // accepted.
            assertEquals("179", LocalDataSp.getUserData(main, "CityCode"));
        } finally {
            System.clearProperty("stub.location.city");
        }
    }
}
