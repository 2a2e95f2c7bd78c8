package com.syrario.carcarhelp.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Activities kept so that they can be closed together. */
public class CloseActivityClass {

    public static List<Activity> activityList = new ArrayList<Activity>();
}
