// Stand-in for the maning zxing scanner (com.maning.library.zxing.CaptureActivity): no camera, the code's text is typed in.
package com.maning.library.zxing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/** OK returns 999 with "ScanResult"; cancel or back returns 777. */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Until OK: failure. The caller logs getDataString() on 777, so the intent carries a data uri.
        setResult(777, new Intent().setData(Uri.parse("scan:cancelled")));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText text = new EditText(this);
        text.setHint("扫描内容");
        root.addView(text);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(999, new Intent().putExtra("ScanResult", text.getText().toString().trim()));
                finish();
            }
        });
        root.addView(ok);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(cancel);
        setContentView(root);
    }
}
