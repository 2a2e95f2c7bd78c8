/*
 * Shows a list of saved addresses, one adress_item row per entry, with the recipient's name, the
 * mobile number, the full address and an icon that marks the default address. Each row has three
 * controls: the icon, an edit button and a delete button. Their taps all go to a single
 * ViewClickListener as the row position plus a type code. The list passed in is read directly on
 * every bind and count, and the listener must be set before any of these controls is tapped.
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
import com.syrario.carcarhelp.bean.Adress;

import java.util.List;

public class AdressRecyclerAdapter extends RecyclerView.Adapter<AdressRecyclerAdapter.MyViewHolder> {
    /**
     * Receives all three per-row actions; set via setItemClickListener.
     */
    private ViewClickListener listener;
    private List<Adress.DataBean> mDatas;
    private Context context;

    public AdressRecyclerAdapter(List<Adress.DataBean> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context = context;
    }

    @Override
    public AdressRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = (LayoutInflater.from(parent.getContext())).inflate(R.layout.adress_item, null);
        return new AdressRecyclerAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdressRecyclerAdapter.MyViewHolder holder, final int position) {
        holder.adress_name.setText(mDatas.get(position).getShip_name());
        holder.adress_num.setText(mDatas.get(position).getShip_mobile());
        // Prefix and address are joined with no separator, so "A" and "B" show as "AB".
        holder.adress_dizhi.setText(mDatas.get(position).getPre_name()+mDatas.get(position).getAddress());
        // is_default is compared as the string "1"; any other value, such as "0", gets the plain
        // icon. The value must be non-null because equals is called on it.
        if (mDatas.get(position).getIs_default().equals("1")){
            holder.iv_moren.setImageResource(R.mipmap.quandui);
        }else {
            holder.iv_moren.setImageResource(R.mipmap.quan);
        }

        //默认地址
        holder.iv_moren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 is a tap on the default-marker icon. The position is the one captured
                // when this row was bound.
                listener.onItemClick(position, 1);
            }
        });

        //编辑地址
        holder.adress_compile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 is a tap on the edit button.
                listener.onItemClick(position, 2);
            }
        });
        //删除地址
        holder.adress_delet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 3 is a tap on the delete button.
                listener.onItemClick(position, 3);
            }
        });

    }

    //自定义点击事件，可返回行数
    public interface ViewClickListener {
        /**
         * The type is 1, 2 or 3, as sent by the three click handlers in onBindViewHolder.
         */
        void onItemClick(int position, int type);
    }

    /**
     * Replaces any earlier listener, because one listener serves all three actions.
     */
    public void setItemClickListener(AdressRecyclerAdapter.ViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return mDatas.size();
    }

    /**
     * Looks up the row's child views once per inflated view, so rebinding a recycled row skips
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView adress_name,adress_num;
        private TextView adress_dizhi;
        private ImageView iv_moren;
        private Button adress_compile,adress_delet;

        public MyViewHolder(View itemView) {
            super(itemView);
            adress_name = (TextView) itemView.findViewById(R.id.adress_name);
            adress_num = (TextView) itemView.findViewById(R.id.adress_num);
            adress_dizhi = (TextView) itemView.findViewById(R.id.adress_dizhi);
            iv_moren = (ImageView) itemView.findViewById(R.id.iv_moren);
            adress_compile = (Button) itemView.findViewById(R.id.adress_compile);
            adress_delet = (Button) itemView.findViewById(R.id.adress_delet);
        }
    }

}
