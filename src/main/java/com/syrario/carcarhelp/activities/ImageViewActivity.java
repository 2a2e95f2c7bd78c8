/*
 * Shows one image full screen with zoom. onCreate reads the "img" extra, a path relative to
 * Content.BaseUrl, and enables the PhotoView's gestures. It then loads the image into the view
 * asynchronously and plays an animation from and to the view's current info. The back arrow
 * finishes the activity.
 */
package com.syrario.carcarhelp.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.library.Info;
import com.bm.library.PhotoView;
import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.base.BaseActivity;
import com.syrario.carcarhelp.http.Content;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageViewActivity extends BaseActivity {
    private ImageView iv_left;
    private  TextView titles;
    private PhotoView photoView;
    private ImageView img;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setImageResource(R.drawable.zuoxh);
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titles = (TextView) findViewById(R.id.tv_title);
        titles.setVisibility(View.VISIBLE);
        titles.setText("图片详情");
        String url = getIntent().getStringExtra("img");


        photoView = (PhotoView)findViewById(R.id.img);
        // Turns on the PhotoView's zoom and pan gestures before the image is loaded.
        photoView.enable();
        Info info = photoView.getInfo();
        img = new ImageView(getBaseContext());
        // Content.BaseUrl is prepended because callers pass only the relative path.
        ImageLoader.getInstance().displayImage(Content.BaseUrl + url, photoView);
        photoView.animaFrom(info);
        photoView.animaTo(info, new Runnable() {
            @Override
            public void run() {
            }
        });
        // Sets the PhotoView's animation length to 1500 ms.
        photoView.setAnimaDuring(1500);
        photoView.getAnimaDuring();
        float maxScale = photoView.getMaxScale();
        photoView.setMaxScale(maxScale);
    }
}
