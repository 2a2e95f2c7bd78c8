/*
 * Lists money records, one row per DataBean, each showing a payment type label, a formatted time
 * and a signed amount. adddatas replaces the adapter's own list and redraws every row, and
 * onBindViewHolder reads the entry at each position to fill item_detailed. Row count is the size
 * of that internal list.
 */
package com.syrario.distribution.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrario.carcarhelp.R;
import com.syrario.distribution.Datas.Model.MoneyDeatilInfo;
import com.syrario.distribution.Datas.PublicDatas;
import com.syrario.distribution.tools.TimeTools;

import java.util.ArrayList;
import java.util.List;

public class DetailedRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    LayoutInflater inflater;
    List<MoneyDeatilInfo.DataBean> data = new ArrayList<>();

    /**
     * Clears before adding so the list matches the argument exactly; an empty argument leaves no
     * rows.
     */
    public void adddatas(List<MoneyDeatilInfo.DataBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public DetailedRecyAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.item_detailed, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
         // getPay_type is used directly as an index into PublicDatas.Pay_type, so every pay type
         // must fall inside that array's bounds.
         viewHolder.pay_type.setText(PublicDatas.Pay_type[data.get(position).getPay_type()]);
         viewHolder.pay_time.setText(TimeTools.getPHPFetureDate( data.get(position).getCtime()));
        // Use type 1 is shown with a minus sign and every other value with a plus. For example,
        // use type 1 with money 20 gives "-20" followed by the yuan character.
        String sign=data.get(position).getUse_type()==1?"-":"+";
         viewHolder.pay_num.setText(sign+data.get(position).getMoney()+"元");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView pay_type;
        TextView pay_time;
        TextView pay_num;

        public ItemViewHolder( View itemView) {
            super(itemView);
            pay_type = (TextView) itemView.findViewById(R.id.pay_type);
            pay_time = (TextView) itemView.findViewById(R.id.pay_time);
            pay_num = (TextView) itemView.findViewById(R.id.pay_num);
        }
    }
}
