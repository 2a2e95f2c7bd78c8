/*
 * Lists the goods inside one order, one row per GoodsBean, showing name, price, quantity and
 * thumbnail. OrderNotPaidRecyclerAdapter creates one of these adapters for each order row and
 * nests it there. This adapter only displays data and sets no click listeners.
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
import com.syrario.carcarhelp.bean.OderNotPaid;
import com.syrario.carcarhelp.http.Content;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderNotPaidItemRecyclerAdapter extends RecyclerView.Adapter<OrderNotPaidItemRecyclerAdapter.MyViewHolder> {

        private Context context;

    public OrderNotPaidItemRecyclerAdapter(List<OderNotPaid.DataBean.GoodsBean> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context = context;
    }

    private List<OderNotPaid.DataBean.GoodsBean> mDatas;





        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //返回的itemview

            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.notfaid_item_item,null);
            OrderNotPaidItemRecyclerAdapter.MyViewHolder holder=new OrderNotPaidItemRecyclerAdapter.MyViewHolder(view);

            return  holder;

        }

        @Override
        public void onBindViewHolder(OrderNotPaidItemRecyclerAdapter.MyViewHolder holder, final int position) {
            holder.tv_name.setText(mDatas.get(position).getGoods_name());
            // The price appears after a yuan sign as the raw value from the bean, with no number
            // formatting.
            holder.tv_price.setText("￥"+mDatas.get(position).getGoods_price());

            // The quantity appears after a label.
            holder.tv_num.setText("数量："+mDatas.get(position).getBuy_num()+"");
            // The thumb path is added to the end of Content.BaseUrl and loaded by Universal Image
            // Loader into iv_shop.
            ImageLoader.getInstance().displayImage(Content.BaseUrl+mDatas.get(position).getThumb(),holder.iv_shop);

        }

        @Override
        public int getItemCount() {
            // There is one row per item in the order.
            return mDatas.size();
        }
        public class MyViewHolder extends RecyclerView.ViewHolder{

            private TextView tv_name,tv_price,tv_num;
            private ImageView iv_shop;
            public MyViewHolder(View itemView) {
                super(itemView);
                // The name view is found under the id tv_name1 in the notfaid_item_item layout.
                tv_name= (TextView) itemView.findViewById(R.id.tv_name1);
                tv_price= (TextView) itemView.findViewById(R.id.tv_price);
                tv_num= (TextView) itemView.findViewById(R.id.tv_num);
                iv_shop= (ImageView) itemView.findViewById(R.id.iv_shop);
            }
        }
    }
