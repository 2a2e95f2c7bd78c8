/*
 * Lists news entries with date, HTML-rendered title and thumbnail, and also reports taps on a row.
 * onBindViewHolder sets a click listener on each row view. That listener passes the row's position
 * to the ItemClickListener stored by setItemClickListeners. The setter must therefore be called
 * before the user can tap a row.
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

public class NewsRecyclerAdapter1 extends RecyclerView.Adapter<NewsRecyclerAdapter1.MyViewHolder> {
        private Context context;

    public NewsRecyclerAdapter1(List<News.DataBean> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context = context;
    }



    private List<News.DataBean> mDatas;


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //返回的itemview
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item,null);
            NewsRecyclerAdapter1.MyViewHolder holder=new NewsRecyclerAdapter1.MyViewHolder(view);

            return  holder;

        }

        @Override
        public void onBindViewHolder(NewsRecyclerAdapter1.MyViewHolder holder, final int position) {
            holder.news_data.setText(mDatas.get(position).getCtime());
            String title = mDatas.get(position).getTitle();

            // Html.fromHtml renders tags in the title as styling instead of showing them as text.
            holder.news_content.setText(Html.fromHtml(title));
            // The image address is Content.BaseUrl followed by the item's thumb path.
            ImageLoader.getInstance().displayImage(Content.BaseUrl+mDatas.get(position).getThumb(),holder.iv_news);
            // The click listener is set again on every bind, so a recycled row view reports the
            // position it was last bound to.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listeners.onItemClicks(position);
                }
            });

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
            return mDatas.size();
        }

       //点击事件
       private  ItemClickListener listeners;
       /**
        * Stores the single receiver of row taps; a later call replaces the earlier one.
        */
       public  void  setItemClickListeners(ItemClickListener listeners){
           this.listeners =listeners;
       }

       /**
        * The position it receives is the value captured when the row was bound.
        */
       public   interface  ItemClickListener{
            void onItemClicks(int position);
       }
}
