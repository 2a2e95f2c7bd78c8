package com.syrario.carcarhelp.activities.base;

import android.support.v7.app.AppCompatActivity;

/** Common base of the shop screens. */
public class BaseActivity extends AppCompatActivity {
}
