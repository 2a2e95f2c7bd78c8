/*
 * Lists rescue orders from a list of Rescue.DataBean in a RecyclerView. Each row shows the shop
 * name, mobile, time, a ￥-prefixed total and a payment note. The note and whether delet is enabled
 * depend on pay status, and for paid orders also on pay type. A delet click is reported to one
 * ViewClickListener with the row position and type 1, so setItemClickListener must be called
 * first.
 */
package com.syrario.carcarhelp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.bean.Rescue;

import java.util.List;

public class RescueRecyclerAdapter extends RecyclerView.Adapter<RescueRecyclerAdapter.MyViewHolder> {


    private List<Rescue.DataBean> mDatas;
    private Context context;
    private ViewClickListener listener;

    public RescueRecyclerAdapter(List<Rescue.DataBean> mDatas, final Context context) {
        this.mDatas = mDatas;
        this.context = context;
    }

    //第一步
    //自定义ViewHolder
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_shopname, tv_shopphone, tv_shopdata, tv_shopprice, tv_shopnews;
        private Button delet;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_shopname = (TextView) itemView.findViewById(R.id.tv_shopname);
            tv_shopphone = (TextView) itemView.findViewById(R.id.tv_shopphone);
            tv_shopdata = (TextView) itemView.findViewById(R.id.tv_shopdata);
            tv_shopprice = (TextView) itemView.findViewById(R.id.tv_shopprice);
            tv_shopnews = (TextView) itemView.findViewById(R.id.tv_shopnews);
            delet = (Button) itemView.findViewById(R.id.delet);


        }
    }

    //第二步
    //创建并返回ViewHolder；
    // 加载item子布局,即服务item的布局，并创建ViewHolder 一样的，仅加载布局。
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A null root means the item layout's own layout_* attributes are not applied by a parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rescue_item, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    //第三步
    //将数据和界面进行绑定的操作；
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tv_shopname.setText(mDatas.get(position).getShop_name());
        holder.tv_shopphone.setText(mDatas.get(position).getMobile());
        holder.tv_shopdata.setText(mDatas.get(position).getCtime());
        holder.tv_shopprice.setText("￥" + mDatas.get(position).getTotal_amount());
        // Status "1" shows the unpaid label and enables delet. Status "2" disables delet and shows
        // the payment channel instead.
        if (mDatas.get(position).getPay_status().equals("1")) {
            holder.tv_shopnews.setText("未支付");
            holder.delet.setEnabled(true);

        } else if (mDatas.get(position).getPay_status().equals("2")) {
            holder.delet.setEnabled(false);
            // A null or empty pay type, or "1", lands in the else branch and shows 支付宝. Any other
            // value passes the inner test, because it is already known non-empty, and shows 微信;
            // for example "2" gives 微信.
            if (mDatas.get(position).getPay_type() != null && !mDatas.get(position).getPay_type().equals("") && !mDatas.get(position).getPay_type().equals("1")) {
                if (!mDatas.get(position).getPay_type().equals("") || mDatas.get(position).getPay_type() != null || mDatas.get(position).getPay_type().equals("2")) {
                    holder.tv_shopnews.setText("微信");
                }
            } else {
                holder.tv_shopnews.setText("支付宝");
            }

        }

        // The listener is attached on every row, but a button disabled for status "2" delivers no
        // clicks.
        holder.delet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, 1);
            }
        });
    }


    //自定义点击事件接口（自定义，删除的回调）
    public interface ViewClickListener {
        void onItemClick(int pos, int type);
    }

    //向外部提供的方法，实现内外联系，由外部使用此adapter调用
    public void setItemClickListener(ViewClickListener listener) {
        this.listener = listener;
    }

    //第四步
    //获取数据的数量；
    @Override
    public int getItemCount() {
        return mDatas.size();
    }

}
