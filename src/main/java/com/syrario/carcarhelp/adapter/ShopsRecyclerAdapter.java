/*
 * Lists shop goods in a RecyclerView, binding each Shops.DataBean to a row with its price, name
 * and a thumbnail loaded from Content.BaseUrl plus the item's relative path. The adapter holds the
 * caller's list itself rather than a copy, so changes to that list appear once the caller notifies
 * the adapter. Rows have no click handling.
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
import com.syrario.carcarhelp.bean.Shops;
import com.syrario.carcarhelp.http.Content;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopsRecyclerAdapter extends RecyclerView.Adapter<ShopsRecyclerAdapter.ViewHolder> {
Context context;
    List<Shops.DataBean> mDatas;

    public ShopsRecyclerAdapter(Context context, List<Shops.DataBean> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row uses shops_item, whatever the view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shops_item, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // commodity_tv receives the price text and num the goods name.
        holder.commodity_tv.setText(mDatas.get(position).getPrice());
        holder.num.setText(mDatas.get(position).getGoods_name());
        ImageLoader.getInstance().displayImage(Content.BaseUrl+mDatas.get(position).getThumb(),holder.commodoty_iv);
       }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView commodoty_iv;
        private TextView commodity_tv;
        private TextView num;

        public ViewHolder(View itemView) {
            super(itemView);
            this.commodoty_iv = (ImageView) itemView.findViewById(R.id.commodoty_iv);
            this.commodity_tv = (TextView) itemView.findViewById(R.id.commodity_tv);
            this.num = (TextView) itemView.findViewById(R.id.num);
        }
    }

}
