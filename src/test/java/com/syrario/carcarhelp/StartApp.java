package com.syrario.carcarhelp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README): the replacement server, then the app from its launcher activity as a phone
 * runs it: splash, permissions granted, the guide pages of a first run, the home screen. Prints the texts
 * the home screen shows and writes a screenshot to target/home.png (or -Dscreenshot=PATH).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("Replacement server: " + System.getProperty("carcarhelp.server"));
        Activity welcome = StartTest.launch();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ViewPager guide = welcome.findViewById(R.id.vp_guidance);
        if (guide.getAdapter() != null) {
            guide.setCurrentItem(guide.getAdapter().getCount() - 1);
            welcome.findViewById(R.id.iv_guidance).performClick();
        }
        Activity home = next(welcome);
        waitFor(() -> texts(home.getWindow().getDecorView()).contains("￥"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = home.getWindow().getDecorView();
        System.out.println("---- " + home.getClass().getSimpleName() + " shows:\n" + texts(root) + "----");
        File png = new File(System.getProperty("screenshot", "target/home.png"));
        shoot(root, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    static void shoot(View root, File png) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
