/*
 * Builds a profile screen as one RecyclerView. Row 0 is a header with avatar, nickname, sign and
 * sex icon. Row 1 is a summary with rating, order count, tag labels, money, follow count and
 * authentication state, and each later row is one comment. All rows read from the single
 * UserAllInfo given to the constructor. getItemCount returns postionSize, a count derived from the
 * comment list. The adapter is itself the click listener for the header and summary views, and
 * onClick routes by view id, with ismy controlling whether the user_data block is shown and
 * whether the authentication action opens.
 */
package com.syrario.distribution.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syrario.carcarhelp.R;
import com.syrario.distribution.Datas.Model.UserAllInfo;
import com.syrario.distribution.Datas.PublicDatas;
import com.syrario.distribution.activity.AuthenticationActivity;
import com.syrario.distribution.activity.MyMoneyActivity;
import com.donkingliang.labels.LabelsView;
import com.lzy.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class UserRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    Context context;
    private final LayoutInflater inflater;
    /**
     * When false, the summary row hides its user_data block and the authentication view opens
     * nothing.
     */
    boolean ismy;
    UserAllInfo userAllInfo;
    /**
     * Row count, equal to the number of comments plus the two fixed rows; it is only as current as
     * the last getPostionSize call.
     */
    int postionSize;

    public UserRecyAdapter(Context context, boolean ismy, UserAllInfo userAllInfo) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.ismy = ismy;
        this.userAllInfo = userAllInfo;
        getPostionSize();
    }
    /**
     * Runs once from the constructor. If the comment list in userAllInfo changes later, call this
     * again before notifying, or the count and the rows drift apart. For example, 3 comments give
     * 5 rows.
     */
    public void getPostionSize(){
        postionSize = userAllInfo.getData().getComment().size()+2;
    }
    public enum ITEM_TYPE {
        head,
        body,
        list
    }
    @Override
    public int getItemViewType(int position) {
        // The row type is decided purely by position, so rows 0 and 1 always exist even when the
        // comment list is empty.
        return position == 0?ITEM_TYPE.head.ordinal():position == 1?ITEM_TYPE.body.ordinal():ITEM_TYPE.list.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps each ordinal back to its layout, and any type other than head and body gets the
        // comment layout.
        return viewType==ITEM_TYPE.head.ordinal()?new Heard(inflater.inflate(R.layout.pull_header, parent, false))
                :viewType==ITEM_TYPE.body.ordinal()?new BodyOhter(inflater.inflate(R.layout.pull_user_sc,parent,false))
                :new Bodylist(inflater.inflate(R.layout.item_commit_list,parent,false));
    }



    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof Heard){
            heardDatasSet(viewHolder);
        }else if (viewHolder instanceof BodyOhter){
            bodyDataSet(viewHolder);
        }else {
            final Bodylist holder = (Bodylist) viewHolder;
            // Subtracts the two fixed rows to find the comment. For example, position 4 reads
            // comment index 2.
            UserAllInfo.DataBean.CommentBean commentBean = userAllInfo.getData().getComment().get(position-2);
            // A null nickname or content falls back to fixed text, so a reused row never keeps the
            // previous comment's text.
            holder.l_nickname.setText(commentBean.getNickname()==null?"闪送用户":commentBean.getNickname());
            holder.l_time.setText(commentBean.getCtime());
            holder.l_comm_t.setText(commentBean.getContent()==null?"":commentBean.getContent());
            holder.l_ratingbar.setRating(commentBean.getStar());
            Picasso.with(context).load(PublicDatas.getImgUrl(commentBean.getHeader())).placeholder(R.drawable.tx).into(holder.l_user_img);
        }
    }

    private void bodyDataSet(RecyclerView.ViewHolder viewHolder) {
        BodyOhter holder = (BodyOhter) viewHolder;
        //第二个界面填充
        if (!ismy)
            holder.user_data.setVisibility(View.GONE);

        // All three views share the adapter's single onClick, which tells them apart by id.
        holder.to_my_money.setOnClickListener(this);
        holder.to_my_gz.setOnClickListener(this);
        holder.authentication.setOnClickListener(this);

        //1.星星
        holder.my_ratingbar.setRating(userAllInfo.getData().getStar());

        //2.单数数量
        holder.order_number.setText(userAllInfo.getData().getOrder_num()+"(次)");
        //3.标签
        List<UserAllInfo.DataBean.ComBean> comList = userAllInfo.getData().getCom();
        ArrayList<String> labels = new ArrayList<>();
        labels.clear();
        for (int i = 0; i < comList.size(); i++) {
            // Each label is the tag content followed by a space and its count. For example,
            // content "X" with num 3 becomes "X 3".
            labels.add(comList.get(i).getContent()+" "+comList.get(i).getNum());
        }
        holder.labels.setLabels(labels);

        //4.钱
        holder.money.setText(userAllInfo.getData().getMoney()+"元");
        holder.number.setText(userAllInfo.getData().getFollow_count()+"位");
        //5.是否实名
        if (userAllInfo.getData().isAuth()){
            holder.is_auth.setBackgroundResource(R.drawable.is_auth_t);
            holder.is_auth.setText("已实名认证");
            holder.is_auth.setTextColor(Color.parseColor("#EDA431"));
            holder.auth_t.setTextColor(Color.parseColor("#EDA431"));
            holder.auth_t.setText("已完成实名认证");
        }else {
            holder.is_auth.setBackgroundResource(R.drawable.is_auth_f);
            holder.is_auth.setTextColor(Color.parseColor("#4DD723"));
            holder.auth_t.setTextColor(Color.parseColor("#4DD723"));
            holder.is_auth.setText("未实名认证");
            holder.auth_t.setText("未完成实名认证");
        }
    }

    private void heardDatasSet(RecyclerView.ViewHolder viewHolder) {
        Heard holder = (Heard) viewHolder;
        Picasso.with(context).load(PublicDatas.getImgUrl(userAllInfo.getData().getInfo().getHeader())).placeholder(R.drawable.tx).into(holder.user_img);
        holder.nickname.setText(userAllInfo.getData().getInfo().getNickname()==null?"闪送用户":userAllInfo.getData().getInfo().getNickname());
        holder.sign.setText(userAllInfo.getData().getInfo().getSign() == null ? "同城闪送" : userAllInfo.getData().getInfo().getSign());
        Integer sex = userAllInfo.getData().getInfo().getSex();
        // The null test comes first because the comparisons below unbox sex, and unboxing null
        // would throw NullPointerException.
        if (sex == null)
            holder.sex_img.setVisibility(View.GONE);
        else if (sex == null) {
            holder.sex_img.setVisibility(View.GONE);
        }else if (1 == sex){
            holder.sex_img.setVisibility(View.VISIBLE);
            holder.sex_img.setBackgroundResource(R.drawable.circular_boy);
            holder.sex_img.setImageResource(R.drawable.boy);
        }else if (2 == sex){
            holder.sex_img.setVisibility(View.VISIBLE);
            holder.sex_img.setBackgroundResource(R.drawable.circular_girl);
            holder.sex_img.setImageResource(R.drawable.gril);
        }else
            holder.sex_img.setVisibility(View.GONE);

        // The whole header and its avatar route to onClick. Only ids that match a case below lead
        // to an action.
        holder.itemView.setOnClickListener(this);
        holder.user_img.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {

        return postionSize;
    }

    @Override
    public void onClick(View view) {
        // Views whose id matches no case fall through and do nothing.
        switch (view.getId()){
            case R.id.to_my_money:
                context.startActivity(new Intent(context, MyMoneyActivity.class));
                break;
            // Opens the authentication screen only for the adapter built with ismy true.
            case R.id.authentication:
                if (ismy)
                    context.startActivity(new Intent(context, AuthenticationActivity.class));
                break;
            case R.id.user_head:
                if (ismy){
                }
                break;
        }
    }

    /**
     * Header row holder for row 0, filled by heardDatasSet from the user's info block.
     */
    class Heard extends RecyclerView.ViewHolder {
        CircleImageView user_img;
        TextView nickname,sign;
        ImageView sex_img;

        public Heard(View itemView) {
            super(itemView);
            user_img = (CircleImageView) itemView.findViewById(R.id.user_img);
            nickname = (TextView) itemView.findViewById(R.id.nickname);
            sign = (TextView) itemView.findViewById(R.id.sign);
            sex_img = (ImageView) itemView.findViewById(R.id.sex_img);
        }
    }
    /**
     * Summary row holder for row 1; user_data is the block hidden when ismy is false.
     */
    class BodyOhter extends RecyclerView.ViewHolder {
        View user_data,to_my_money,to_my_gz,authentication;
        TextView money,number,is_auth,auth_t,order_number;
        RatingBar my_ratingbar;
        LabelsView labels;

        public BodyOhter(View itemView) {
            super(itemView);
            user_data = itemView.findViewById(R.id.user_data);
            to_my_money = itemView.findViewById(R.id.to_my_money);
            to_my_gz = itemView.findViewById(R.id.to_my_gz);
            authentication = itemView.findViewById(R.id.authentication);
            money = (TextView) itemView.findViewById(R.id.money);
            number = (TextView) itemView.findViewById(R.id.number);
            is_auth = (TextView) itemView.findViewById(R.id.is_auth);
            auth_t = (TextView) itemView.findViewById(R.id.auth_t);
            order_number = (TextView) itemView.findViewById(R.id.order_number);
            my_ratingbar = (RatingBar) itemView.findViewById(R.id.my_ratingbar);
            labels = (LabelsView) itemView.findViewById(R.id.labels);
        }
    }
    /**
     * Holder for each comment row from position 2 onward.
     */
    class Bodylist extends RecyclerView.ViewHolder {
        CircleImageView l_user_img;
        TextView l_nickname,l_time,l_comm_t;
        RatingBar l_ratingbar;

        public Bodylist(View itemView) {
            super(itemView);
            l_user_img = (CircleImageView) itemView.findViewById(R.id.l_user_img);
            l_nickname = (TextView) itemView.findViewById(R.id.l_nickname);
            l_time = (TextView) itemView.findViewById(R.id.l_time);
            l_comm_t = (TextView) itemView.findViewById(R.id.l_comm_t);
            l_ratingbar = (RatingBar) itemView.findViewById(R.id.l_ratingbar);
        }
    }
}
