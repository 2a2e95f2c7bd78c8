/*
 * Shows category names and turns a row tap into an index callback. Each onBindViewHolder sets the
 * name and attaches a new click listener. The listener looks up the ViewClickListener field when
 * the tap happens, so a listener registered later still receives taps on rows bound earlier. The
 * list is kept by reference and may be null, in which case no rows are shown.
 */
package com.syrario.carcarhelp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.bean.Food;

import java.util.List;

/**
 * Category names in the category popup. A tap reports the row to ViewClickListener.
 */
public class ShopgoryRecyclerAdapter extends RecyclerView.Adapter<ShopgoryRecyclerAdapter.MyViewHolder> {
    private List<Food.DataBean> mDatas;
    private Context context;
    /**
     * Optional; taps are ignored while it is null.
     */
    private ViewClickListener listener;

    public ShopgoryRecyclerAdapter(List<Food.DataBean> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopgory, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The list is non-null here, because getItemCount returns 0 for null and no row is bound
        // in that case.
        holder.tv_gory_name.setText(mDatas.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the bound index. The caller reads its own list at that index to get
                    // the category.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The popup can open before the category request has answered.
        return mDatas == null ? 0 : mDatas.size();
    }

    //设置点击事件
    public void setItemClickListener(ViewClickListener listener) {
        // The field is replaced, not added to, so only the last listener set receives taps.
        this.listener = listener;
    }

    //点击事件接口
    public interface ViewClickListener {
        void onItemClick(int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_gory_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_gory_name = (TextView) itemView.findViewById(R.id.tv_gory_name);
        }
    }
}
