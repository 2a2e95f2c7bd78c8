/*
 * Lists the users in a follow list, one card for each entry of the list passed to the constructor.
 * Each card shows an avatar, a nickname, an age and job line and a sex icon. Tapping a card opens
 * NewUserActivity for that user's id. The adapter keeps the caller's list object and reads it on
 * every bind, so a change to that list must be followed by a notify call.
 */
package com.syrario.distribution.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrario.carcarhelp.R;
import com.syrario.distribution.Datas.Model.MyFollowInfo;
import com.syrario.distribution.Datas.PublicDatas;
import com.syrario.distribution.activity.NewUserActivity;
import com.lzy.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WDGZFollowRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    LayoutInflater inflater;
    private static final String TAG = "我的关注";
    MyFollowInfo info;
    int postionSize;
    List<MyFollowInfo.DataBean.MyBean> my;

    public enum ITEM_TYPE {title,body}

    public WDGZFollowRecyAdapter(Context context, List<MyFollowInfo.DataBean.MyBean> my) {
        this.context = context;
        this.info = info;
        inflater = LayoutInflater.from(context);
        // The caller's list is held as-is, and getItemCount and binding read it directly.
        this.my = my;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.item_follow,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        final MyFollowInfo.DataBean.MyBean myBean = my.get(position);
        viewHolder.nickname.setText(myBean.getNickname()==null?"闪送用户":myBean.getNickname());
        // Shows nothing when age is null; otherwise it shows age, a dot, then job_type or an empty
        // string. For example, age 25 with a null job_type gives "25.".
        viewHolder.hangye.setText(myBean.getAge()==null?"":(myBean.getAge()+"."+(myBean.getJob_type()==null?"":myBean.getJob_type())));

        Picasso.with(context).load(PublicDatas.getImgUrl(myBean.getHeader())).placeholder(R.drawable.tx).into(viewHolder.user_img);

        // Appending "" turns the value into text, so only the forms "1" and "2" show an icon and
        // anything else, including a null object, falls to the hidden branch.
        String sex = myBean.getSex()+"";
        if ("1".equals(sex)){
            // Visibility is set in every branch because rows are reused and the previous user may
            // have hidden the icon.
            viewHolder.sex_img.setVisibility(View.VISIBLE);
            viewHolder.sex_img.setBackgroundResource(R.drawable.circular_boy);
            viewHolder.sex_img.setImageResource(R.drawable.boy);
        }else if ("2".equals(sex)){
            viewHolder.sex_img.setVisibility(View.VISIBLE);
            viewHolder.sex_img.setBackgroundResource(R.drawable.circular_girl);
            viewHolder.sex_img.setImageResource(R.drawable.gril);
        }else
            viewHolder.sex_img.setVisibility(View.GONE);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "onClick: "+myBean.getUser_id() );
                Intent intent = new Intent(context, NewUserActivity.class);
                // Passes the user id as a string extra under to_uid, which the opened screen reads
                // to pick the profile.
                intent.putExtra("to_uid",""+myBean.getUser_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return my.size();
    }
    class ItemViewHolder extends RecyclerView.ViewHolder{
        CircleImageView user_img;
        TextView nickname,hangye;
        ImageView sex_img;

        public ItemViewHolder(View itemView) {
            super(itemView);
            user_img = (CircleImageView) itemView.findViewById(R.id.user_img);
            nickname = (TextView) itemView.findViewById(R.id.nickname);
            hangye = (TextView) itemView.findViewById(R.id.hangye);
            sex_img = (ImageView) itemView.findViewById(R.id.sex_img);
        }
    }
    class Title extends RecyclerView.ViewHolder{
        TextView title;
        public Title(View itemView) {
            super(itemView);
            // Casts the row's root view itself, so it only works with a layout whose root is a
            // TextView.
            title = (TextView) itemView;
        }
    }
}
