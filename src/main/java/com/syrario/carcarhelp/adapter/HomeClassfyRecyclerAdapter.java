/*
 * Shows each top-level category as a title above a three-column grid of its child categories, with
 * a HomeContextRecyclerAdapter nested inside every row. On each bind, onBindViewHolder builds a
 * new inner adapter and two lists, one of the children's ids and one of their names, both in the
 * same order as getChild(). The inner click handler uses the tapped child's index to pick from
 * both lists. It saves the chosen id and name in the "user_info" preferences, then opens
 * StoreActivity with that id.
 */
package com.syrario.carcarhelp.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.StoreActivity;
import com.syrario.carcarhelp.bean.Gory;

import java.util.ArrayList;
import java.util.List;

public class HomeClassfyRecyclerAdapter extends RecyclerView.Adapter<HomeClassfyRecyclerAdapter.MyViewHolder>  {

        private Context context;

    public HomeClassfyRecyclerAdapter(List<Gory.DataBean> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context = context;
    }

    private List<Gory.DataBean> mDatas;





        //点击事件
        private HomeContextRecyclerAdapter adapter ;
        private ViewClickListener listener;
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //返回的itemview

            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classfiy,null);
            MyViewHolder holder=new MyViewHolder(view);

            return  holder;

        }

@Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {


                holder.tv_class.setText(mDatas.get(position).getName());
                // The inner grid turns down vertical scrolling, so the outer list does all the
                // scrolling and each row shows every child cell; with 3 columns, seven children
                // take three rows.
                holder.rcl_class.setLayoutManager(new GridLayoutManager(context,3){
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                // A new inner adapter is made on every bind and the field keeps only the latest
                // one; the click listener below is attached to this same instance before the next
                // bind replaces it.
                adapter = new HomeContextRecyclerAdapter(mDatas.get(position).getChild(), context);
                holder.rcl_class.setAdapter(adapter);



            // ids and names line up with getChild() by index, so the child index passed to
            // onItemClick selects from both; +"" turns each value into its string form.
            final List<String> ids = new ArrayList<>();
            final List<String> names = new ArrayList<>();
            for (int i = 0;i<mDatas.get(position).getChild().size();i++){
                    names.add(mDatas.get(position).getChild().get(i).getName()+"");
            }

            for (int i = 0;i<mDatas.get(position).getChild().size();i++){
                ids.add(mDatas.get(position).getChild().get(i).getId()+"");
            }
            adapter.setItemClickListener(new HomeContextRecyclerAdapter.ViewClickListener() {
                // This position is the index of the tapped cell in the inner grid, not the outer
                // row; for children with ids 7 and 9, tapping the second cell gives ids.get(1),
                // which is "9".
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(context, StoreActivity.class);

                    intent.putExtra("category_id", ids.get(position));
                    intent.putExtra("name","dd");
                    intent.putExtra("shopsize","0");


                    // commit writes synchronously, so the category id and name are already stored
                    // when startActivity is called below.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor =sharedPreferences.edit();
                    editor.putString("category_id", ids.get(position));
                    editor.putString("category_name", names.get(position));
                    editor.commit();

                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                    // Activity, such as an application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });


        }
        //设置点击事件
        public void setItemClickListener(ViewClickListener listener){
            this.listener=listener;
        }
        @Override
        public int getItemCount() {
            // There is one outer row per top-level category in mDatas.
            return mDatas.size();
        }
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_class;
            RecyclerView rcl_class;
            public MyViewHolder(final View itemView) {
                super(itemView);
                //在此处绑定item布局的Id
                tv_class= (TextView) itemView.findViewById(R.id.tv_class);
                rcl_class= (RecyclerView) itemView.findViewById(R.id.rcl_class);


            }

        }
        //点击事件接口
        public  interface  ViewClickListener{
            public  void onItemClick(int position);
        }
    }
