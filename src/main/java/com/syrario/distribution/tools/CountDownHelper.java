package com.syrario.distribution.tools;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Count-down on the "get SMS code" button: disabled for 60 s showing the seconds left, then back
 * to its own text and enabled again.
 */
public class CountDownHelper {
    private static final int SECONDS = 60;
    private final TextView button;
    private final CharSequence text;

    public CountDownHelper(Context context, TextView button) {
        this.button = button;
        text = button.getText();
    }

    public void toStart() {
        button.setEnabled(false);
        button.setText(SECONDS + "秒后重新获取");
        new CountDownTimer(SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                button.setText(text);
                button.setEnabled(true);
            }
        }.start();
    }
}
