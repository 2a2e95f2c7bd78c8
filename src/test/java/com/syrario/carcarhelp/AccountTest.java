/*
 * Robolectric tests that drive real screens. They open HomeActivity and tap views in its drawer,
 * tab bar and Mine tab. They then check toasts, started activities, the stored token and the
 * account record that the stub server exposes through Accounts. Server replies, image loading and
 * chat login happen asynchronously, so those checks go through waitFor with a condition rather
 * than a plain assertion.
 */
package com.syrario.carcarhelp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.syrario.carcarhelp.activities.AboutActivity;
import com.syrario.carcarhelp.activities.HomeActivity;
import com.syrario.carcarhelp.activities.MessageListActivity;
import com.syrario.carcarhelp.activities.OpinionActivity;
import com.syrario.carcarhelp.activities.SettingActivity;
import com.syrario.carcarhelp.activities.logn.SignActivity;
import com.syrario.carcarhelp.fragment.MineFragment;
import com.syrario.carcarhelp.http.Content;
import com.syrario.distribution.Datas.LocalDataSp;
import com.syrario.distribution.Datas.PublicDatas;
import com.yanzhenjie.album.AlbumActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import stubserver.Accounts;

import static com.syrario.carcarhelp.HomeTest.confirmLoginPrompt;
import static com.syrario.carcarhelp.HomeTest.home;
import static com.syrario.carcarhelp.HomeTest.logIn;
import static com.syrario.carcarhelp.HomeTest.tabBar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, log out and the drawer's profile, change avatar, feedback and settings. */
public class AccountTest extends AppTestBase {

    /**
     * The tests look up tv_name, iv_touxiang, clean, yijian and setting beneath this view.
     */
    static View drawer(HomeActivity home) {
        return home.findViewById(R.id.ll_left);
    }

    /** The header of the drawer shows the user's picture (the image loader holds it under the server's path). */
    static void waitForAvatar(String phone) {
        // The key is the base URL plus the avatar path the stub server stores, so the wait ends
        // only once that exact image is in the loader's memory cache.
        String url = Content.BaseUrl + Accounts.byPhone(phone).avatar;
        waitFor(() -> !MemoryCacheUtils.findCacheKeysForImageUri(url, ImageLoader.getInstance().getMemoryCache()).isEmpty());
    }

    @Test
    public void signInFromTheMineTabShowsTheUserEverywhere() throws Exception {
        // The later successful login uses secret1 with this phone.
        String phone = HomeTest.newAccount();
        ActivityController<HomeActivity> controller = home();
        HomeActivity home = controller.get();
        // the drawer's picture asks a guest to log in, once the phone-state permission is granted
        shadowOf(home.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        drawer(home).findViewById(R.id.iv_touxiang).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Robolectric does not deliver permission results by itself, so the test invokes the
        // callback with a grant.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        confirmLoginPrompt(home);

        tabBar(home).findViewById(R.id.mine).performClick();
        TextView name = tab(home, MineFragment.class).findViewById(R.id.name);
        assertEquals("点击登录", name.getText().toString());
        name.performClick();
        SignActivity sign = (SignActivity) next(home);
        // Stopping home here means the later restart().resume() runs the same lifecycle as coming
        // back from the sign-in screen.
        controller.pause().stop();
        // An empty phone is rejected before any request is made, so the toast can be asserted at
        // once.
        logIn(sign, "", "secret1");
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        logIn(sign, phone, "wrong1");
        // A wrong password is judged by the server, so its toast arrives later.
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        logIn(sign, phone, "secret1");
        waitFor(sign::isFinishing);
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        // After login the token must be non-empty and equal in all three places: the test helper,
        // the stored user data and PublicDatas.
        assertFalse(token().isEmpty());
        assertEquals(token(), LocalDataSp.getUserData(context(), "Token"));
        assertEquals(token(), PublicDatas.TOKEN);

        controller.restart().resume(); // back on the Mine tab
        // The Mine tab shows the prefix plus the phone's last four digits: substring(7) of
        // 13812341234 is 1234. The name view is then disabled.
        waitFor(() -> name.getText().toString().equals("用户" + phone.substring(7)));
        assertFalse(name.isEnabled());
        TextView drawerName = drawer(home).findViewById(R.id.tv_name);
        waitFor(() -> drawerName.getText().toString().equals(phone));
    }

    @Test
    public void drawerProfileChatSignInAndLogOut() throws Exception {
        // The account is already logged in when home() opens the screen, so the drawer fills in
        // without any taps.
        String phone = signIn();
        ActivityController<HomeActivity> controller = home();
        HomeActivity home = controller.get();
        TextView drawerName = drawer(home).findViewById(R.id.tv_name);
        waitFor(() -> drawerName.getText().toString().equals(phone));
        waitForAvatar(phone);
        // The chat client's current user is "user" followed by the stub server's account id.
        waitFor(() -> ("user" + Accounts.byPhone(phone).id).equals(EMClient.getInstance().getCurrentUser()));
        tabBar(home).findViewById(R.id.mine).performClick();
        TextView name = tab(home, MineFragment.class).findViewById(R.id.name);
        waitFor(() -> !name.isEnabled());

        // clean is the drawer's log-out item.
        drawer(home).findViewById(R.id.clean).performClick();
        assertEquals("成功退出！", ShadowToast.getTextOfLatestToast());
        assertEquals(SignActivity.class.getName(), started(home));
        // Logging out empties all three token stores together.
        assertTrue(token().isEmpty() && LocalDataSp.getUserData(context(), "Token").isEmpty() && PublicDatas.TOKEN.isEmpty());
        // Resuming after the stop makes the screens refresh into the logged-out state.
        controller.pause().stop().restart().resume(); // back from the sign-in screen without logging in
        assertEquals("未登录", drawerName.getText().toString());
        assertEquals("点击登录", name.getText().toString());
        assertTrue(name.isEnabled());
        // A second log-out with nobody logged in only shows a toast.
        drawer(home).findViewById(R.id.clean).performClick();
        assertEquals("您还没有登录!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeAvatarByCamera() throws Exception {
        String phone = signIn();
        HomeActivity home = home().get();
        waitFor(() -> ((TextView) drawer(home).findViewById(R.id.tv_name)).getText().toString().equals(phone));

        // The camera intent is answered with a 40x30 bitmap in the "data" extra, the way a camera
        // thumbnail arrives.
        avatarPopup(home).findViewById(R.id.bt_camera).performClick(); // the camera's thumbnail comes in "data"
        Intent capture = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        waitFor(() -> "更换头像成功！".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = Accounts.byPhone(phone).avatar;
        // The server stores the new picture under /files/, and a width of 40 shows it was uploaded
        // at its original size.
        assertTrue(avatar, avatar.startsWith("/files/"));
        try (InputStream in = new URL(Content.BaseUrl + avatar).openStream()) {
            assertEquals(40, BitmapFactory.decodeStream(in).getWidth());
        }
        waitForAvatar(phone);

        // a refused or cancelled camera permission: a toast about the camera, no crash
        shadowOf(home.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        avatarPopup(home).findViewById(R.id.bt_camera).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // A denied grant gives the camera toast.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("获取相机权限失败，请手动开启", ShadowToast.getTextOfLatestToast());
        // The reset proves the next toast is shown again rather than left over from the denial.
        ShadowToast.reset();
        // Empty arrays, as when the request is cancelled, must also give the toast.
        home.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        assertEquals("获取相机权限失败，请手动开启", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decoded for real, as in the start command
    public void changeAvatarFromTheAlbum() throws Exception {
        String phone = signIn();
        HomeActivity home = home().get();
        waitFor(() -> ((TextView) drawer(home).findViewById(R.id.tv_name)).getText().toString().equals(phone));
        // The album picker is shown a file written to the public Pictures folder, and pickPicture
        // chooses it by name.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "me.png"))) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        avatarPopup(home).findViewById(R.id.bt_photo).performClick();
        assertEquals(AlbumActivity.class.getName(), shadowOf(home).peekNextStartedActivity().getComponent().getClassName());
        pickPicture(home, "me.png");
        waitFor(() -> "更换头像成功！".equals(ShadowToast.getTextOfLatestToast()));
        try (InputStream in = new URL(Content.BaseUrl + Accounts.byPhone(phone).avatar).openStream()) {
            // A width of 30 shows the picked file was uploaded as written.
            assertEquals(30, BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCancelledCameraAndABigAlbumPhoto() throws Exception {
        String phone = signIn();
        HomeActivity home = home().get();
        waitFor(() -> ((TextView) drawer(home).findViewById(R.id.tv_name)).getText().toString().equals(phone));
        avatarPopup(home).findViewById(R.id.bt_camera).performClick();
        // A cancelled capture returns an empty intent with no "data", which gives the empty-data
        // toast.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_CANCELED, new Intent());
        assertEquals("数据为空", ShadowToast.getTextOfLatestToast());   // cancelled: nothing sent

        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "big.png"))) {
            // The 3000x2000 picture is larger than the 800-pixel bound checked below.
            Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        avatarPopup(home).findViewById(R.id.bt_photo).performClick();
        pickPicture(home, "big.png");
        waitFor(() -> "更换头像成功！".equals(ShadowToast.getTextOfLatestToast()));
        try (InputStream in = new URL(Content.BaseUrl + Accounts.byPhone(phone).avatar).openStream()) {
            assertTrue(BitmapFactory.decodeStream(in).getWidth() <= 800);   // scaled down, not decoded whole
        }
    }

    /** Taps the drawer's picture of a logged-in user: the camera / album popup. */
    private static View avatarPopup(HomeActivity home) {
        // For a logged-in user this tap opens the popup; for a guest it leads to the login prompt,
        // as in the first test.
        drawer(home).findViewById(R.id.iv_touxiang).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void feedbackAndSettings() throws Exception {
        HomeActivity home = home().get();
        tabBar(home).findViewById(R.id.mine).performClick();                   // the message centre, logged out
        tab(home, MineFragment.class).findViewById(R.id.message).performClick();
        // The message list is built from the intent the Mine tab started, and setup() runs it up
        // to resumed.
        ActivityController<MessageListActivity> messages = Robolectric.buildActivity(MessageListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        confirmLoginPrompt(messages.get());
        // It stays stopped until the user signs in; restarting it later makes it load again with
        // the token.
        messages.pause().stop();

        drawer(home).findViewById(R.id.yijian).performClick();
        OpinionActivity opinion = (OpinionActivity) next(home);
        EditText text = opinion.findViewById(R.id.ed_opinion);
        text.setText("希望增加夜间救援");
        opinion.findViewById(R.id.btn_submit).performClick();
        // Submitting while logged out asks for login instead of sending.
        confirmLoginPrompt(opinion);

        // Signing in while the opinion screen stays open, so the same screen submits again.
        signIn();
        // Whitespace-only text counts as empty.
        text.setText("  ");
        opinion.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入您的意见！", ShadowToast.getTextOfLatestToast());
        text.setText("希望增加夜间救援");
        opinion.findViewById(R.id.btn_submit).performClick();
        waitFor(opinion::isFinishing);
        assertEquals("提交成功，感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        // the server keeps it: its answer shows in the message centre, back from the login it asked for
        messages.restart().resume();
        // The server's reply to the feedback appears among the message list's texts.
        waitFor(() -> texts(messages.get().getWindow().getDecorView()).contains("我们已收到您的反馈"));

        drawer(home).findViewById(R.id.setting).performClick();
        SettingActivity setting = (SettingActivity) next(home);
        setting.findViewById(R.id.clear_cache).performClick();
        assertEquals("清除缓存成功！", ShadowToast.getTextOfLatestToast());
        setting.findViewById(R.id.about).performClick();
        assertEquals(AboutActivity.class.getName(), started(setting));
        // Logging out from settings clears the token and opens SignActivity.
        setting.findViewById(R.id.logout).performClick();
        assertTrue(token().isEmpty());
        assertEquals(SignActivity.class.getName(), started(setting));
    }
}
