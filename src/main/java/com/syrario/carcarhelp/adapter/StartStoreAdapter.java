/*
 * Supplies shop rows to a list through BaseAdapter. A recycled view is reused when one is offered;
 * otherwise item_start_store is inflated and a holder caching its three views is stored in the
 * tag. Each call then overwrites name, address and avatar, so a recycled row keeps nothing from a
 * previous shop. getCount counts a null list as empty, and ids equal positions.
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
 * List of the star shops on the home page: avatar, name and address. Rows are recycled through
 * the view tag.
 */
public class StartStoreAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    Context context;
    List<HomePageBean.DataEntity.ShopEntity> mDatas;

    public StartStoreAdapter(Context context, List<HomePageBean.DataEntity.ShopEntity> list) {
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
        private ImageView iv_store;
        private TextView tv_store_name, tv_store_address;

        public ViewHolder(View itemView) {
            iv_store = (ImageView) itemView.findViewById(R.id.iv_store);
            tv_store_name = (TextView) itemView.findViewById(R.id.tv_store_name);
            tv_store_address = (TextView) itemView.findViewById(R.id.tv_store_address);
            // getView reads the holder back from this tag.
            itemView.setTag(this);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_start_store, parent, false);
            // Not assigned: the tag set by the constructor is the only reference needed.
            new ViewHolder(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tv_store_name.setText(mDatas.get(position).getName());
        // Puts a fixed label and a tab before the address. A null address is appended as the text
        // "null" by string concatenation.
        holder.tv_store_address.setText("地址：\t" + mDatas.get(position).getAddress());
        // The avatar path is appended to Content.BaseUrl unchanged and loaded by the ImageLoader
        // singleton.
        ImageLoader.getInstance().displayImage(Content.BaseUrl + mDatas.get(position).getAvatar(), holder.iv_store);
        return convertView;
    }
}
