/*
 * Supplies rescue cells to a grid through BaseAdapter. getView reuses a recycled view when one is
 * given and reads the cached holder from its tag. It then sets the name and starts loading the
 * icon from Content.BaseUrl plus the item's img path. getCount has no null check, so the list must
 * exist before the grid asks for its count. Item ids are the positions.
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
import com.syrario.carcarhelp.bean.RescueList;
import com.syrario.carcarhelp.http.Content;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * GridView adapter for the rescue items: icon and name. Rows are recycled through the view tag.
 */
public class RescueListAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    Context context;
    List<RescueList.DataBean> mDatas;

    public RescueListAdapter(Context context, List<RescueList.DataBean> list) {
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
        private ImageView iv_rescue;
        private TextView tv_rescue_name;

        public ViewHolder(View itemView) {
            iv_rescue = (ImageView) itemView.findViewById(R.id.iv_rescue);
            tv_rescue_name = (TextView) itemView.findViewById(R.id.tv_rescue_name);
            // getView relies on this step, because it reads the holder back from the tag.
            itemView.setTag(this);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_rescue_list, parent, false);
            // Only the side effect on the tag is needed, so the new holder is not assigned.
            new ViewHolder(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tv_rescue_name.setText(mDatas.get(position).getName());
        // The img path is appended to Content.BaseUrl unchanged, and the ImageLoader singleton
        // fills the icon.
        ImageLoader.getInstance().displayImage(Content.BaseUrl + mDatas.get(position).getImg(), holder.iv_rescue);
        return convertView;
    }
}
