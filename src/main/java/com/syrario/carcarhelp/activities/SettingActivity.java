/*
 * Runs the settings screen: back, clearing the image cache, opening About, and logging out.
 * Logging out needs a saved token. It removes the token, clears user data through LocalDataSp and
 * AppUtils.Logout, opens the sign-in screen and closes this one.
 */
package com.syrario.carcarhelp.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.base.BaseActivity;
import com.syrario.carcarhelp.activities.logn.SignActivity;
import com.syrario.carcarhelp.utils.AppUtils;
import com.syrario.distribution.Datas.LocalDataSp;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Settings: clear the image cache, about, log out (the same steps as the drawer's log out).
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.clear_cache).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
        findViewById(R.id.logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.clear_cache://清除缓存
                // Clears the memory and disk caches only when ImageLoader has been initialised.
                // The success toast is shown in both cases.
                if (ImageLoader.getInstance().isInited()) {
                    ImageLoader.getInstance().clearMemoryCache();
                    ImageLoader.getInstance().clearDiskCache();
                }
                Toast.makeText(getBaseContext(), "清除缓存成功！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.about:
                startActivity(new Intent(getBaseContext(), AboutActivity.class));
                break;
            case R.id.logout://退出登录
                SharedPreferences user_info = getSharedPreferences("user_info", Context.MODE_PRIVATE);
                // An empty token means no one is logged in, so nothing is cleared.
                if (user_info.getString("token", "").equals("")) {
                    Toast.makeText(getBaseContext(), "您还没有登录!", Toast.LENGTH_SHORT).show();
                } else {
                    // commit writes synchronously and finishes before the remaining logout steps
                    // and the sign-in screen start.
                    user_info.edit().remove("token").commit();
                    LocalDataSp.clearUserData(this);
                    AppUtils.Logout();
                    Toast.makeText(getBaseContext(), "成功退出！", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getBaseContext(), SignActivity.class));
                    finish();
                }
                break;
        }
    }
}
