/*
 * Displays search results held in the adapter's own ArrayList. adddata swaps the contents and
 * calls notifyDataSetChanged, after which RecyclerView binds the rows again. onCreateViewHolder
 * returns only Item holders, which onBindViewHolder casts back to fill in name, price and
 * thumbnail. Each bound row gets a click listener that starts DetailActivity with the item's id.
 * The elements are copied into the adapter's list, so callers may reuse or change their own list
 * without changing the rows shown.
 */
package com.syrario.carcarhelp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.DetailActivity;
import com.syrario.carcarhelp.bean.ShopSerchInfo;
import com.syrario.carcarhelp.http.Content;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods found by a search inside a shop. The adapter owns its list, which starts empty and is
 * changed only by adddata. A tap opens the product's detail page.
 */
public class ShopSerchRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    private final LayoutInflater inflate;
    /**
     * Starts empty, so getItemCount is 0 until the first adddata.
     */
    List<ShopSerchInfo.DataBean> data = new ArrayList<>();

    public ShopSerchRecyAdapter(Context context) {
        this.context = context;
        inflate = LayoutInflater.from(context);
    }

    /**
     * Replaces the results of the previous search with the given ones and redraws every row.
     */
    public void adddata(List<ShopSerchInfo.DataBean> data) {
        // The old contents are cleared first, so a null argument makes addAll throw after the
        // previous rows are already gone.
        this.data.clear();
        this.data.addAll(data);
        // Uses one full refresh instead of per-row notifications, since any row may have changed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Item(inflate.inflate(R.layout.item_shop_serch, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates nothing but Item.
        Item item = (Item) holder;
        // Declared final so the click listener below can capture the entry bound to this row.
        final ShopSerchInfo.DataBean dataBean = data.get(position);
        item.tv_goods_name.setText(dataBean.getGoods_name());
        // Shows the currency sign plus the raw price string, e.g. "8.8" gives "￥8.8".
        item.tv_goods_price.setText("￥" + dataBean.getPrice());
        ImageLoader.getInstance().displayImage(Content.BaseUrl + dataBean.getThumb(), item.iv_goods);
        item.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailActivity.class);
                // DetailActivity receives the product id under the key "detailID", and the reading
                // side must use the same key.
                intent.putExtra("detailID", dataBean.getId());
                // NEW_TASK lets startActivity work when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class Item extends RecyclerView.ViewHolder {
        ImageView iv_goods;
        TextView tv_goods_name, tv_goods_price;

        public Item(View itemView) {
            super(itemView);
            iv_goods = (ImageView) itemView.findViewById(R.id.iv_goods);
            tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tv_goods_price = (TextView) itemView.findViewById(R.id.tv_goods_price);
        }
    }
}
