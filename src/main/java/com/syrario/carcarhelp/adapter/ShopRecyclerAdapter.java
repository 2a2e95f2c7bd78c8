/*
 * Shows goods from a list of ShopBean.DataBean.GoodsBean in a RecyclerView. Each cell shows the
 * price, a sales count after 销量：, and a thumbnail loaded through ImageLoader from Content.BaseUrl
 * joined to the thumb path. A tap on any cell sends its bind-time position to one
 * itemClickListener, which must be set before the first tap.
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
import com.syrario.carcarhelp.bean.ShopBean;
import com.syrario.carcarhelp.http.Content;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopRecyclerAdapter extends RecyclerView.Adapter<ShopRecyclerAdapter.ViewHolder> {

    Context context;
    List<ShopBean.DataBean.GoodsBean> mDatas;
    private itemClickListener listener;


    public ShopRecyclerAdapter(Context context, List<ShopBean.DataBean.GoodsBean> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    //第一步
    //自定义ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView commodoty_iv;
        private TextView commodity_tv, num;

        public ViewHolder(View itemView) {
            super(itemView);

            commodoty_iv = (ImageView) itemView.findViewById(R.id.commodoty_iv);
            commodity_tv = (TextView) itemView.findViewById(R.id.commodity_tv);
            num = (TextView) itemView.findViewById(R.id.num);
        }
    }

    //第二步
    //创建并返回ViewHolder；
    // 加载item子布局,即服务item的布局，并创建ViewHolder 一样的，仅加载布局。
    @Override
    public ShopRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A null root means the item layout's own layout_* attributes are not applied by a parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.commodity_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    //第三步
    //将数据和界面进行绑定的操作；
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Prefixing the empty string turns the price into a String. setText then shows it as text
        // even if the getter returns a number, which setText(int) would read as a resource id.
        holder.commodity_tv.setText(""+mDatas.get(position).getPrice());
        holder.num.setText("销量："+mDatas.get(position).getSale_amount());
        // The path is appended with no separator added, so it must join BaseUrl into a valid URL
        // as stored.
        ImageLoader.getInstance().displayImage(Content.BaseUrl+mDatas.get(position).getThumb(), holder.commodoty_iv);

        // The final position is captured here, so the callback gets the index from bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    //自定义点击事件接口（自定义，删除，点击列表的回调）
    public interface itemClickListener {
        void onItemClick(int pos);
    }

    //向外部提供的方法，实现内外联系，由外部使用此adapter调用
    public void setItemClickListener(itemClickListener listener) {
        this.listener = listener;
    }


    //第四步
    //获取数据的数量；
    @Override
    public int getItemCount() {
        return mDatas.size();
    }

}
