/*
 * Shows a list of relative picture paths as image cells. onCreateViewHolder inflates item_home_img
 * and the holder keeps its ImageView. onBindViewHolder joins each path to the base address and
 * hands the URL to the shared ImageLoader singleton, which fills the view. The list is held by
 * reference, so whoever passed it must call a notify method after changing it.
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
 * Cells of the picture grid inside a booking row. Paths are joined to Content.BaseUrl.
 */
public class HomeImgRecyclerAdapter extends RecyclerView.Adapter<HomeImgRecyclerAdapter.MyViewHolder> {
    /**
     * Relative paths, one per cell. The list must be non-null, because getItemCount reads its size
     * with no check.
     */
    private List<String> mDatas;
    private Context context;

    public HomeImgRecyclerAdapter(List<String> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_img, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Example: a path "img/a.jpg" becomes Content.BaseUrl directly followed by "img/a.jpg". No
        // separator is inserted, so the path must fit the base as it is.
        ImageLoader.getInstance().displayImage(Content.BaseUrl + mDatas.get(position), holder.iv_img);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_img;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }
}
