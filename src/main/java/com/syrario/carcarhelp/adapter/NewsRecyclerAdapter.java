/*
 * Lists news entries, each with its date, a title rendered from HTML and a thumbnail.
 * onBindViewHolder reads the News.DataBean at the row's position and fills the three views.
 * MyViewHolder looks these views up once, when the row view is created. Rows have no click
 * handling.
 */
package com.syrario.carcarhelp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.bean.News;
import com.syrario.carcarhelp.http.Content;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewsRecyclerAdapter extends RecyclerView.Adapter<NewsRecyclerAdapter.MyViewHolder> {
        private Context context;

    public NewsRecyclerAdapter(List<News.DataBean> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context = context;
    }



    private List<News.DataBean> mDatas;


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //返回的itemview
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item,null);
            NewsRecyclerAdapter.MyViewHolder holder=new NewsRecyclerAdapter.MyViewHolder(view);

            return  holder;

        }

        @Override
        public void onBindViewHolder(NewsRecyclerAdapter.MyViewHolder holder, int position) {
            holder.news_data.setText(mDatas.get(position).getCtime());
            String title = mDatas.get(position).getTitle();

            // Html.fromHtml turns tags in the title into styled text, so markup shows as
            // formatting rather than as raw tags.
            holder.news_content.setText(Html.fromHtml(title));
            // The thumb value is a path added to the end of Content.BaseUrl to form the full image
            // address; Universal Image Loader fetches it asynchronously and sets it on iv_news.
            ImageLoader.getInstance().displayImage(Content.BaseUrl+mDatas.get(position).getThumb(),holder.iv_news);

        }
    public class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView news_data,news_content;
        private ImageView iv_news;
        public MyViewHolder(View itemView) {
            super(itemView);
            news_data= (TextView) itemView.findViewById(R.id.news_data);
            news_content= (TextView) itemView.findViewById(R.id.news_content);
            iv_news= (ImageView) itemView.findViewById(R.id.iv_news);
        }
    }
        @Override
        public int getItemCount() {
            // There is one row per news entry in mDatas.
            return mDatas.size();
        }

}
