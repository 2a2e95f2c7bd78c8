/*
 * Binds the three views that RescueListAcitivty uses. inject looks up each view by id in the
 * source through the finder, which requires the view to exist, and casts it into the matching
 * field. reset sets the same three fields back to null.
 */
package com.syrario.carcarhelp.activities;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrario.carcarhelp.R;

public class RescueListAcitivty$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final RescueListAcitivty target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.gv_rescue, "field 'gvRescue'");
    target.gvRescue = (GridView) view;
  }

  public static void reset(RescueListAcitivty target) {
    target.ivLeft = null;
    target.tvTitle = null;
    target.gvRescue = null;
  }

}
