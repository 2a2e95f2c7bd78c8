/*
 * Lists delivery addresses from a list of Adress.DataBean in a RecyclerView. Each row shows the
 * recipient name, mobile and address text. A default-address marker image is shown only when
 * is_default is "1". A tap anywhere on a row reports its position to the single
 * onitemClickListener, which must be set before the first tap.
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
import com.syrario.carcarhelp.bean.Adress;

import java.util.List;

public class SelectAdressRecyclerAdapter extends RecyclerView.Adapter<SelectAdressRecyclerAdapter.MyViewHolder> {


    private List<Adress.DataBean> mDatas;
    private Context context;
    /**
     * Called on every row tap; it is dereferenced without a null check.
     */
    private onitemClickListener listener;

    public SelectAdressRecyclerAdapter(List<Adress.DataBean> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context = context;
    }

    //第一步
    //自定义ViewHolder
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView adress_name, adress_num, adress_dizhi;
        private ImageView adress_moren_xuanze;
        public MyViewHolder(View itemView) {
            super(itemView);
            adress_name = (TextView) itemView.findViewById(R.id.adress_name);
            adress_num = (TextView) itemView.findViewById(R.id.adress_num);
            adress_dizhi = (TextView) itemView.findViewById(R.id.adress_dizhi);
            adress_moren_xuanze = (ImageView) itemView.findViewById(R.id.adress_moren_xuanze);

        }
    }

    //第二步
    //创建并返回ViewHolder；
    // 加载item子布局,即服务item的布局，并创建ViewHolder 一样的，仅加载布局。
    @Override
    public SelectAdressRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A null root means the item layout's own layout_* attributes are not applied by a parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selectadress_item, null);
        SelectAdressRecyclerAdapter.MyViewHolder holder = new SelectAdressRecyclerAdapter.MyViewHolder(view);
        return holder;
    }

    //第三步
    //将数据和界面进行绑定的操作；
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.adress_name.setText(mDatas.get(position).getShip_name());
        holder.adress_num.setText(mDatas.get(position).getShip_mobile());
        holder.adress_dizhi.setText(mDatas.get(position).getAddress());
        // Both branches set visibility because holders are reused. Without the GONE branch, a
        // non-default row could keep the marker from an earlier default row.
        if (mDatas.get(position).getIs_default().equals("1")) {
            holder.adress_moren_xuanze.setVisibility(View.VISIBLE);
            // The image is set each time the marker is shown, so it does not depend on the
            // layout's initial source.
            holder.adress_moren_xuanze.setImageResource(R.drawable.morenxhh);
        } else {
            holder.adress_moren_xuanze.setVisibility(View.GONE);
        }

        // position is captured at bind time, so the callback reports the index the row had when
        // bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    //自定义点击事件接口（自定义，删除，点击列表的回调）
    public interface onitemClickListener {
        void onItemClick(int pos);
    }

    //向外部提供的方法，实现内外联系，由外部使用此adapter调用
    public void setItemClickListener(onitemClickListener listener) {
        this.listener = listener;
    }


    //第四步
    //获取数据的数量；
    @Override
    public int getItemCount() {
        return mDatas.size();
    }

}
