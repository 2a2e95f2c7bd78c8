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

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1: the launcher from the manifest, the permission step, the guide on a first run, home after 3 s later. */
public class StartTest extends AppTestBase {

    /** The launcher activity as the manifest names it, through the permission request, granted by the user. */
    static WelcomeActivity launch() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        if (request != null) {
            shadowOf(welcome.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            shadowOf(welcome).getNextStartedActivity(); // the system's permission screen
        }
        return welcome;
    }

    @Test
    public void firstRunShowsGuidePagesThenLaterRunsGoHome() throws Exception {
        WelcomeActivity welcome = launch();
        assertTrue(welcome.checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ViewPager pager = welcome.findViewById(R.id.vp_guidance);
        assertEquals(2, pager.getAdapter().getCount());
        View enter = welcome.findViewById(R.id.iv_guidance);
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, enter.getVisibility());
        assertTrue(welcome.findViewById(R.id.llPoint) != null);
        enter.performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Global.getLatitude(welcome).isEmpty());

        WelcomeActivity again = launch();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(again).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent home = shadowOf(again).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
