/*
 * Shows comment entries in a RecyclerView, one row per CommentBean, each with nickname, time,
 * text, star rating and avatar. Callers pass a new list to addData, which replaces the adapter's
 * own ArrayList and redraws every row. onCreateViewHolder inflates item_commit_list, and
 * onBindViewHolder fills that row from the entry at the same position. The entries are copied into
 * the adapter's list, so later changes to the caller's list show only after addData is called
 * again.
 */
package com.syrario.distribution.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syrario.carcarhelp.R;
import com.syrario.distribution.Datas.Model.UserAllInfo;
import com.syrario.distribution.Datas.PublicDatas;
import com.lzy.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CommitRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<UserAllInfo.DataBean.CommentBean> comment = new ArrayList<>();

    /**
     * Clearing first makes the shown list equal the argument instead of growing on each call, and
     * an empty argument empties the view. notifyDataSetChanged rebinds every row because no finer
     * change is reported.
     */
    public void addData(List<UserAllInfo.DataBean.CommentBean> comment) {
        this.comment.clear();
        this.comment.addAll(comment);
        notifyDataSetChanged();
    }

    private final LayoutInflater inflater;

    public CommitRecyAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.item_commit_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder viewHolder= (ItemViewHolder) holder;
        final UserAllInfo.DataBean.CommentBean commentBean = comment.get(position);
        // A null nickname falls back to a fixed display name and null content to an empty string.
        // Each field is set on every bind, so a recycled row never keeps the previous entry's
        // text.
        viewHolder.nickname.setText(commentBean.getNickname()==null?"闪送用户":commentBean.getNickname());
        viewHolder.time.setText(commentBean.getCtime());
        viewHolder.comm_t.setText(commentBean.getContent()==null?"":commentBean.getContent());
        viewHolder.ratingBar.setRating(commentBean.getStar());
        // Picasso loads the avatar asynchronously and shows the tx drawable until it arrives; the
        // address comes from PublicDatas.getImgUrl applied to the header value.
        Picasso.with(context)
                .load(PublicDatas.getImgUrl(commentBean.getHeader()))
                .placeholder(R.drawable.tx)
                .into(viewHolder.img);
    }

    @Override
    public int getItemCount() {
        return comment.size();
    }

    /**
     * Looks each child view up once per inflated row, so binding does no further findViewById
     * calls.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        CircleImageView img;
        TextView nickname;
        TextView time;
        TextView comm_t;
        RatingBar ratingBar;

        public ItemViewHolder(View itemView) {
            super(itemView);
            img = (CircleImageView) itemView.findViewById(R.id.l_user_img);
            nickname = (TextView) itemView.findViewById(R.id.l_nickname);
            time = (TextView) itemView.findViewById(R.id.l_time);
            comm_t = (TextView) itemView.findViewById(R.id.l_comm_t);
            ratingBar = (RatingBar) itemView.findViewById(R.id.l_ratingbar);

        }
    }
}
