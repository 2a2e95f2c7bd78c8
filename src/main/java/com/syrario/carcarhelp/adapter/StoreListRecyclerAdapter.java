/*
 * Shows a list of stores in a RecyclerView, each row built from a Shop.DataBean.ListBean: name, a
 * fixed open status, opening hours, home-service support, address and an avatar image. The list is
 * the caller's reference, not a copy. Tapping anywhere on a row passes its position to the
 * ViewClickListener, so the caller looks the store up in its own list by that index.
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
import com.syrario.carcarhelp.bean.Salesclerk;
import com.syrario.carcarhelp.bean.Shop;
import com.syrario.carcarhelp.http.Content;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StoreListRecyclerAdapter extends RecyclerView.Adapter<StoreListRecyclerAdapter.ViewHolder> {
    List<Shop.DataBean.ListBean> mDatas;
    Context context;
    /**
     * Must be set before a row is tapped, since the row handler calls it directly.
     */
    private ViewClickListener listener;
    Salesclerk.DataBean datas;



    public StoreListRecyclerAdapter(Context context, List<Shop.DataBean.ListBean> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public StoreListRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.storelist_item, null);

        return new  StoreListRecyclerAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder( StoreListRecyclerAdapter.ViewHolder holder, final int position) {
        // The status line is a constant; no field of the bean is read for it.
        holder.tv_name.setText("营业状况：营业中");
        holder.tv_shopname.setText(mDatas.get(position).getName());
        // Start and end are inserted as returned: start "9" and end "21" give 营业时间：9点-21点.
        holder.name_shengfen.setText("营业时间："+mDatas.get(position).getBusiness_start()+"点-"+mDatas.get(position).getBusiness_end()+"点");
        // Only "1" and "0" set the service text; any other value leaves the text the recycled view
        // already had.
        if (mDatas.get(position).getIs_door().equals("1")){
            holder.shangmen.setText("上门服务:支持");
        }else if(mDatas.get(position).getIs_door().equals("0")){
            holder.shangmen.setText("上门服务:不支持");
        }
        // A tab separates the label from the address.
        holder.distance.setText("地址："+"\t"+mDatas.get(position).getAddress());
        ImageLoader.getInstance().displayImage(Content.BaseUrl + mDatas.get(position).getAvatar(), holder.iv_salesclerk);
        // The click covers the whole row and reports the bind-time position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }


    public void setItemClickListener(ViewClickListener listener) {
        this.listener = listener;
    }

    public interface ViewClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_name;
        private TextView tv_shopname;
        private TextView shangmen;
        private TextView name_shengfen;
        private ImageView iv_salesclerk;
        private TextView distance;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            this.tv_shopname = (TextView) itemView.findViewById(R.id.tv_shopname);
            this.shangmen = (TextView) itemView.findViewById(R.id.shangmen);
            this.name_shengfen = (TextView) itemView.findViewById(R.id.name_shengfen);
            this.iv_salesclerk = (ImageView) itemView.findViewById(R.id.iv_salesclerk);
            this.distance = (TextView) itemView.findViewById(R.id.distance);
        }
    }
}
