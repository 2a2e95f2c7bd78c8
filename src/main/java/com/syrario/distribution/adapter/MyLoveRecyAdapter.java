/*
 * Shows exactly two rows, each holding a LabelsView filled with one fixed list of seven strings.
 * No data is passed in, so every row shows the same labels whatever its position.
 */
package com.syrario.distribution.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrario.carcarhelp.R;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;

public class MyLoveRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    LayoutInflater inflater;

    public MyLoveRecyAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.item_love, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder= (ItemViewHolder) holder;
        // A fresh list is built on every bind, independent of position, and handed to setLabels.
        ArrayList<String> datas = new ArrayList<>();
        datas.add("狗狗");
        datas.add("猫猫");
        datas.add("猪猪");
        datas.add("熊熊");
        datas.add("1111");
        datas.add("1111对对对");
        datas.add("1111对对对sss");

        viewHolder.labelsView.setLabels(datas);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at two and does not depend on any data.
        return 2;
    }
    /**
     * Finds the labels view once per inflated row so binding can set it directly.
     */
    class ItemViewHolder extends  RecyclerView.ViewHolder{
        LabelsView labelsView ;
        public ItemViewHolder(View itemView) {
            super(itemView);
            labelsView=(LabelsView)itemView.findViewById(R.id.labels);
        }
    }
}
