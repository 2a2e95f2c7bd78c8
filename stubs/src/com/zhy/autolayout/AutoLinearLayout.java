// Stand-in for AutoLayout (com.zhy.autolayout.AutoLinearLayout): the library rescales its children's sizes from a
// design size given in the manifest; with none given here it lays out as the plain LinearLayout it extends.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context) {
        super(context);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
