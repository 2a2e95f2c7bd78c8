/*
 * Shows a payment-complete screen with a title bar: the back arrow closes it, and the right-hand
 * "完成" text opens OrderActivity. One onClick method, registered on both views in initView, tells
 * the two apart by view id.
 */
package com.syrario.carcarhelp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.base.BaseActivity;

public class CompletepaymentActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_right;
    private TextView title;
    private ImageView iv_left;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.completionpayment);
        initView();

    }

    private void initView() {
        iv_left= (ImageView) findViewById(R.id.iv_left);
        title= (TextView) findViewById(R.id.tv_title);
        title.setText("完成支付");
        title.setVisibility(View.VISIBLE);
        tv_right= (TextView) findViewById(R.id.tv_right);
            iv_left.setVisibility(View.VISIBLE);
            tv_right.setVisibility(View.VISIBLE);
            iv_left.setImageResource(R.drawable.zuoxh);
            tv_right.setText("完成");
            iv_left.setOnClickListener(this);
            tv_right.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the two ids registered in initView reach this switch; any other id does nothing.
        switch (v.getId()){
            case R.id.iv_left:
               finish();
                break;
            case R.id.tv_right:
                Intent intent=new Intent(getBaseContext(),OrderActivity.class);
                // No finish follows, so this screen stays on the back stack behind OrderActivity.
                startActivity(intent);
                break;
        }
    }
}
