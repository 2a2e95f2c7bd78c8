/*
 * Fills a RecyclerView with paid-order rows taken from a list of Paid.DataBean. Each row shows the
 * order time and number, the order's goods stacked as lines, the order total, and a status label
 * chosen from a numeric status code. Clicks leave the adapter through two callback fields. The
 * delet and shouhuo buttons report the row position with a type code, and a tap on the whole row
 * reports only the position. Both listeners must be set before the first click, because the
 * handlers call them without a null check.
 */
package com.syrario.carcarhelp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.bean.Paid;
import com.syrario.carcarhelp.http.Content;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderPaidRecyclerAdapter extends RecyclerView.Adapter<OrderPaidRecyclerAdapter.MyViewHolder> {


    /**
     * The list is stored as passed, not copied, and getItemCount reads its size directly.
     */
    private List<Paid.DataBean> mDatas;
    private Context context;
    /**
     * Receives button clicks as (position, type): type 1 comes from delet and type 2 from shouhuo.
     */
    private ViewClickListener listener;
    /**
     * Receives taps on the whole row, with only the position.
     */
    private ItemClickListener listeners;


    public OrderPaidRecyclerAdapter(List<Paid.DataBean> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context = context;
    }

    //第一步
    //自定义ViewHolder
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView data,order_nums,status,tv_name,tv_price,tv_num,good_price;
        private ImageView iv_shop;
        private Button delet,shouhuo;
        public MyViewHolder(View itemView) {
            super(itemView);
            data = (TextView) itemView.findViewById(R.id.data);
            order_nums = (TextView) itemView.findViewById(R.id.order_nums);
            status = (TextView) itemView.findViewById(R.id.status);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            good_price = (TextView) itemView.findViewById(R.id.good_price);
            iv_shop = (ImageView) itemView.findViewById(R.id.iv_shop);
            delet = (Button) itemView.findViewById(R.id.delet);
            shouhuo = (Button) itemView.findViewById(R.id.shouhuo);
        }
    }

    //第二步
    //创建并返回ViewHolder；
    // 加载item子布局,即服务item的布局，并创建ViewHolder 一样的，仅加载布局。
    @Override
    public OrderPaidRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With a null root, the item layout's own layout_width and layout_height attributes are
        // not applied by a parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderfaid_item, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    //第三步
    //将数据和界面进行绑定的操作；
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        holder.data.setText(mDatas.get(position).getCtime());
        holder.order_nums.setText(mDatas.get(position).getOrder_sn());
        // Each good of the order adds a line under those of the goods before it.
        for (int i = 0; i <mDatas.get(position).getGoods().size() ; i++) {
            // The i == 0 case starts from an empty string, which clears text left by a recycled
            // holder. For goods A and B, pass 0 sets "A" and pass 1 sets "A\nB".
            holder.tv_name.setText((i == 0 ? "" : holder.tv_name.getText() + "\n") + mDatas.get(position).getGoods().get(i).getGoods_name());
            holder.tv_price.setText((i == 0 ? "" : holder.tv_price.getText() + "\n") + "￥"+mDatas.get(position).getGoods().get(i).getGoods_price());
            holder.tv_num.setText((i == 0 ? "" : holder.tv_num.getText() + "\n") + "数量："+mDatas.get(position).getGoods().get(i).getBuy_num());
            // This runs inside the loop, so an order with no goods leaves the total, names,
            // prices, counts and image as they were bound for an earlier row.
            holder.good_price.setText("总计：￥"+mDatas.get(position).getTotal_amount());
            // Each pass targets the same ImageView, so the thumbnail left showing is the last
            // good's.
            ImageLoader.getInstance().displayImage(Content.BaseUrl+mDatas.get(position).getGoods().get(i).getThumb(), holder.iv_shop);
        }
        // Codes "1" to "7" each map to a label, and only "4" shows the shouhuo button. Every
        // branch sets the visibility explicitly because holders are reused across rows.
        if (mDatas.get(position).getOrder_status().equals("1")) {
            holder.status.setText("待支付");
            holder.shouhuo.setVisibility(View.GONE);

        } else if (mDatas.get(position).getOrder_status().equals("2")) {
            holder.status.setText("已取消");
            holder.shouhuo.setVisibility(View.GONE);
        } else if (mDatas.get(position).getOrder_status().equals("3")) {
            holder.status.setText("待发货");
            holder.shouhuo.setVisibility(View.GONE);
        } else if (mDatas.get(position).getOrder_status().equals("4")) {
            holder.status.setText("待收货");
            holder.shouhuo.setVisibility(View.VISIBLE);
        } else if (mDatas.get(position).getOrder_status().equals("5")) {
            holder.status.setText("已完成");
            holder.shouhuo.setVisibility(View.GONE);
        } else if (mDatas.get(position).getOrder_status().equals("6")) {
            holder.status.setText("申请退货中");
            holder.shouhuo.setVisibility(View.GONE);
        } else if (mDatas.get(position).getOrder_status().equals("7")) {
            holder.status.setText("退货完成");
            holder.shouhuo.setVisibility(View.GONE);
        }


        // position is captured at bind time, so the callback reports the index the row had when it
        // was bound.
        holder.delet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, 1);
            }
        });
        holder.shouhuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, 2);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listeners.onItemClicks(position);
            }
        });
    }




    //自定义点击事件接口（自定义，删除，点击列表的回调）
    public interface ViewClickListener {
        void onItemClick(int pos, int type);
    }

    //自定义点击事件接口（自定义，删除，点击列表的回调）
    public interface ItemClickListener {
        void onItemClicks(int pos);
    }

    //向外部提供的方法，实现内外联系，由外部使用此adapter调用
    public void setItemClickListener(ViewClickListener listener) {
        this.listener = listener;
    }

    //向外部提供的方法，实现内外联系，由外部使用此adapter调用
    public void setItemClickListeners(ItemClickListener listener) {
        this.listeners = listener;
    }

    //第四步
    //获取数据的数量；
    @Override
    public int getItemCount() {
        return mDatas.size();
    }

}
