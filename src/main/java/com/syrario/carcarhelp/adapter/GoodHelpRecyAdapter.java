/*
 * Shows a list of helpers, one item_good_helper row per entry, with a photo, name, phone, distance
 * and service range. It keeps its own list, which adddata refills. A tap on the phone number opens
 * the dialer with that number already filled in.
 */
package com.syrario.carcarhelp.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.bean.GoodsHelperList;
import com.syrario.carcarhelp.http.Content;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class GoodHelpRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    private final LayoutInflater inflate;
    /**
     * The adapter owns this list; callers change it only through adddata.
     */
    List<GoodsHelperList.DataBean> data = new ArrayList<>();

    public GoodHelpRecyAdapter(Context context) {
        this.context = context;
        inflate = LayoutInflater.from(context);
    }

    /**
     * Replaces the contents instead of appending: after clear, the list holds only the new
     * entries, and notifyDataSetChanged redraws every row.
     */
    public void adddata(List<GoodsHelperList.DataBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so the layout's LayoutParams apply without
        // adding the view to the list.
        return new Item(inflate.inflate(R.layout.item_good_helper, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item item = (Item) holder;
        final GoodsHelperList.DataBean dataBean = data.get(position);
        // Picasso loads the image asynchronously from the URL that Content.getImgUrl builds from
        // the header value.
        Picasso.with(context).load(Content.getImgUrl(dataBean.getHeader())).into(item.user_img);
        // A null name shows a fixed default label instead.
        item.user_name.setText(dataBean.getName() == null ? "行车无界用户" : dataBean.getName());
        // A null phone shows empty text rather than the string "null".
        item.user_call.setText(dataBean.getPhone() == null ? "" : dataBean.getPhone());
        item.user_long.setText("   距离：" + dataBean.getDistance() + "(km)");
        // A null content shows a placeholder label; leading spaces set this line's indent.
        item.user_range.setText("  承接范围：" + (dataBean.getContent() == null ? "暂未承接范围" : dataBean.getContent()));
        item.user_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dataBean.getPhone()));
                // NEW_TASK is needed here because the stored context may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class Item extends RecyclerView.ViewHolder {
        ImageView user_img;
        TextView user_name, user_call, user_long, user_range;

        public Item(View itemView) {
            super(itemView);
            user_img = (ImageView) itemView.findViewById(R.id.user_img);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            user_call = (TextView) itemView.findViewById(R.id.user_call);
            user_long = (TextView) itemView.findViewById(R.id.user_long);
            user_range = (TextView) itemView.findViewById(R.id.user_range);
        }
    }
}
