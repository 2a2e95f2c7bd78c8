/*
 * Shows one flat list of ToBean users, one row each, with nickname, an age and job line, avatar
 * and sex icon. Tapping a row opens NewUserActivity for that user. The list passed to the
 * constructor is stored by reference and getItemCount reads its size, so a caller that changes it
 * must notify the adapter itself.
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

public class GZWDFollowRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    MyFollowInfo info;
    List<MyFollowInfo.DataBean.ToBean> to;
    LayoutInflater inflater;
    int postionSize;
    private static final String TAG = "关注列表";

    /**
     * to must be non-null, since getItemCount calls size on it.
     */
    public GZWDFollowRecyAdapter(Context context, List<MyFollowInfo.DataBean.ToBean> to) {
        this.context = context;
        this.info = info;
        inflater = LayoutInflater.from(context);
        this.to = to;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses item_follow, since no view type is told apart.
        return new ItemViewHolder(inflater.inflate(R.layout.item_follow, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Declared final so the click listener below can capture the entry for this position.
        final MyFollowInfo.DataBean.ToBean toBean = to.get(position);
        viewHolder.nickname.setText(toBean.getNickname() == null ? "闪送用户" : toBean.getNickname());
        // A null age leaves the line empty, dropping the job type as well. Otherwise the line
        // shows the age, a dot and the job type, or nothing in its place.
        viewHolder.hangye.setText(toBean.getAge() == null ? "" : toBean.getAge() + "." + (toBean.getJob_type() == null ? "" : toBean.getJob_type()));
        Picasso.with(context)
                .load(PublicDatas.getImgUrl(toBean.getHeader()))
                .placeholder(R.drawable.tx)
                .into(viewHolder.user_img);
        // Sex 1 and 2 choose the boy or girl icon and any other value hides it; setting visibility
        // in every branch stops a recycled row from keeping an old icon.
        String sex = toBean.getSex() + "";
        if ("1".equals(sex)) {
            viewHolder.sex_img.setVisibility(View.VISIBLE);
            viewHolder.sex_img.setBackgroundResource(R.drawable.circular_boy);
            viewHolder.sex_img.setImageResource(R.drawable.boy);
        } else if ("2".equals(sex)) {
            viewHolder.sex_img.setVisibility(View.VISIBLE);
            viewHolder.sex_img.setBackgroundResource(R.drawable.circular_girl);
            viewHolder.sex_img.setImageResource(R.drawable.gril);
        } else {
            viewHolder.sex_img.setVisibility(View.GONE);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewUserActivity.class);
                // Logs the user id at error level under TAG before the activity starts.
                Log.e(TAG, "onClick: "+ toBean.getUser_id() );
                // Prefixing an empty string sends to_uid as a String extra, whatever type
                // getUser_id returns.
                intent.putExtra("to_uid", "" + toBean.getUser_id());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return to.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        CircleImageView user_img;
        TextView nickname;
        TextView hangye;
        ImageView sex_img;

        public ItemViewHolder(View itemView) {
            super(itemView);
            user_img = (CircleImageView) itemView.findViewById(R.id.user_img);
            nickname = (TextView) itemView.findViewById(R.id.nickname);
            hangye = (TextView) itemView.findViewById(R.id.hangye);
            sex_img = (ImageView) itemView.findViewById(R.id.sex_img);
        }
    }

    class Title extends RecyclerView.ViewHolder {
        TextView title;

        public Title(View itemView) {
            super(itemView);
            title = (TextView) itemView;
        }
    }

    public enum ITEM_TYPE {
        title,
        body
    }
}
