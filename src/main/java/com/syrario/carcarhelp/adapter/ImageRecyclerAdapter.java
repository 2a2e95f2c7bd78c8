/*
 * Turns a list of relative picture paths into full-width image rows and reports taps by index.
 * onBindViewHolder loads each picture through the ImageLoader singleton and attaches a fresh click
 * listener to the row. That listener reads the ViewClickListener field at tap time, so
 * setItemClickListener may be called before or after the rows are bound. The list is held by
 * reference and must be non-null for getItemCount.
 */
package com.syrario.carcarhelp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.http.Content;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The pictures of a product's detail page, one per row. Paths are joined to Content.BaseUrl.
 */
public class ImageRecyclerAdapter extends RecyclerView.Adapter<ImageRecyclerAdapter.MyViewHolder> {
    private Context context;
    private List<String> mDatas;
    /**
     * Null until setItemClickListener is called; taps before then do nothing.
     */
    private ViewClickListener listener;

    public ImageRecyclerAdapter(Context context, List<String> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The URL is Content.BaseUrl with the path appended unchanged.
        ImageLoader.getInstance().displayImage(Content.BaseUrl + mDatas.get(position), holder.iv_image);
        // A new listener is set on every bind, so a recycled view drops the listener from its
        // earlier position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the index this row was bound with. The caller uses it to look up its
                    // own list.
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
        private ImageView iv_image;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }
}
