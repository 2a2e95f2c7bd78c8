package com.syrario.distribution.tools;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Carousel look for the banner pager: the centred page at full size, its neighbours shrunk and
 * dimmed.
 */
public class MyPageTransform implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
    }
}
