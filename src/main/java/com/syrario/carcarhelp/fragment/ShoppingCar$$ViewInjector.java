/*
 * Binds the view fields of a ShoppingCar to views found by id in a given source, and clears them
 * again. inject runs when the fragment's view is created, before any field is used; reset runs
 * when that view is destroyed, so the fragment no longer holds those views.
 */
package com.syrario.carcarhelp.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrario.carcarhelp.R;

public class ShoppingCar$$ViewInjector {
  /**
   * Each lookup is required: when an id is missing, the Finder fails with an error whose quoted
   * text names the field. Each cast assumes the layout declares that view type.
   */
  public static void inject(ButterKnife.Finder finder, final com.syrario.carcarhelp.fragment.ShoppingCar target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_commodity_num, "field 'tvCommodityNum'");
    target.tvCommodityNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_settlement_price, "field 'tvSettlementPrice'");
    target.tvSettlementPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.bt_settlement, "field 'btSettlement'");
    target.btSettlement = (Button) view;
    view = finder.findRequiredView(source, R.id.bt_continue_shopping, "field 'btContinueShopping'");
    target.btContinueShopping = (Button) view;
  }

  public static void reset(com.syrario.carcarhelp.fragment.ShoppingCar target) {
    target.ivLeft = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvCommodityNum = null;
    target.tvSettlementPrice = null;
    target.btSettlement = null;
    target.btContinueShopping = null;
  }
}
