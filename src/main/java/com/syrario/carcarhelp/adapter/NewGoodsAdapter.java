/*
 * Feeds a grid of goods cells using the BaseAdapter view-holder pattern. getView inflates
 * item_new_goods only when no recycled view is offered. The holder stores itself in the view's
 * tag, so later calls fetch the cached views instead of searching the layout again. getCount
 * treats a null list as empty, while getItem and getView index the list directly. Item ids are the
 * positions.
 */
package com.syrario.carcarhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.bean.HomePageBean;
import com.syrario.carcarhelp.http.Content;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of the new goods on the home page: picture, name and price. Rows are recycled through the
 * view tag.
 */
public class NewGoodsAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    Context context;
    List<HomePageBean.DataEntity.NewGoodsEntity> mDatas;

    public NewGoodsAdapter(Context context, List<HomePageBean.DataEntity.NewGoodsEntity> list) {
        this.context = context;
        mDatas = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        private ImageView iv_goods;
        private TextView tv_goods_name, tv_goods_price;

        public ViewHolder(View itemView) {
            iv_goods = (ImageView) itemView.findViewById(R.id.iv_goods);
            tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tv_goods_price = (TextView) itemView.findViewById(R.id.tv_goods_price);
            // Storing itself in the tag is what lets getView create the holder without keeping the
            // reference.
            itemView.setTag(this);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_new_goods, parent, false);
            // The result is not kept: the constructor has already put the holder into the tag that
            // is read just below.
            new ViewHolder(convertView);
        }
        // A recycled view comes back with the holder from an earlier call, so every field is set
        // again below.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tv_goods_name.setText(mDatas.get(position).getGoods_name());
        // Example: a price "25.00" shows as "￥25.00". The string is not parsed or rounded, and a
        // null price shows as "￥null" through string concatenation.
        holder.tv_goods_price.setText("￥" + mDatas.get(position).getPrice());
        // The thumbnail path is appended to Content.BaseUrl as is, and the ImageLoader singleton
        // fills the view.
        ImageLoader.getInstance().displayImage(Content.BaseUrl + mDatas.get(position).getThumb(), holder.iv_goods);
        return convertView;
    }
}
