/*
 * Binds the home page layout's views into the matching fields of a HomePage and clears them again;
 * inject must run before the fields are used, and reset drops the references when the view is torn
 * down.
 */
package com.syrario.carcarhelp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.view.MyGridView;
import com.syrario.carcarhelp.view.MyListView;
import com.sivin.Banner;

public class HomePage$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so an id missing from source fails at once, naming the
   * quoted field; a cast fails if the view at that id is of another class. jiuyuan, shop, food and
   * news stay plain View, so any view type fits there.
   */
  public static void inject(ButterKnife.Finder finder, final HomePage target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = (ImageView) view;
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_right_message, "field 'messege'");
    target.messege = (TextView) view;
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = (Banner) view;
    view = finder.findRequiredView(source, R.id.mgv_new_goods, "field 'mgvNewGoods'");
    target.mgvNewGoods = (MyGridView) view;
    view = finder.findRequiredView(source, R.id.mlv_star_store, "field 'mlvStarStore'");
    target.mlvStarStore = (MyListView) view;
    view = finder.findRequiredView(source, R.id.jiuyuan, "field 'jiuyuan'");
    target.jiuyuan = view;
    view = finder.findRequiredView(source, R.id.shop, "field 'shop'");
    target.shop = view;
    view = finder.findRequiredView(source, R.id.food, "field 'food'");
    target.food = view;
    view = finder.findRequiredView(source, R.id.more1, "field 'more1'");
    target.more1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.more2, "field 'more2'");
    target.more2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.news, "field 'news'");
    target.news = view;
  }

  /**
   * Nulls all twelve bound fields so the fragment holds no views after teardown.
   */
  public static void reset(HomePage target) {
    target.ivLeft = null;
    target.search = null;
    target.messege = null;
    target.banner = null;
    target.mgvNewGoods = null;
    target.mlvStarStore = null;
    target.jiuyuan = null;
    target.shop = null;
    target.food = null;
    target.more1 = null;
    target.more2 = null;
    target.news = null;
  }
}
