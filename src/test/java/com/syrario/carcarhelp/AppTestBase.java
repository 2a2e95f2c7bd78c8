package com.syrario.carcarhelp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syrario.carcarhelp.activities.HomeActivity;
import com.syrario.carcarhelp.activities.logn.SignActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import stubserver.Accounts;
import stubserver.Server;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the replacement server once a sandbox, points the app at it, and waits on the app's answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static Server server;
    private static final Random RANDOM = new Random();

    /** Each of Robolectric's sandboxes (one a graphics mode) has its own server: the test's app is pointed at it. */
    @Before
    public void startServer() {
        if (server == null) server = Server.start(0);
        System.setProperty("carcarhelp.server", "http://127.0.0.1:" + server.port());
    }

    /** The app's requests still on their way are answered in the test that made them, not in the next one. */
    @After
    public void finishRequests() throws Exception {
        OkHttpClient okGo = client("com.lzy.okgo.request.PostRequest"), okHttpUtils = client("com.zhy.http.okhttp.request.RequestCall");
        waitFor(() -> okGo.dispatcher().runningCallsCount() + okHttpUtils.dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static OkHttpClient client(String standIn) throws Exception {
        Field f = Class.forName(standIn).getDeclaredField("CLIENT");
        f.setAccessible(true);
        return (OkHttpClient) f.get(null);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (the app's HTTP answers arrive on it), the clock moving on
     *  meanwhile as on a device (Picasso's dispatcher thread delivers a loaded picture 200 ms after it is in). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) fail("timed out waiting");
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The activity that the given one started last, built and shown. */
    protected static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) fail("no activity started");
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return start(type, intent);
    }

    /** On the picture picker (the Album stand-in's screen) that the given screen started for a result: ticks the
     *  named picture, confirms, and hands the result back. */
    protected static void pickPicture(Activity from, String name) throws Exception {
        ShadowActivity.IntentForResult pick = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(pick.intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity picker = start(type, pick.intent);
        ViewGroup screen = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView files = (ListView) screen.getChildAt(1);
        for (int k = 0; k < files.getCount(); k++) if (files.getItemAtPosition(k).equals(name)) files.performItemClick(null, k, k);
        screen.getChildAt(2).performClick();
        shadowOf(from).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** All texts a view tree shows, one line each. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    // ---- helpers shared by the tests

    /** A fresh account (set up on the server), signed in through the app's sign-in screen; returns its phone. */
    protected static String signIn() {
        String phone;
        do {
            phone = "139" + String.format("%08d", RANDOM.nextInt(100000000));
        } while (Accounts.register(phone, "secret1", 0) == null);
        SignActivity sign = start(SignActivity.class, new Intent(context(), SignActivity.class));
        ((EditText) sign.findViewById(R.id.edit_mobile)).setText(phone);
        ((EditText) sign.findViewById(R.id.edit_password)).setText("secret1");
        sign.findViewById(R.id.btn_login).performClick();
        waitFor(sign::isFinishing);
        return phone;
    }

    protected static String token() {
        return context().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("token", "");
    }

    /** The class name of the activity that the given one started last, or null. */
    protected static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /** Lays out a screen at phone size, so that lists make their rows. */
    protected static void layout(Activity a) {
        layout(a, 800);
    }

    /** Lays out a screen 480 wide and the given height tall. */
    protected static void layout(Activity a, int height) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, height);
    }

    /** The view of the home tab shown by the given fragment (the tabs share ids such as iv_left, setting). */
    protected static View tab(HomeActivity home, Class<? extends Fragment> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f.getView();
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}
