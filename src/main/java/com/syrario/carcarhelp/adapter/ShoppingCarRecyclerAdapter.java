/*
 * Shows a shopping cart in a RecyclerView, one row per ShopCar.DataBean with thumbnail, name,
 * price, quantity, a checkbox and delete and add buttons. The adapter keeps its own list, filled
 * by the list constructor or replaced wholesale by AddDatas, which also redraws every row. Button
 * taps go to the itemClickListener with the row position and a type code, and checkbox changes go
 * to the allCheck callback. The adapter never edits the beans itself, so the quantity shown
 * changes only when new data is passed in.
 */
package com.syrario.carcarhelp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.bean.ShopCar;
import com.syrario.carcarhelp.utils.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCarRecyclerAdapter extends RecyclerView.Adapter<ShoppingCarRecyclerAdapter.ViewHolder> {
    Context context;
    /**
     * Owned list: the constructor and AddDatas copy elements into it, so later edits to the
     * caller's list are not shown until it is passed in again.
     */
    private List<ShopCar.DataBean> mData = new ArrayList<>();
    /**
     * Must be set before any delete or add button is tapped, since the click handlers call it
     * directly.
     */
    private itemClickListener listener;
    /**
     * Optional: checkbox changes are dropped while it is null.
     */
    private allCheck mCallBack;

    public ShoppingCarRecyclerAdapter(Context context) {
        this.context = context;
    }

    public ShoppingCarRecyclerAdapter(List<ShopCar.DataBean> mData, Context context) {
        this.mData.addAll(mData);
        this.context = context;
    }

    /**
     * Replaces rather than appends, so passing an empty list empties the cart.
     * notifyDataSetChanged rebinds every visible row, which also resets each checkbox from its
     * bean's ischeck.
     */
    public void AddDatas(List<ShopCar.DataBean> mData) {
        this.mData.clear();
        this.mData.addAll(mData);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopcar_item, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Thumbnail paths are relative; AppUtils.URL is prepended to form the address the image
        // loader fetches.
        ImageLoader.getInstance().displayImage(AppUtils.URL + mData.get(position).getGoods_thumb(), holder.iv_shop);
        // Concatenation hands setText text, so a numeric value is displayed rather than taken as a
        // resource id.
        holder.shop_price.setText("" + mData.get(position).getGoods_price());
        holder.btn_detail_num.setText("" + mData.get(position).getBuy_num());
        holder.shop_name.setText(mData.get(position).getGoods_name());
        // The handler keeps the bind-time position, so a tap reports that index even if the list
        // changes without a rebind.
        holder.btn_detail_delet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, 1);
            }
        });
        holder.btn_detail_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, 2);
            }
        });
        // Detach the recycled holder's old listener so restoring the state doesn't report it for a stale position
        holder.getCheckBox().setOnCheckedChangeListener(null);
        holder.getCheckBox().setChecked(mData.get(position).ischeck());
        // Only the position and new state are reported; the bean's ischeck is not updated here, so
        // it is left to the receiver whether to store it.
        holder.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mCallBack != null) {
                    mCallBack.OnCheckListener(isChecked, position);
                }
            }
        });
    }

    public void setItemClickListener(itemClickListener listener) {
        this.listener = listener;
    }


    /**
     * type is a code, not a boolean: 1 from the delete button, 2 from the add button.
     */
    public interface itemClickListener {
        void onItemClick(int position, int type);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView shop_name;
        CheckBox iv_ck;
        Button btn_detail_add, btn_detail_delet;
        TextView btn_detail_num;
        TextView shop_price;
        ImageView iv_shop;

        public CheckBox getCheckBox() {
            return iv_ck;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            this.shop_name = (TextView) itemView.findViewById(R.id.shop_name);
            this.iv_shop = (ImageView) itemView.findViewById(R.id.iv_shop);
            this.iv_ck = (CheckBox) itemView.findViewById(R.id.iv_ck);
            this.shop_price = (TextView) itemView.findViewById(R.id.shop_price);
            this.btn_detail_num = (TextView) itemView.findViewById(R.id.btn_detail_num);
            this.btn_detail_delet = (Button) itemView.findViewById(R.id.btn_detail_delet);
            this.btn_detail_add = (Button) itemView.findViewById(R.id.btn_detail_add);
        }
    }


    public void setCallBack(allCheck pCallBack) {
        mCallBack = pCallBack;
    }

    public interface allCheck {

        void OnCheckListener(boolean isChecked, int position);

        void OnItemCheckListener(boolean isChecked, int position, int price);

    }
}
