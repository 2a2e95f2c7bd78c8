/*
 * Shows a list of shops, one business_item row per entry, with the name, opening hours, distance,
 * door-service support, address and avatar. Each row has four tappable areas, and each reports to
 * one ViewClickListener with a type code from 1 to 4. A tap on the rest of the row reports to a
 * separate ItemClickListener. The two listeners are set by overloaded setItemClickListener
 * methods, one per interface, so both calls are needed before the row can be used. The data list
 * is read directly on every bind and count.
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
import com.syrario.carcarhelp.bean.Business;
import com.syrario.carcarhelp.bean.Salesclerk;
import com.syrario.carcarhelp.http.Content;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BusinessRecyclerAdapter extends RecyclerView.Adapter<BusinessRecyclerAdapter.ViewHolder> {
    Context context;
    List<Business.DataBean> mDatas;
    /**
     * onBindViewHolder never reads this field, so the rows depend only on mDatas.
     */
    Salesclerk.DataBean datas;
    /**
     * Receives whole-row taps.
     */
    private ItemClickListener mlistener;
    /**
     * Receives taps on the four action areas with a type code.
     */
    private ViewClickListener listener;


    public BusinessRecyclerAdapter(Context context, List<Business.DataBean> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public BusinessRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = (LayoutInflater.from(parent.getContext())).inflate(R.layout.business_item, null);
        return new BusinessRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BusinessRecyclerAdapter.ViewHolder holder, final int position) {
        // The status text is the same for every row, whatever the data holds.
        holder.tv_name.setText("营业状况：营业中");
        holder.tv_shopname.setText(mDatas.get(position).getName());
        // The hours are built from start and end values, so a start of 8 and an end of 18 give the
        // hours text followed by "8点-18点".
        holder.name_shengfen.setText("营业时间："+mDatas.get(position).getBusiness_start()+"点-"+mDatas.get(position).getBusiness_end()+"点");
        // The distance value is printed as given and suffixed with km; no rounding is done here.
        holder.distance.setText("距离:" + mDatas.get(position).getDistance() + "km");
        // Only the is_door values 1 and 0 set this text; for any other value this call leaves the
        // text as it was.
        if (mDatas.get(position).getIs_door() == 1) {
            holder.shangmen.setText("上门服务:支持");
        } else if (mDatas.get(position).getIs_door() == 0) {
            holder.shangmen.setText("上门服务:不支持");
        }
        holder.tv_adress.setText(mDatas.get(position).getAddress());

        //头像
        ImageLoader.getInstance().displayImage(Content.BaseUrl + mDatas.get(position).getAvatar(), holder.iv_salesclerk);

        holder.jiuyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 comes from the jiuyuan area.
                listener.onItemClick(position, 1);

            }
        });
        holder.hujiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 comes from the hujiao area.
                listener.onItemClick(position, 2);

            }
        });
        //导航
        holder.daohang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 3 comes from the daohang area.
                listener.onItemClick(position, 3);

            }
        });
        //在线客服
        holder.kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 4 comes from the kefu area.
                listener.onItemClick(position, 4);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps go to mlistener, not to listener.
                mlistener.onItemClick(position);
            }
        });
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Takes an ItemClickListener and stores it in mlistener.
     */
    public void setItemClickListener(BusinessRecyclerAdapter.ItemClickListener listener) {
        this.mlistener = listener;
    }

    public interface ViewClickListener {
        void onItemClick(int position, int type);
    }

    /**
     * Takes a ViewClickListener and stores it in listener.
     */
    public void setItemClickListener(BusinessRecyclerAdapter.ViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name,tv_shopname,distance,shangmen;
        private TextView tv_adress,name_shengfen;
        private ImageView iv_salesclerk;
        private LinearLayout jiuyuan,hujiao,kefu,daohang;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_shopname = (TextView) itemView.findViewById(R.id.tv_shopname);
            distance = (TextView) itemView.findViewById(R.id.distance);
            shangmen = (TextView) itemView.findViewById(R.id.shangmen);
            tv_adress= (TextView) itemView.findViewById(R.id.tv_adress);
            name_shengfen= (TextView) itemView.findViewById(R.id.name_shengfen);
            iv_salesclerk= (ImageView) itemView.findViewById(R.id.iv_salesclerk);
            jiuyuan= (LinearLayout) itemView.findViewById(R.id.jiuyuan);
            hujiao= (LinearLayout) itemView.findViewById(R.id.hujiao);
            kefu= (LinearLayout) itemView.findViewById(R.id.kefu);
            daohang= (LinearLayout) itemView.findViewById(R.id.daohang);
        }
    }
}
