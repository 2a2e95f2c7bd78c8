/*
 * Binds shops_item rows for shop goods, showing price, name and a thumbnail from Content.BaseUrl
 * plus the relative path, and adds a tap target. A tap on the row's lll_shop_1 layout hands the
 * whole Shops.DataBean for that row to the OnClickItem listener, which can be set or read at any
 * time. The list is the caller's own reference, so the caller has to notify the adapter after
 * changing it.
 */
package com.syrario.carcarhelp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.bean.Shops;
import com.syrario.carcarhelp.http.Content;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopspRecyclerAdapter extends RecyclerView.Adapter<ShopspRecyclerAdapter.ViewHolder> {
    Context context;
    List<Shops.DataBean> mDatas;
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnClickItem onClickItem;

    public ShopspRecyclerAdapter.OnClickItem getOnClickItem() {
        return onClickItem;
    }

    public void setOnClickItem(ShopspRecyclerAdapter.OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    public ShopspRecyclerAdapter(Context context, List<Shops.DataBean> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shops_item, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.commodity_tv.setText(mDatas.get(position).getPrice());
        holder.num.setText(mDatas.get(position).getGoods_name());
        ImageLoader.getInstance().displayImage(Content.BaseUrl + mDatas.get(position).getThumb(), holder.commodoty_iv);
        // The handler reads mDatas at tap time using the bind-time position, so if the list
        // changes without a rebind it delivers whichever item then sits at that index.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
             if (onClickItem != null) {
                 onClickItem.onClickItem(mDatas.get(position));
             }
         }
     });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView commodoty_iv;
        private TextView commodity_tv;
        private TextView num;
        /**
         * Tap target: the listener is attached to this layout rather than to itemView, so only
         * taps inside lll_shop_1 are reported.
         */
        private LinearLayout linearLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.commodoty_iv = (ImageView) itemView.findViewById(R.id.commodoty_iv);
            this.commodity_tv = (TextView) itemView.findViewById(R.id.commodity_tv);
            this.num = (TextView) itemView.findViewById(R.id.num);
            this.linearLayout = (LinearLayout) itemView.findViewById(R.id.lll_shop_1);

        }
    }

    public interface OnClickItem {
        void onClickItem(Shops.DataBean item);
    }
}
