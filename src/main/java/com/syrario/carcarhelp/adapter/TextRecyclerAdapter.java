/*
 * Lists category titles and reports taps by index. Each bind renders the title through
 * Html.fromHtml, so tags in the text become styling instead of appearing as literal text. Each
 * bind also attaches a new click listener that reads the ViewClickListener field at tap time. The
 * list is kept by reference and must be non-null, since getItemCount reads its size without a
 * check.
 */
package com.syrario.carcarhelp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.bean.News;

import java.util.List;

/**
 * News categories, one title per row. A tap reports the row to ViewClickListener.
 */
public class TextRecyclerAdapter extends RecyclerView.Adapter<TextRecyclerAdapter.MyViewHolder> {
    private List<News.DataBean> mDatas;
    private Context context;
    private ViewClickListener listener;

    public TextRecyclerAdapter(List<News.DataBean> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Example: "<b>Oil</b>" shows "Oil" in bold. A null title becomes empty text and never
        // reaches fromHtml.
        String title = mDatas.get(position).getTitle();
        // Titles may hold HTML markup, as in the news rows.
        holder.tv_text.setText(title == null ? "" : Html.fromHtml(title));
        // Replaces any listener left from the row's previous binding when the view is recycled.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the bound position, which the caller maps to its own list.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    //设置点击事件
    public void setItemClickListener(ViewClickListener listener) {
        // Only one listener is kept; a second call replaces the first.
        this.listener = listener;
    }

    //点击事件接口
    public interface ViewClickListener {
        void onItemClick(int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_text;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }
}
