/*
 * Walks the app's launch in Robolectric. launch resolves the manifest's launcher intent, builds
 * WelcomeActivity and answers its permission request. The tests then check the first-run guide
 * pager and its hand-off to HomeActivity, and the timed redirect on a later launch. The first test
 * depends on its order: the guide must be passed before the second launch, which goes home on its
 * own without user input.
 */
package com.syrario.carcarhelp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.syrario.carcarhelp.activities.HomeActivity;
import com.syrario.carcarhelp.activities.WelcomeActivity;
import com.syrario.carcarhelp.utils.Global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher from the manifest, the permission step, the guide on a first run, home after 3 s later. */
public class StartTest extends AppTestBase {

    /** The launcher activity as the manifest names it, through the permission request, granted by the user but for
     *  the refused ones. */
    static WelcomeActivity launch(String... refused) {
        // Asking the package manager, rather than naming the class, makes the test fail if the
        // manifest's launcher entry changes.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        // setup() carries the activity through create, start, resume and visible, so any
        // permission request made on the way is recorded by then.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // Null means no permission request was made during setup, and the answer step below is
        // skipped.
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        if (request != null) {
            String[] asked = request.requestedPermissions;
            // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so only the refused
            // entries need a value.
            int[] results = new int[asked.length];
            for (int i = 0; i < asked.length; i++) {
                // Example: launch(READ_CONTACTS) with asked {CAMERA, READ_CONTACTS} gives results
                // {0, -1} and grants only CAMERA on the application, so
                // checkSelfPermission(CAMERA) later reports granted.
                if (Arrays.asList(refused).contains(asked[i])) results[i] = PackageManager.PERMISSION_DENIED;
                else shadowOf(welcome.getApplication()).grantPermissions(asked[i]);
            }
            // Robolectric does not send the answer itself, so the callback is called by hand with
            // the request's own code.
            welcome.onRequestPermissionsResult(request.requestCode, asked, results);
            // Consuming this intent here means a test's next getNextStartedActivity sees the
            // activity's own start instead.
            shadowOf(welcome).getNextStartedActivity(); // the system's permission screen
        }
        return welcome;
    }

    @Test
    public void firstRunShowsGuidePagesThenLaterRunsGoHome() throws Exception {
        WelcomeActivity welcome = launch();
        assertTrue(welcome.checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        // The 3 s idle lets the delayed splash step run before the pager is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ViewPager pager = welcome.findViewById(R.id.vp_guidance);
        assertEquals(2, pager.getAdapter().getCount());
        View enter = welcome.findViewById(R.id.iv_guidance);
        // The enter button is only checked as visible on the last page, index 1 of 2.
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, enter.getVisibility());
        assertTrue(welcome.findViewById(R.id.llPoint) != null);
        enter.performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Global.getLatitude(welcome).isEmpty());

        WelcomeActivity again = launch();
        // At 2 s nothing has started yet; the further 1 s below brings HomeActivity, so the
        // redirect fires between 2 and 3 s.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(again).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent home = shadowOf(again).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aRefusedPermissionStillLeadsToTheGuideOnce() {
        WelcomeActivity welcome = launch(android.Manifest.permission.READ_CONTACTS);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // With a refusal, nothing is started after 3 s and the guide still has its 2 pages.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertEquals(2, ((ViewPager) welcome.findViewById(R.id.vp_guidance)).getAdapter().getCount());
    }
}
