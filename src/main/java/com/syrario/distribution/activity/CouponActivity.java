/*
 * Shows the coupon screen: it sets the layout, calls showNoStatusBarContentview from BaseActivity,
 * and adds a title bar with the coupon title. It loads no data.
 */
package com.syrario.distribution.activity;

import android.os.Bundle;

import com.syrario.carcarhelp.R;
import com.syrario.distribution.TitleBar.MytitleBar;
import com.syrario.distribution.base.BaseActivity;

public class CouponActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_coupon);
        showNoStatusBarContentview();
        MytitleBar mytitle = new MytitleBar(this);
        mytitle.initTitlebar(findViewById(R.id.title_bar), "优惠卷");
    }
}
