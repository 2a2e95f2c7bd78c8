/*
 * Shows one news item from four string extras put by NewsActivity: the thumbnail path, time, title
 * and HTML body. initView must run first so the views exist when initData fills them; only the
 * image is fetched from the network.
 */
package com.syrario.carcarhelp.activities.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.base.BaseActivity;
import com.syrario.carcarhelp.utils.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NewsDetailActvity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_left;
    private TextView news_data;
    private TextView news_content;
    private ImageView iv_news;
    private TextView tv_content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetail);
        initView();
        initData();
    }

    private void initData() {
        // The extra holds a path, so the app's base URL is prefixed before the image loader
        // fetches it into iv_news.
        ImageLoader.getInstance().displayImage(AppUtils.URL + getIntent().getStringExtra("newurl"),iv_news);
        news_content.setText(getIntent().getStringExtra("newtitle"));
        news_data.setText(getIntent().getStringExtra("newdata"));
        // The body arrives as HTML markup; Html.fromHtml turns the tags into styled text so they
        // do not show as raw text.
        tv_content.setText(Html.fromHtml(getIntent().getStringExtra("newcontent")));
    }





    private void initView() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_news = (ImageView) findViewById(R.id.iv_news);
        news_content = (TextView) findViewById(R.id.news_content);
        news_data = (TextView) findViewById(R.id.news_data);
        tv_content = (TextView) findViewById(R.id.tv_content);
        iv_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
