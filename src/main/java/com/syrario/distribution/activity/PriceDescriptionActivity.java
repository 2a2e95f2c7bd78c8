/*
 * Shows a static price-explanation layout under a title bar titled "价格说明", with a borderless
 * status bar; it has no data or logic of its own.
 */
package com.syrario.distribution.activity;

import android.os.Bundle;

import com.syrario.carcarhelp.R;
import com.syrario.distribution.TitleBar.MytitleBar;
import com.syrario.distribution.base.BaseActivity;

public class PriceDescriptionActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_price_description);
        showNoStatusBarContentview();
        new MytitleBar(this).initTitlebar(findViewById(R.id.title_bar),"价格说明");

    }
}
