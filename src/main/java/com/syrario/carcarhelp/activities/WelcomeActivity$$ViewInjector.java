/*
 * Binds WelcomeActivity's four annotated view fields. inject looks up each view by id in source
 * and casts it into the target's field, and reset sets the same fields back to null.
 */
package com.syrario.carcarhelp.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.syrario.carcarhelp.R;

/** Injector for com.syrario.carcarhelp.activities.WelcomeActivity */
public class WelcomeActivity$$ViewInjector {
  /**
   * findRequiredView fails when the id is absent from source, and the quoted field name labels
   * that error. Each cast has to match the view type declared in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final WelcomeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_guidance, "field 'rl_guidance'");
    target.rl_guidance = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.vp_guidance, "field 'vp_guidance'");
    target.vp_guidance = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.llPoint, "field 'llPoint'");
    target.llPoint = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_guidance, "field 'iv_guidance'");
    target.iv_guidance = (ImageView) view;
  }

  /**
   * Clears every reference that inject set, so the activity no longer holds its views.
   */
  public static void reset(WelcomeActivity target) {
    target.rl_guidance = null;
    target.vp_guidance = null;
    target.llPoint = null;
    target.iv_guidance = null;
  }
}
