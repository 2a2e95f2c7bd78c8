/*
 * Binds HomeActivity's drawer and left panel fields to views found by id in source, and clears
 * both in reset. Each lookup is required, so inject must run after the layout holding those ids is
 * set.
 */
package com.syrario.carcarhelp.activities;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.syrario.carcarhelp.R;
import com.zhy.autolayout.AutoLinearLayout;

public class HomeActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, HomeActivity target, Object source)
  {
    View drawerLayoutView = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = ((DrawerLayout)drawerLayoutView);
    View llLeftView = finder.findRequiredView(source, R.id.ll_left, "field 'llLeft'");
    target.llLeft = ((AutoLinearLayout)llLeftView);
  }

  /**
   * Nulls both bound fields, so the activity no longer points at the views once the layout is torn
   * down.
   */
  public static void reset(HomeActivity target)
  {
    target.drawerLayout = null;
    target.llLeft = null;
  }
}
