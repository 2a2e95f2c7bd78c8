/*
 * Shows the close layout and finishes within the same onCreate call, so the screen closes as soon
 * as it opens.
 */
package com.syrario.carcarhelp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

//打开后立即关闭的空页面
public class CLoseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_close);
        finish();
    }
}
