/*
 * Prepares a shared title bar layout for a screen. The constructor reads the system status bar
 * height, and each init method sizes and shows or hides the "sturs" spacer with it. initTitlebar
 * wires the back view to finish the Activity, sets the title and keeps the right button, "more"
 * and gougou views. ShowR_btn, showMore and show_gougou use those kept views, so they need
 * initTitlebar to run first. initMainTitleBar makes this object the click listener for the drawer
 * and message views instead.
 */
package com.syrario.distribution.TitleBar;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.syrario.carcarhelp.R;
import com.syrario.distribution.Application.MyApplication;
import com.syrario.distribution.Datas.PublicDatas;

public class MytitleBar implements View.OnClickListener {
    /**
     * Cast to Activity when the back view is tapped, so initTitlebar needs an Activity context.
     */
    Context context;
    private View more, gougou;
    private TextView r_btn, title_t;

    /**
     * Height in pixels of the system status bar, used to size the spacer; it stays 0 when the
     * system resource is not found.
     */
    int statusBarHeight = 0;

    public MytitleBar(Context context) {
        this.context = context;
        getstatusBarH();
    }

    /**
     * Fills r_btn, title_t, more and gougou, which ShowR_btn, showMore and show_gougou then use;
     * calling those first would dereference null fields.
     */
    public void initTitlebar(View titlebar, String titlename) {
        TextView sturs = (TextView) titlebar.findViewById(R.id.sturs);
        // The spacer takes its visibility from MyApplication.havaSt and is given the status bar
        // height, so the bar's content starts below the status bar.
        sturs.setVisibility(MyApplication.havaSt);
        sturs.setHeight(statusBarHeight);
        View finish_ac = titlebar.findViewById(R.id.finish_ac);
        finish_ac.setVisibility(View.VISIBLE);
        gougou = titlebar.findViewById(R.id.gougou);
        r_btn = (TextView) titlebar.findViewById(R.id.r_btn);
        finish_ac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
        title_t = (TextView) titlebar.findViewById(R.id.title_name);
        title_t.setText(titlename);
        more = titlebar.findViewById(R.id.more);
    }

    public void ShowR_btn(String name, int size, View.OnClickListener onClickListener) {
        r_btn.setText(name);
        // A size of 0 keeps the text size from the layout; for example 16 sets 16sp.
        if (size != 0) {
            r_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        r_btn.setVisibility(View.VISIBLE);
        r_btn.setOnClickListener(onClickListener);
    }


    /**
     * Returns the view so the caller can work with it further, for example to anchor something to
     * it.
     */
    public View showMore(View.OnClickListener onClickListener) {
        more.setVisibility(View.VISIBLE);
        more.setOnClickListener(onClickListener);
        return more;
    }

    public void initMainTitleBar(View view) {
        // Reads the height again before sizing the spacer, then registers this object's onClick
        // for both open_dr and open_messg.
        getstatusBarH();
        Log.e("initMainTitleBar", "initMainTitleBar: " + MyApplication.havaSt);
        TextView sturs = (TextView) view.findViewById(R.id.sturs);
        sturs.setVisibility(MyApplication.havaSt);
        sturs.setHeight(statusBarHeight);
        view.findViewById(R.id.open_dr).setOnClickListener(this);
        view.findViewById(R.id.open_messg).setVisibility(View.VISIBLE);
        view.findViewById(R.id.open_messg).setOnClickListener(this);
    }

    public void initFragmentTitleBar(View view, String titlename) {
        TextView sturs = (TextView) view.findViewById(R.id.sturs);
        sturs.setVisibility(MyApplication.havaSt);
        sturs.setHeight(statusBarHeight);
        ((TextView) view.findViewById(R.id.title_name)).setText(titlename);
    }


    @Override
    public void onClick(View v) {
        // Only open_dr has a case here; it opens the drawer held in PublicDatas.main_drawer from
        // the left edge.
        switch (v.getId()) {
            case R.id.open_dr:
                PublicDatas.main_drawer.openDrawer(Gravity.LEFT);
                break;
        }
    }

    public void getstatusBarH() {
        // getIdentifier returns 0 when the resource is missing, and then statusBarHeight keeps its
        // earlier value.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            Log.e("statusBarHeight", "getstatusBarH: " + statusBarHeight);
        }
    }

    /**
     * Shows the gougou view and replaces the title set by initTitlebar.
     */
    public void show_gougou(String titleanme) {
        gougou.setVisibility(View.VISIBLE);
        title_t.setText(titleanme);
    }
}
