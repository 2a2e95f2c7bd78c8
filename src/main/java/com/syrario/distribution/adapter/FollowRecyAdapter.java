/*
 * Shows two groups of users from one MyFollowInfo, the "to" list and the "my" list, in one
 * RecyclerView with title rows and body rows. The constructor calls getpostionSize once, which
 * stores in code which lists are non-null and stores the row count. getItemViewType,
 * onBindViewHolder and getItemCount all branch on that code, so the adapter reflects the info as
 * it was at construction. MyBean entries are copied into new ToBean objects so one binding path
 * fills every body row. Tapping a body row opens NewUserActivity with the user id as to_uid.
 */
package com.syrario.distribution.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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

public class FollowRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    MyFollowInfo info;
    int code;
    LayoutInflater inflater;
    int postionSize;

    public FollowRecyAdapter(Context context, MyFollowInfo info) {
        this.context = context;
        this.info = info;
        inflater = LayoutInflater.from(context);
        getpostionSize();
    }

    /**
     * Sets code and row count. Both lists non-null gives code 0 and my+to+2 rows, one title per
     * group. Only my gives code 1 and my+1 rows, only to gives code 2 and to+1 rows, and neither
     * gives code 3 and zero rows. For example, 3 to entries and 2 my entries give 3+2+2 = 7 rows.
     * A non-null empty list still gets its title row.
     */
    public void getpostionSize() {
        if (info.getData().getMy() == null || info.getData().getTo() == null) {
            if (info.getData().getMy() != null && info.getData().getTo() == null) {
                code = 1;
                postionSize = info.getData().getMy().size() + 1;
            }else if (info.getData().getMy() == null && info.getData().getTo() != null) {
                code = 2;
                postionSize = info.getData().getTo().size() + 1;
            } else {
                code = 3;
                postionSize = 0 ;

            }
        } else {
            code = 0;
            postionSize = info.getData().getMy().size() + info.getData().getTo().size() + 2;
        }


    }

    @Override
    public int getItemViewType(int position) {
        // With 3 to entries, positions 0 and 4 are titles, 1 to 3 are to entries, and 5 onward are
        // my entries.
        if (code == 0) {
            // the second title follows the "to" section
            return position == 0 ? ITEM_TYPE.title.ordinal() : position == info.getData().getTo().size() + 1 ? ITEM_TYPE.title.ordinal() : ITEM_TYPE.body.ordinal();
        } else if (code == 1) {
            // A single-group layout has only the leading title, so every later position is a body
            // row.
            return position == 0 ? ITEM_TYPE.title.ordinal() : ITEM_TYPE.body.ordinal();
        } else {
            // Covers code 2. Code 3 has zero rows, so it is never asked for a type.
            return position == 0 ? ITEM_TYPE.title.ordinal() : ITEM_TYPE.body.ordinal();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than body, which here means title, gets a Title holder inflated from
        // item_title.
        return viewType == ITEM_TYPE.body.ordinal() ? new ItemViewHolder(inflater.inflate(R.layout.item_follow, parent, false)) : new Title(inflater.inflate(R.layout.item_title, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            MyFollowInfo.DataBean.ToBean toBean;
            if (code == 0) {
                // Positions 1 to to.size map to to index position-1; with 3 to entries, position 3
                // reads index 2.
                if (position <= info.getData().getTo().size()) {
                    toBean = info.getData().getTo().get(position - 1);
                } else {
                    // Skips the first title, the to block and the second title. With 3 to entries,
                    // position 5 gives 5-2-3 = 0, the first my entry.
                    int myIndex = position - 2 - info.getData().getTo().size();
                    MyFollowInfo.DataBean.MyBean bean = info.getData().getMy().get(myIndex);
                    // Copies the MyBean fields into a new ToBean, with null strings replaced by
                    // empty ones, so the shared binding below treats both groups the same way.
                    toBean = new MyFollowInfo.DataBean.ToBean();
                    toBean.setAge(bean.getAge() == null ? "" : bean.getAge());
                    toBean.setHeader(bean.getHeader() == null ? "" : bean.getHeader());
                    toBean.setJob_type(bean.getJob_type() == null ? "" : bean.getJob_type());
                    toBean.setNickname(bean.getNickname() == null ? "" : bean.getNickname());
                    toBean.setSex(Integer.valueOf(bean.getSex()) == null ? 0 : bean.getSex());
                    toBean.setUser_id(bean.getUser_id());

                }

            } else if (code == 1) {
                // Code 1 holds only the my list, so position-1 skips the single title.
                MyFollowInfo.DataBean.MyBean bean = info.getData().getMy().get(position - 1);
                toBean = new MyFollowInfo.DataBean.ToBean();
                toBean.setAge(bean.getAge() == null ? "" : bean.getAge());
                toBean.setHeader(bean.getHeader() == null ? "" : bean.getHeader());
                toBean.setJob_type(bean.getJob_type() == null ? "" : bean.getJob_type());
                toBean.setNickname(bean.getNickname() == null ? "" : bean.getNickname());
                toBean.setSex(Integer.valueOf(bean.getSex()) == null ? 0 : bean.getSex());
                toBean.setUser_id(bean.getUser_id());
            } else {
                // The remaining case is code 2, which holds only the to list.
                toBean = info.getData().getTo().get(position - 1);
            }
            viewHolder.nickname.setText(toBean.getNickname() == null ? "闪送用户" : toBean.getNickname());
            // A null age leaves the whole line empty, so the job type is dropped too. Otherwise
            // the line shows the age, a dot, then the job type or nothing.
            viewHolder.hangye.setText(toBean.getAge() == null ? "" : toBean.getAge() + "." + (toBean.getJob_type() == null ? "" : toBean.getJob_type()));
            Picasso.with(context)
                    .load(PublicDatas.getImgUrl(toBean.getHeader()))
                    .placeholder(R.drawable.tx)
                    .into(viewHolder.user_img);
            // Sex is compared as text: 1 shows the boy icon, 2 shows the girl icon, and any other
            // value hides the icon. Visibility is set in every branch, so a recycled row never
            // keeps an earlier icon.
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
            // toBean is assigned in branches, so a final copy is made for the anonymous click
            // listener to capture.
            final MyFollowInfo.DataBean.ToBean finalToBean = toBean;
            // The listener is replaced on each bind, so a recycled row opens the user it now
            // shows.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewUserActivity.class);
                    intent.putExtra("to_uid", finalToBean.getUser_id());
                    context.startActivity(intent);
                }
            });
        } else {
            Title title = (Title) holder;
            // Each title matches the group below it. The to group is headed by the first label and
            // the my group by the second, which is why code 1, with only my, uses the second
            // label.
            if (code == 0) {
                if (position == 0) {
                    title.title.setText("我的关注");
                }else {
                    title.title.setText("关注我的");
                }
            }else if (code == 1) {
                title.title.setText("关注我的");
            }else {
                title.title.setText("我的关注");
            }
        }

    }

    @Override
    public int getItemCount() {
        return postionSize;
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

    /**
     * Casts the inflated root itself to TextView, so item_title's root view must be a TextView.
     */
    class Title extends RecyclerView.ViewHolder {
        TextView title;

        public Title(View itemView) {
            super(itemView);
            title = (TextView) itemView;
        }
    }

    /**
     * Ordinals serve as the RecyclerView view type values: title is 0, body is 1.
     */
    public enum ITEM_TYPE {
        title,
        body
    }
}
