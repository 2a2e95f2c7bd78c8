/*
 * Backs a ListView of shops from a list of Shop.DataBean.ListBean, reusing row views and keeping
 * each row's ViewHolder in the view's tag. For each position, getView writes a fixed open-status
 * label, the shop name, opening hours built from the start and end values, door-service support
 * from is_door, the address and an avatar. The avatar is loaded through ImageLoader from
 * Content.BaseUrl joined to the avatar path.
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
import com.syrario.carcarhelp.bean.Shop;
import com.syrario.carcarhelp.http.Content;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchStoreAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    Context context;
    List<Shop.DataBean.ListBean> mDatas;


    public SearchStoreAdapter(Context context, List<Shop.DataBean.ListBean> list) {
        this.context = context;
        mDatas = list;
        layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return mDatas.size();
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

        private TextView tv_name, tv_shopname, shangmen, name_shengfen, distance;
        private ImageView iv_salesclerk;

        public ViewHolder(View itemView) {
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_shopname = (TextView) itemView.findViewById(R.id.tv_shopname);
            shangmen = (TextView) itemView.findViewById(R.id.shangmen);
            name_shengfen = (TextView) itemView.findViewById(R.id.name_shengfen);
            iv_salesclerk = (ImageView) itemView.findViewById(R.id.iv_salesclerk);
            distance = (TextView) itemView.findViewById(R.id.distance);
            // Setting the tag here is what lets getView recover the holder from reused views.
            itemView.setTag(this);


        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.storelist_item, parent, false);
            holder = new ViewHolder(convertView);
        }
        // The tag is read in both cases, since the constructor stored it on new views.
        holder = (ViewHolder) convertView.getTag();
        // This is the same fixed text for every shop and is not read from the data.
        holder.tv_name.setText("营业状况：营业中");
        holder.tv_shopname.setText(mDatas.get(position).getName());
        // With a start of "8" and an end of "18", this reads 营业时间：8点-18点.
        holder.name_shengfen.setText("营业时间：" + mDatas.get(position).getBusiness_start() + "点-" + mDatas.get(position).getBusiness_end() + "点");
        // Only "1" and "0" set text. Any other value leaves whatever a reused view showed before.
        if (mDatas.get(position).getIs_door().equals("1")) {
            holder.shangmen.setText("上门服务:支持");
        } else if (mDatas.get(position).getIs_door().equals("0")) {
            holder.shangmen.setText("上门服务:不支持");
        }
        // The distance view carries the address, after a label and a tab.
        holder.distance.setText("地址：\t" + mDatas.get(position).getAddress());
        ImageLoader.getInstance().displayImage(Content.BaseUrl + mDatas.get(position).getAvatar(), holder.iv_salesclerk);
        return convertView;
    }
}
