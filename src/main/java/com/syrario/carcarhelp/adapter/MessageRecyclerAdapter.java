/*
 * Binds each message entry to a row of three texts. The layout is inflated once per holder, and
 * the holder caches the three TextViews so binds skip the lookups. Each bind copies title, content
 * and ctime straight from the entry with no formatting, so the time appears exactly as the entry's
 * string. The list is kept by reference, and a null list makes getItemCount throw.
 */
package com.syrario.carcarhelp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.bean.Message;

import java.util.List;

/**
 * Pushed messages: title, text and time of each.
 */
public class MessageRecyclerAdapter extends RecyclerView.Adapter<MessageRecyclerAdapter.MyViewHolder> {
    private List<Message.DataBean.ListBean> mDatas;
    private Context context;

    public MessageRecyclerAdapter(List<Message.DataBean.ListBean> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each field is read from the entry at this position. The three setText calls overwrite
        // whatever a recycled row showed before, so no text from an earlier message can remain.
        holder.tv_title.setText(mDatas.get(position).getTitle());
        holder.tv_content.setText(mDatas.get(position).getContent());
        holder.tv_time.setText(mDatas.get(position).getCtime());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title, tv_content, tv_time;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
