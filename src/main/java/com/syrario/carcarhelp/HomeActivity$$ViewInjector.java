/*
 * Binds HomeActivity's drawer layout and left menu panel: inject looks up each required view by id
 * in source and casts it into the target's field, and reset sets both fields back to null.
 */
package com.syrario.carcarhelp;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.zhy.autolayout.AutoLinearLayout;

public class HomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = (DrawerLayout) view;
    view = finder.findRequiredView(source, R.id.ll_left, "field 'llLeft'");
    target.llLeft = (AutoLinearLayout) view;
  }

  public static void reset(HomeActivity target) {
    target.drawerLayout = null;
    target.llLeft = null;
  }
}
