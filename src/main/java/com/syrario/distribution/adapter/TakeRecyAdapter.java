/*
 * Shows a list of delivery orders as cards and, depending on the list's type, lets the user open
 * an order or act on it. A caller fills the public data list through addDatas. onBindViewHolder
 * then copies each order's fee, distance, creation time, status label and sender avatar into a
 * recycled ItemViewHolder and attaches two click handlers. Tapping the card starts GoodsActivity
 * with the order id and a mode derived from type. Tapping the button posts the order id to the
 * server and, when the reply parses, removes that order from data. Both handlers first check the
 * locally stored U_type value.
 */
package com.syrario.distribution.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.distribution.Datas.LocalDataSp;
import com.syrario.distribution.Datas.Model.Messag;
import com.syrario.distribution.Datas.Model.OrderListInfo;
import com.syrario.distribution.Datas.PublicDatas;
import com.syrario.distribution.activity.GoodsActivity;
import com.syrario.distribution.tools.MapperUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TakeRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ContentValues";
    Context context;
    LayoutInflater inflater;
    /**
     * Indexed directly by order_status, so statuses 2 to 6 get a label and statuses 0 and 1 get an
     * empty one. A status below 0 or above 6 throws ArrayIndexOutOfBoundsException when the label
     * is set.
     */
    String[] b_names = {"","","待抢件","已抢件","配送中","已送达","已完成"};
    /**
     * Fixed for the adapter's lifetime and drives all per-list behaviour. Types 0 and 5 disable
     * the button, types 2 and 4 make the button post to the server, and types 2, 4 and 5 show the
     * courier fee instead of the ship fee.
     */
    int type;
    /**
     * Public, so code outside the adapter can change it directly; any such change needs a notify
     * call before the view reflects it.
     */
    public List<OrderListInfo.DataBean> data = new ArrayList<>();

    public TakeRecyAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }
    /**
     * With clear true the new orders replace the current ones; with false they are appended after
     * them. The whole list is then redrawn rather than only the inserted range.
     */
    public void addDatas(List<OrderListInfo.DataBean> data, boolean clear){
        if (clear)
            this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.item_take,viewGroup,false));
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final ItemViewHolder holder = (ItemViewHolder) viewHolder;
        final OrderListInfo.DataBean bean = data.get(position);
        holder.title.setText(bean.getCategory());
        holder.ship_fee.setText("￥："+bean.getShip_fee()+"（元）");
        holder.distance.setText(bean.getDistance()+"(km)");
        // Rows are reused, so an earlier bind may have hidden this icon; making it visible here
        // lets the sex check below decide afresh.
        holder.user_sex.setVisibility(View.VISIBLE);
        if (bean.getCtime() == null){
            holder.time_view.setVisibility(View.GONE);
        }else {
            // Also reset for the same reuse reason, since a previous order with no ctime hid this
            // view.
            holder.time_view.setVisibility(View.VISIBLE);
            // Keeps only the first 16 characters of ctime; a non-null ctime shorter than 16
            // characters throws StringIndexOutOfBoundsException.
            holder.time.setText(bean.getCtime().substring(0, 16)+" 发件");
        }
        int orderStatus = bean.getOrder_status();
        Log.e(TAG, "onBindViewHolder: "+orderStatus );
        holder.button.setText(b_names[orderStatus]);
        if (type == 0 || type == 5){
            holder.button.setEnabled(false);
        }else {
            // On lists whose button stays active, status 2 replaces the label taken from b_names
            // with a separate action label.
            if (orderStatus == 2){
                holder.button.setText("抢件");
            }
        }
        // This overwrites the fee text set above. For example, type 4 shows getCourier_fee and
        // type 3 shows getShip_fee.
        boolean showsCourierFee = type == 5 | type == 4 | type == 2;
        if (showsCourierFee){
            holder.ship_fee.setText("￥："+bean.getCourier_fee()+"（元）");
        }else {
            holder.ship_fee.setText("￥："+bean.getShip_fee()+"（元）");
        }
        // The placeholder drawable is shown until the avatar image loads, and it stays if the load
        // fails.
        Picasso.with(context).load(PublicDatas.getImgUrl(data.get(position).getHeader())).placeholder(R.drawable.tx).into(holder.user_img);
        if (1 == data.get(position).getSex()){
            holder.user_sex.setBackgroundResource(R.drawable.circular_boy);
            holder.user_sex.setImageResource(R.drawable.boy);
        }else if (2 == data.get(position).getSex()){
            holder.user_sex.setBackgroundResource(R.drawable.circular_girl);
            holder.user_sex.setImageResource(R.drawable.gril);
        }else
            holder.user_sex.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "onClick: "+type );
                int utype;
                // Types 5 and 2 both open the detail screen in mode 4; every other type passes
                // through unchanged, so type 3 gives utype 3.
                if (type == 5||type == 2) utype = 4;
                else utype = type;

                // Compared by equals on the stored value, so the U_type entry must be present for
                // this check.
                boolean unverified = LocalDataSp.getUserData(context, "U_type").equals("1");
                // Only type 2 is blocked for a U_type of "1", and it shows toast code 1001 instead
                // of opening the order; other types open the order regardless.
                if (type == 2 & unverified)
                    PublicDatas.activity.show_toast(1001,"");
                else {
                    Log.e(TAG, "onClick: "+utype );
                    Intent intent = new Intent(context, GoodsActivity.class);
                    // The order id is sent as a string extra even though it is compared as an
                    // object elsewhere.
                    intent.putExtra("order_id", ""+bean.getOrder_id());
                    intent.putExtra("utype", utype);
                    context.startActivity(intent);
                }
            }
        });
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the card tap, this check applies to every list type. A U_type of "1"
                // shows toast code 1003 and sends nothing.
                if (LocalDataSp.getUserData(context,"U_type").equals("1")){
                    PublicDatas.activity.show_toast(1003,"");
                }else {
                    // Only lists of type 2 or 4 send a request; on other types a tap with a
                    // different U_type does nothing.
                    if (type == 4 || type == 2){
                        OkGo.<String> post(PublicDatas.getUrl(PublicDatas.Url_rb_goods))
                                .tag(context)
                                .params("order_id",bean.getOrder_id())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        Log.e(TAG, "onSuccess: "+ response.body() );
                                        Messag messag = MapperUtil.JsonToT(response.body(), Messag.class);
                                        // A reply that parses into Messag shows its message and
                                        // drops the order's row, found by its id (a reload since
                                        // brings new entries). A null result leaves the list untouched.
                                        if (messag != null){
                                            Toast.makeText(context, messag.getMsg(), Toast.LENGTH_SHORT).show();
                                            // Iterating from the end lets remove(i) run without
                                            // shifting entries that have not been checked yet. It
                                            // also removes every row that shares the order id, not
                                            // just the first match.
                                            for (int i = data.size() - 1; i >= 0; i--)
                                                if (data.get(i).getOrder_id().equals(bean.getOrder_id())) data.remove(i);
                                            notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                        // A failed request is only logged, so the order stays in
                                        // the list and the button can be tapped again.
                                        super.onError(response);
                                        Log.e(TAG, "onError: "+response.getException() );
                                    }
                                });
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the child views of one item_take row once, so binding a reused row needs no further
     * findViewById calls.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{
        ImageView img,user_sex;
        TextView title,time,ship_fee,distance;
        Button button;
        CircleImageView user_img;
        View time_view;

        public ItemViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            ship_fee = itemView.findViewById(R.id.ship_fee);
            distance = itemView.findViewById(R.id.distance);
            button = itemView.findViewById(R.id.but_name);
            user_img = itemView.findViewById(R.id.user_img);
            user_sex = itemView.findViewById(R.id.user_sex);
            time_view = itemView.findViewById(R.id.time_view);
        }
    }
}
