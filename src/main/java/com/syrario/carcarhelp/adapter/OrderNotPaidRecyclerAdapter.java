/*
 * Lists orders, each showing its time, order number, total, a status label and a nested list of
 * its goods drawn by OrderNotPaidItemRecyclerAdapter. onBindViewHolder maps the order_status code
 * to a label and shows the cancel and promptly buttons only for status "1"; codes "2" to "7" hide
 * both. Taps go out through two listeners that are set separately. ViewClickListener gets the
 * position plus a button type for delet, promptly and cancel, and ItemClickListener gets the
 * position when the row itself is tapped. Both setters must be called before any of these taps can
 * happen, because the handlers call the listeners directly.
 */
package com.syrario.carcarhelp.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.bean.OderNotPaid;

import java.util.List;

public class OrderNotPaidRecyclerAdapter extends RecyclerView.Adapter<OrderNotPaidRecyclerAdapter.MyViewHolder> {

        private Context context;

    public OrderNotPaidRecyclerAdapter(List<OderNotPaid.DataBean> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context = context;
    }

    private List<OderNotPaid.DataBean> mDatas;





        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //返回的itemview

            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.notfaid_item,null);
            OrderNotPaidRecyclerAdapter.MyViewHolder holder=new OrderNotPaidRecyclerAdapter.MyViewHolder(view);

            return  holder;

        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.data.setText(mDatas.get(position).getCtime());
            holder.order_nums.setText(mDatas.get(position).getOrder_sn());
            // Only orders with a goods list get a nested adapter; the one-column GridLayoutManager
            // lays the goods out as a plain vertical list.
            if (mDatas.get(position).getGoods()!=null){
                holder.hrl_item.setLayoutManager(new GridLayoutManager(context,1));
                // A new item adapter is built on every bind, over this order's own goods list.
                OrderNotPaidItemRecyclerAdapter adapter = new OrderNotPaidItemRecyclerAdapter(mDatas.get(position).getGoods(),context);
                holder.hrl_item.setAdapter(adapter);
            }
            // The total appears after a label and a yuan sign as the raw amount from the bean.
            holder.good_price.setText("总计：￥"+mDatas.get(position).getTotal_amount());
            // The status is compared as a string; for example "1" shows 待支付 with both buttons
            // visible, while "3" shows 待发货 and hides them.
            if (mDatas.get(position).getOrder_status().equals("1")){
                    holder.status.setText("待支付");
                // a recycled holder may have the buttons hidden
                holder.cancel.setVisibility(View.VISIBLE);
                holder.promptly.setVisibility(View.VISIBLE);
            }else if (mDatas.get(position).getOrder_status().equals("2")){
                holder.status.setText("已取消");
                holder.cancel.setVisibility(View.GONE);
                holder.promptly.setVisibility(View.GONE);
            }else if (mDatas.get(position).getOrder_status().equals("3")){
                holder.status.setText("待发货");
                holder.cancel.setVisibility(View.GONE);
                holder.promptly.setVisibility(View.GONE);
            }else if (mDatas.get(position).getOrder_status().equals("4")){
                holder.status.setText("待收货");
                holder.cancel.setVisibility(View.GONE);
                holder.promptly.setVisibility(View.GONE);
            }else if (mDatas.get(position).getOrder_status().equals("5")){
                holder.status.setText("已完成");
                holder.cancel.setVisibility(View.GONE);
                holder.promptly.setVisibility(View.GONE);
            }else if (mDatas.get(position).getOrder_status().equals("6")){
                holder.status.setText("申请退货中");
                holder.cancel.setVisibility(View.GONE);
                holder.promptly.setVisibility(View.GONE);
            }else if (mDatas.get(position).getOrder_status().equals("7")){
                holder.status.setText("退货完成");
                holder.cancel.setVisibility(View.GONE);
                holder.promptly.setVisibility(View.GONE);
            }
                // All four click listeners are set again on every bind, so they send the position
                // of the order this holder now shows; the type number tells the listener which
                // button was pressed.
                holder.delet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        listener.onItemClick(position,1);
                }
            });
            holder.promptly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position,2);
                }
            });
            holder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position,3);
                }
            });
            // Taps on the row itself go to the second listener, not the button listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listeners.onItemClicks(position);
                }
            });

        }
        public  interface ViewClickListener{
            /**
             * type is 1 for delet, 2 for promptly and 3 for cancel, as sent from onBindViewHolder.
             */
            void onItemClick(int position,int type);
        }
        public  interface ItemClickListener{
            void onItemClicks(int position);
        }
        //点击事件
        private  ViewClickListener listener;
        /**
         * Holds the one receiver for button taps; calling this again replaces it.
         */
        public  void  setItemClickListener(ViewClickListener listener){
            this.listener =listener;
        }
    //点击事件
    private  ItemClickListener listeners;
    /**
     * Holds the one receiver for whole-row taps; calling this again replaces it.
     */
    public  void  setItemClickListeners(ItemClickListener listeners){
        this.listeners =listeners;
    }
        @Override
        public int getItemCount() {
            // There is one row per order in mDatas.
            return mDatas.size();
        }
        public class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView data,order_nums,status,good_price;
            private Button delet,promptly,cancel;
            private RecyclerView hrl_item;
            public MyViewHolder(View itemView) {
                super(itemView);
                data= (TextView) itemView.findViewById(R.id.data);
                order_nums= (TextView) itemView.findViewById(R.id.order_nums);
                status= (TextView)itemView.findViewById(R.id.status);
                good_price= (TextView) itemView.findViewById(R.id.good_price);
                delet= (Button) itemView.findViewById(R.id.delet);
                promptly= (Button) itemView.findViewById(R.id.promptly);
                // hrl_item is the nested list that shows the order's goods.
                hrl_item= (RecyclerView) itemView.findViewById(R.id.hrl_item);
                cancel= (Button) itemView.findViewById(R.id.cancel);
            }
        }
    }
