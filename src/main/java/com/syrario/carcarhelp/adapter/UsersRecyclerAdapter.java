/*
 * Turns a list of file paths into thumbnail cells. Each bind prefixes the path with the file
 * scheme and lets the ImageLoader singleton decode and show it. The holder keeps only the
 * ImageView. The list is held by reference, so additions made by the caller need a notify call
 * before they appear.
 */
package com.syrario.carcarhelp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrario.carcarhelp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Thumbnails of the photos picked for a booking. The paths are local files, so they are shown
 * through a file:// URI.
 */
public class UsersRecyclerAdapter extends RecyclerView.Adapter<UsersRecyclerAdapter.MyViewHolder> {
    /**
     * File paths, one per cell. The list must be non-null for getItemCount.
     */
    private ArrayList<String> mDatas;
    private Context context;

    public UsersRecyclerAdapter(ArrayList<String> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_users, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ImageLoader.getInstance().displayImage("file://" + mDatas.get(position), holder.iv_user);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_user;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_user = (ImageView) itemView.findViewById(R.id.iv_user);
        }
    }
}
