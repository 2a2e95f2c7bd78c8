/*
 * Shows entries that each carry a time, a shop name and an avatar, with a delete button per row.
 * Two separate callbacks are wired: the delete button reports through LinerClickListener, and a
 * tap anywhere on the row reports through ViewClickListener. Both are set by overloads of
 * setItemClickListener. The overload that runs is chosen by the argument's compile-time type, so a
 * caller that wants both callbacks must call it twice.
 */
package com.syrario.carcarhelp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.bean.Liken;
import com.syrario.carcarhelp.http.Content;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AssociatedRecyclerAdapter extends RecyclerView.Adapter<AssociatedRecyclerAdapter.MyViewHolder> {
    private List<Liken.DataBean> mDatas;
    private Context context;
    /**
     * Receives whole-row taps with only the position.
     */
    private ViewClickListener listener;
    /**
     * Receives delete-button taps as position plus a type code.
     */
    private LinerClickListener deleteListener;


    public AssociatedRecyclerAdapter(List<Liken.DataBean> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context = context;
    }

    @Override
    public AssociatedRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = (LayoutInflater.from(parent.getContext())).inflate(R.layout.associat_item, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AssociatedRecyclerAdapter.MyViewHolder holder, final int position) {
        // The ctime value is shown exactly as received, with no date formatting.
        holder.news_data.setText(mDatas.get(position).getCtime());
        holder.shopname.setText(mDatas.get(position).getShop_name());
        //头像
        ImageLoader.getInstance().displayImage(Content.BaseUrl + mDatas.get(position).getAvatar(), holder.iv_news);

        // The delete button's click handler is separate from the row's, so a tap on it reports a
        // delete rather than a row tap.
        holder.btn_delet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is always 1 here, since delete is the only action sent through this
                // interface.
                deleteListener.onItemClick(position, 1);
            }
        });
        // Attached to the row's root view, so a tap anywhere outside the delete button lands here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    //自定义点击事件，可返回行数
    public interface LinerClickListener {
        void onItemClick(int position, int type);
    }

    /**
     * Takes a LinerClickListener and stores it in deleteListener, not in listener.
     */
    public void setItemClickListener(AssociatedRecyclerAdapter.LinerClickListener listener) {
        this.deleteListener = listener;
    }

    public interface ViewClickListener {
        void onItemClick(int position);
    }

    /**
     * Takes a ViewClickListener and stores it in listener, used for row taps.
     */
    public void setItemClickListener(AssociatedRecyclerAdapter.ViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Caches the four child views once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView news_data, shopname;
        private ImageView iv_news;
        private Button btn_delet;

        public MyViewHolder(View itemView) {
            super(itemView);
            news_data = (TextView) itemView.findViewById(R.id.news_data);
            shopname = (TextView) itemView.findViewById(R.id.shopname);
            iv_news = (ImageView) itemView.findViewById(R.id.iv_news);
            btn_delet = (Button) itemView.findViewById(R.id.btn_delet);
        }
    }
}
