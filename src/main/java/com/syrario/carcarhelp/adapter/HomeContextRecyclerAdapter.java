/*
 * Shows each child category's name in an item_home_context cell and reports the tapped cell's
 * position to the listener set with setItemClickListener. The adapter keeps the list it is given,
 * so item count and names follow that list. A tap made before a listener is set does nothing.
 */
package com.syrario.carcarhelp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.bean.Gory;

import java.util.List;

/**
 * Cells of the child-category grid inside a category row. A tap reports the cell to
 * ViewClickListener.
 */
public class HomeContextRecyclerAdapter extends RecyclerView.Adapter<HomeContextRecyclerAdapter.MyViewHolder> {
    private List<Gory.DataBean.ChildBean> mDatas;
    private Context context;
    private ViewClickListener listener;

    public HomeContextRecyclerAdapter(List<Gory.DataBean.ChildBean> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView adds the cell itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_context, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tv_context.setText(mDatas.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set yet, the tap is ignored.
                if (listener != null) {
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
        this.listener = listener;
    }

    //点击事件接口
    public interface ViewClickListener {
        void onItemClick(int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_context;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_context = (TextView) itemView.findViewById(R.id.tv_context);
        }
    }
}
