/*
 * Shows a list of reviews, one evaluate_item row per entry, with the reviewer's name, the time, a
 * rating label, the comment text and the reviewer's avatar. The list passed in is read directly on
 * every bind and count, and nothing in a row responds to clicks.
 */
package com.syrario.carcarhelp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.bean.Evaluate;
import com.syrario.carcarhelp.http.Content;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EvluateRecyclerAdapter extends RecyclerView.Adapter<EvluateRecyclerAdapter.ViewHolder> {
    Context context;
    List<Evaluate.DataBean> mDatas;

    public EvluateRecyclerAdapter(Context context, List<Evaluate.DataBean> datas) {
        this.context = context;
        this.mDatas = datas;
    }

    @Override
    public EvluateRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = (LayoutInflater.from(parent.getContext())).inflate(R.layout.evaluate_item, null);
        return new EvluateRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EvluateRecyclerAdapter.ViewHolder holder, int position) {
        // The user name goes into the view held as num.
        holder.num.setText(mDatas.get(position).getUser_name());
        holder.data.setText(mDatas.get(position).getCtime());
        // The level is a string, and only "1", "2" and "3" map to labels; any other value leaves
        // the label text unchanged. equals is called on the value, so the level must be non-null.
        if (mDatas.get(position).getLevel().equals("1")){
            holder.jibie.setText("好评");
        } else if (mDatas.get(position).getLevel().equals("2")){
            holder.jibie.setText("中评");
        } else if (mDatas.get(position).getLevel().equals("3")){
            holder.jibie.setText("差评");
        }

        holder.tv_pinglun.setText(mDatas.get(position).getComment());
        //头像
        ImageLoader.getInstance().displayImage(Content.BaseUrl + mDatas.get(position).getUser_avatar(), holder.iv_touxiang);

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Looks up the five child views once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView num, data,jibie,tv_pinglun;
        private ImageView iv_touxiang;

        public ViewHolder(View itemView) {
            super(itemView);
            num = (TextView) itemView.findViewById(R.id.num);
            data = (TextView) itemView.findViewById(R.id.data);
            jibie = (TextView) itemView.findViewById(R.id.jibie);
            tv_pinglun = (TextView) itemView.findViewById(R.id.tv_pinglun);
            iv_touxiang = (ImageView) itemView.findViewById(R.id.iv_touxiang);

        }
    }
}
