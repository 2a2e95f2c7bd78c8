/*
 * Lists clerks from a list of Salesclerk.DataBean.UserBean in a RecyclerView. Each row shows the
 * mobile after a 店员： label, the identify text, and an avatar loaded from Content.BaseUrl joined to
 * the avatar path. The row's three layouts, jiuyuan, hujiao and kefu, report clicks to one
 * ViewClickListener as the row position with type 1, 2 or 3. The caller tells the buttons apart by
 * that type code.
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
import com.syrario.carcarhelp.bean.Salesclerk;
import com.syrario.carcarhelp.http.Content;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SaleskRecyclerAdapter extends RecyclerView.Adapter<SaleskRecyclerAdapter.ViewHolder> {

    Context context;
    List<Salesclerk.DataBean.UserBean> mDatas;
    Salesclerk.DataBean datas;
    /**
     * Shared by all rows and all three click areas; it must be set before any click because the
     * handlers call it without a check.
     */
    private ViewClickListener listener;


    public SaleskRecyclerAdapter(Context context, List<Salesclerk.DataBean.UserBean> mDatas, Salesclerk.DataBean datas) {
        this.context = context;
        this.mDatas = mDatas;
        this.datas = datas;
    }

    //第一步
    //自定义ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name, price, name_shengfen;
        private ImageView iv_salesclerk;
        private LinearLayout jiuyuan, hujiao, kefu;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            price = (TextView) itemView.findViewById(R.id.price);
            name_shengfen = (TextView) itemView.findViewById(R.id.name_shengfen);
            iv_salesclerk = (ImageView) itemView.findViewById(R.id.iv_salesclerk);
            jiuyuan = (LinearLayout) itemView.findViewById(R.id.jiuyuan);
            hujiao = (LinearLayout) itemView.findViewById(R.id.hujiao);
            kefu = (LinearLayout) itemView.findViewById(R.id.kefu);
        }
    }

    //第二步
    //创建并返回ViewHolder；
    // 加载item子布局,即服务item的布局，并创建ViewHolder 一样的，仅加载布局。
    @Override
    public SaleskRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A null root means the item layout's own layout_* attributes are not applied by a parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.salesclerk_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    //第三步
    //将数据和界面进行绑定的操作；
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.tv_name.setText("店员：" + mDatas.get(position).getMobile());
        holder.name_shengfen.setText(mDatas.get(position).getIdentify());
        // The path is appended to BaseUrl with no separator added, so the two must join into a
        // valid URL as they stand.
        ImageLoader.getInstance().displayImage(Content.BaseUrl+mDatas.get(position).getAvatar(), holder.iv_salesclerk);

        // position is final and captured at bind time, so each handler reports the index the row
        // had when bound.
        holder.jiuyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 marks jiuyuan.
                listener.onItemClick(position, 1);
            }
        });
        holder.hujiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 marks hujiao.
                listener.onItemClick(position, 2);
            }
        });
        holder.kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 3 marks kefu.
                listener.onItemClick(position, 3);
            }
        });

    }
    
    /**
     * type is the click-area code set in onBindViewHolder, 1 to 3.
     */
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
