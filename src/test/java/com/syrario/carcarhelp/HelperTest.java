/*
 * Exercises the helper features through their screens. The good-helper list is sorted by distance
 * from a position forced through stub.location system properties, filtered by class and dialled.
 * The apply form is checked with its address search popups, ID photo picks and field checks, and
 * the modify form is prefilled from the saved application. The about screen and the messages entry
 * are checked last. The static helpers share state with the tests and must run in order: openApply
 * signs in, grants permissions and writes the photos before the picker is asked to list them.
 * clearLocation drops the forced position after each test.
 */
package com.syrario.carcarhelp;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.syrario.carcarhelp.activities.AboutActivity;
import com.syrario.carcarhelp.activities.ApplyHelperActivity;
import com.syrario.carcarhelp.activities.HomeActivity;
import com.syrario.carcarhelp.activities.ModifyHlperActivity;
import com.syrario.carcarhelp.activities.logn.SignActivity;
import com.syrario.carcarhelp.activities.shop.GoodHelperActivity;
import com.syrario.carcarhelp.utils.Global;
import com.syrario.carcarhelp.utils.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static com.syrario.carcarhelp.RescueTest.mineRow;
import static com.syrario.carcarhelp.RescueTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Good helpers nearby, apply as helper / modify, about and the messages gate. */
public class HelperTest extends AppTestBase {

    /**
     * Runs after each test, so a position forced by one test does not leak into the next.
     */
    @After
    public void clearLocation() {
        System.clearProperty("stub.location.lat");
        System.clearProperty("stub.location.lon");
    }

    /**
     * A size extra of "2" puts the home pager on page 2 (see HomeTest's size checks), the page
     * whose rows mineRow reads.
     */
    static HomeActivity mineTab() {
        return start(HomeActivity.class, new Intent().putExtra("size", "2"));
    }

    @Test
    public void goodHelpersNearbySortedFilteredAndDialled() throws Exception {
        System.setProperty("stub.location.lat", "30.6720");   // the device stands at 陈师傅's
        System.setProperty("stub.location.lon", "104.1050");
        HomeActivity home = start(HomeActivity.class, new Intent());
        home.findViewById(R.id.food).performClick();
        final GoodHelperActivity helpers = (GoodHelperActivity) next(home);
        final RecyclerView list = helpers.findViewById(R.id.good_help_recy);
        // Polling for a row at 0.0 km proves the list was answered for the forced position.
        // Calling layout() on each poll lets the RecyclerView bind rows for texts() to read.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                layout(helpers);
                return texts(list).contains("距离：0.0(km)");   // answered for the device's fix
            }
        });
        String shown = "";   // every row, not only those laid out: other tests add helpers of their own
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) shown += CatalogueTest.row(list, i);
        // Order is checked by index in the joined text: 陈师傅 stands at the device, so it comes
        // first. The joined text is the failure message, so a wrong order shows what was listed.
        assertTrue(shown, shown.indexOf("陈师傅") < shown.indexOf("周教练") && shown.indexOf("周教练") < shown.indexOf("刘师傅"));
        ViewGroup banner = helpers.findViewById(R.id.banner_good_helper);
        // The banner's first child is its ViewPager; a page count above zero means banner images
        // were loaded.
        assertTrue(((android.support.v4.view.ViewPager) banner.getChildAt(0)).getAdapter().getCount() > 0);
        MaterialSpinner classes = helpers.findViewById(R.id.spinner_good_helper_chengwei);
        assertEquals("[全部, 代驾, 汽车维修, 陪练]", classes.getItems().toString());

        classes.expand();
        classes.getListView().performItemClick(null, 1, 1);   // 汽车维修 (the shown 全部 is not listed)
        // After the filter only one row is expected; the test waits for it before laying out and
        // reading it.
        waitFor(rows(list, 1));
        layout(helpers);
        assertTrue(texts(list).contains("陈师傅"));
        list.getChildAt(0).findViewById(R.id.user_call).performClick();
        // The call button must start ACTION_DIAL with the helper's number as a tel: URI, read from
        // the activity's started-intent queue.
        Intent dial = shadowOf(helpers).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000002", dial.getDataString());
    }

    @Test
    public void goodHelpersLeftTakeNoMoreLocationFixes() {
        System.setProperty("stub.location.lat", "30.6720");
        ActivityController<GoodHelperActivity> helpers = Robolectric.buildActivity(GoodHelperActivity.class, new Intent()).setup();
        ShadowLooper.idleMainLooper();                          // its fix
        // The screen is taken fully down before the second fix. If it still listened, the next fix
        // would store 31.0000.
        helpers.pause().stop().destroy();
        System.setProperty("stub.location.lat", "31.0000");
        MyApplication.locationService.start();                  // the fix of a screen opened next
        ShadowLooper.idleMainLooper();
        // The stored latitude is the first fix, 30.6720, kept as "30.672".
        assertEquals("30.672", Global.getLatitude(context()));
    }

    /** Two ID photos where the picker lists the device's pictures, over Luban's 100 KB. */
    static void photos() throws Exception {
        File dir = context().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (String name : new String[]{"front.png", "back.png"}) {
            Bitmap b = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
            // Random opaque pixels (the OR sets alpha to 0xff) keep the PNG from compressing
            // small, so each 600x600 file stays over the size the doc comment names. A uniform
            // image would compress far below it.
            for (int i = 0; i < 600 * 600; i++) b.setPixel(i % 600, i / 600, (int) (Math.random() * 0xffffff) | 0xff000000);
            FileOutputStream out = new FileOutputStream(new File(dir, name));
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
    }

    /** Taps an ID image, ticks the picker's first picture, OK, and waits for the compressed file. */
    static void pickPhoto(final Activity form, int imageId) throws Exception {
        final ImageView image = form.findViewById(imageId);
        image.performClick();
        // The form asked for a result; its intent is reused to start the picker, so the picker
        // runs with the form's options.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        ImageGridActivity picker = start(ImageGridActivity.class, asked.intent);
        // The picker's views are found by child position: child 1 is the picture list, whose first
        // item is ticked, and child 2 is the OK button. A change to that layout breaks these
        // indexes.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) root.getChildAt(1)).performItemClick(null, 0, 0);
        root.getChildAt(2).performClick();
        // Hands the picker's result code and data back to the form against the same request
        // intent, completing the round trip by hand.
        shadowOf(form).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The image only holds a BitmapDrawable once the picked, compressed file has been set on
        // it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable;
            }
        });
    }

    static ApplyHelperActivity openApply() throws Exception {
        signIn();
        // Grants every permission the form may ask for up front, so no permission request stops
        // the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS);
        // The photos are written before the form opens, so the picker finds them.
        photos();
        HomeActivity mine = mineTab();
        mineRow(mine, R.id.good_helper).performClick();
        final ApplyHelperActivity apply = (ApplyHelperActivity) next(mine);
        // The class spinner is filled from a server answer. The form is handed back only once its
        // items exist, so callers can submit at once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((MaterialSpinner) apply.findViewById(R.id.spinner_good_helper)).getItems() != null;
            }
        });
        return apply;
    }

    /** The address popup's rows, as shown. */
    static ListView popup() {
        // Takes the latest popup the app showed, so it reflects the most recent search or nearby
        // tap.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop.getContentView().findViewById(R.id.pop_recy);
    }

    static void search(Activity apply, String text) {
        ((EditText) apply.findViewById(R.id.edit_address)).setText(text);
        // A search runs only when the key button is tapped, not while typing.
        apply.findViewById(R.id.play_key).performClick();
    }

    @Test
    public void applyAsHelperThenModify() throws Exception {
        final ApplyHelperActivity apply = openApply();
        search(apply, "西湖");
        // The search answer arrives later; the popup appearing marks it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
            }
        });
        ListView found = popup();
        // The first result's text is what the form saves as the address, as the modify screen
        // shows below.
        assertEquals("杭州市西湖区龙井路1号", found.getAdapter().getItem(0));
        found.performItemClick(null, 0, 0);
        pickPhoto(apply, R.id.idcard_img_1);
        pickPhoto(apply, R.id.idcard_img_2);
        ((EditText) apply.findViewById(R.id.edit_name)).setText("王师傅");
        ((EditText) apply.findViewById(R.id.edit_content)).setText("西湖区上门补胎");
        // Submits with a picked address, both photos, a name and a scope. The class is left as the
        // spinner shows it, which the check below reads as 代驾.
        apply.findViewById(R.id.good_help_btn).performClick();
        waitToast("申请成功，您已成为好帮手");
        final Button button = apply.findViewById(R.id.good_help_btn);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "已成为好帮手".equals(button.getText().toString());
            }
        });
        // Once the user is a helper, the button is relabelled and disabled, so it can no longer be
        // tapped to apply.
        assertFalse(button.isEnabled());
        assertEquals("代驾", ((TextView) apply.findViewById(R.id.good_tv_class)).getText().toString());

        HomeActivity mine = mineTab();
        // The modify row opens the modify screen, which loads the saved application before
        // enabling its button.
        mineRow(mine, R.id.good_helper_modify).performClick();
        final ModifyHlperActivity modify = (ModifyHlperActivity) next(mine);
        final EditText content = modify.findViewById(R.id.edit_content);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return modify.findViewById(R.id.btn_modify).isEnabled()   // the application and the classes are in
                        && ((MaterialSpinner) modify.findViewById(R.id.spinner_good_helper)).getItems() != null;
            }
        });
        // Both fields come back exactly as submitted above.
        assertEquals("西湖区上门补胎", content.getText().toString());
        assertEquals("杭州市西湖区龙井路1号", ((EditText) modify.findViewById(R.id.edit_address)).getText().toString());
        content.setText("西湖区上门补胎、换电瓶");
        modify.findViewById(R.id.btn_modify).performClick();
        waitToast("修改成功");
    }

    @Test
    public void applyRefusesUntilEachFieldIsGivenAndPopupsStayUsable() throws Exception {
        final ApplyHelperActivity apply = openApply();
        apply.findViewById(R.id.good_help_btn).performClick();   // the shown class counts as chosen
        assertEquals("请通过搜索选择位置哦", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.edit_address)).setText("武林广场");
        apply.findViewById(R.id.good_help_btn).performClick();
        assertEquals("请输入承接范围哦", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.edit_content)).setText("拖车");
        apply.findViewById(R.id.good_help_btn).performClick();
        // Each refusal names the first missing field, in the order address, scope, photos.
        assertEquals("请选择或拍摄身份证正反面照片哦", ShadowToast.getTextOfLatestToast());
        pickPhoto(apply, R.id.idcard_img_1);
        pickPhoto(apply, R.id.idcard_img_2);
        apply.findViewById(R.id.good_help_btn).performClick();
        assertEquals("请使用定位地址", ShadowToast.getTextOfLatestToast());   // typed, not picked

        // A search with no results shows the failure toast.
        search(apply, "不存在的地方");
        waitToast("检索失败");
        search(apply, "西湖");                                              // a failed search doesn't block the next
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
            }
        });
        // This search yields two entries; the second is picked, which enables the nearby list.
        assertEquals(2, popup().getCount());
        popup().performItemClick(null, 1, 1);
        apply.findViewById(R.id.local_address).performClick();             // nearby places after a search
        ListView nearby = popup();
        assertEquals(3, nearby.getCount());
        nearby.performItemClick(null, 2, 2);
        // Picking the third nearby place writes its name into the field. The submit then passes
        // the picked-address check that refused the typed text earlier.
        assertEquals("杭州剧院", ((EditText) apply.findViewById(R.id.edit_address)).getText().toString());
        apply.findViewById(R.id.good_help_btn).performClick();
        waitToast("申请成功，您已成为好帮手");
    }

    @Test
    public void applySearchesWithoutPermissionsAndLetsTheLocationGoWhenLeft() throws Exception {
        // Opening the form requests permissions; the test answers that request with a denial for
        // each one.
        ApplyHelperActivity refused = start(ApplyHelperActivity.class, new Intent());
        ShadowActivity.PermissionsRequest asked = shadowOf(refused).getLastRequestedPermission();
        // One PERMISSION_DENIED per requested permission, so the results array matches the
        // request's length.
        int[] no = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(no, PackageManager.PERMISSION_DENIED);
        refused.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, no);
        search(refused, "西湖");
        waitToast("检索失败");                                      // searched in the default city, no location

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // With permissions now granted, another form is created and destroyed at once. Idling the
        // looper then runs any fix that was still pending for it.
        Robolectric.buildActivity(ApplyHelperActivity.class).create().destroy();   // left before the fix came
        ShadowLooper.idleMainLooper();
        assertEquals("", Global.getLatitude(context()));           // the gone screen took no fix
    }

    @Test
    public void aboutShowsContactsAndMessagesAskToSignIn() throws Exception {
        HomeActivity mine = mineTab();
        mineRow(mine, R.id.about).performClick();
        final AboutActivity about = (AboutActivity) next(mine);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Polls the whole window text until both the intro and the phone number from the
                // server are shown.
                String shown = texts(about.getWindow().getDecorView());
                return shown.contains("本平台为车主提供") && shown.contains("400-800-1234");
            }
        });
        String shown = texts(about.getWindow().getDecorView());
        // The joined text is the failure message, so a missing contact shows what was on screen.
        assertTrue(shown, shown.contains("400-800-1234") && shown.contains("service_weixin") && shown.contains("service@example.com"));

        // This test never signs in, so the messages screen shows a dialog whose positive button
        // must start sign-in.
        mineRow(mine, R.id.message).performClick();
        Activity messages = next(mine);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SignActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
    }
}
