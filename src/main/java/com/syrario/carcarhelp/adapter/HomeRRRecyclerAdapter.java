/*
 * Lists posts, showing the author, text and time, each after a label, above a three-column grid of
 * the post's pictures. On each bind, onBindViewHolder copies the post's image list into a new list
 * and hands it to a new HomeImgRecyclerAdapter nested in the row. Rows whose image list is null
 * get no inner adapter. The Hist.DataBean list given to the constructor supplies the rows and sets
 * their count.
 */
package com.syrario.carcarhelp.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.bean.Hist;

import java.util.ArrayList;
import java.util.List;

public class HomeRRRecyclerAdapter extends RecyclerView.Adapter<HomeRRRecyclerAdapter.MyViewHolder> {

        private Context context;

    public HomeRRRecyclerAdapter(List<Hist.DataBean> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context = context;
    }

    private List<Hist.DataBean> mDatas;


        //点击事件
        private HomeImgRecyclerAdapter adapter ;
        private ViewClickListener listener;
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //返回的itemview

            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rem,null);
            MyViewHolder holder=new MyViewHolder(view);

            return  holder;

        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Each label is joined to the raw field value by string concatenation, so a null field
            // shows as the text "null".
            holder.name.setText("用户："+mDatas.get(position).getUser_name());
            holder.cotent.setText("内容："+mDatas.get(position).getContent());

            holder.time.setText("时间："+mDatas.get(position).getCtime());

            // The inner grid has 3 columns and no vertical scrolling of its own, so all of a
            // post's pictures show in place while the outer list scrolls; a new layout manager is
            // set on every bind.
            holder.rcl_remen.setLayoutManager(new GridLayoutManager(context,3){
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
            // Only a null image list counts as no pictures; an empty list still goes through and
            // gives an empty grid.
            if (mDatas.get(position).getImg()!=null) {

                // The pictures are copied one by one into a separate list, which is the list the
                // inner adapter receives.
                List<String> images = new ArrayList<>();
                for (int i = 0; i < mDatas.get(position).getImg().size(); i++) {

                    String img = mDatas.get(position).getImg().get(i);
                    images.add(img);

                }

                adapter = new HomeImgRecyclerAdapter(images, context);
                holder.rcl_remen.setAdapter(adapter);
            } else {
                // a recycled holder must not keep the images of another item
                holder.rcl_remen.setAdapter(null);
            }


        }
        //设置点击事件
        public void setItemClickListener(ViewClickListener listener){
            this.listener=listener;
        }
        @Override
        public int getItemCount() {
            // There is one row per post in mDatas.
            return mDatas.size();
        }
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            TextView cotent;
            RecyclerView rcl_remen;
        TextView  time;
            public MyViewHolder(final View itemView) {
                super(itemView);
                //在此处绑定item布局的Id
                name= (TextView) itemView.findViewById(R.id.name);
                cotent= (TextView) itemView.findViewById(R.id.cotent);
                time= (TextView)itemView.findViewById(R.id.time);

                rcl_remen= (RecyclerView) itemView.findViewById(R.id.rcl_remen);


            }

        }
        //点击事件接口
        public  interface  ViewClickListener{
            public  void onItemClick(int position);
        }
    }
