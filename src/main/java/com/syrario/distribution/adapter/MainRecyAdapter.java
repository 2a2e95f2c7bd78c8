/*
 * Shows nine fixed delivery item categories, each a text label over a coloured circle drawable,
 * with no data passed in from outside. Row count comes from the title array, and each position
 * indexes both title and imgs. The two arrays must therefore keep the same length and matching
 * order, or binding will go out of bounds.
 */
package com.syrario.distribution.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrario.carcarhelp.R;

public class MainRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    LayoutInflater inflater;

    public MainRecyAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The line break inside one label splits it across two lines in the row's TextView.
     */
    String[] title = {"文件", "证件", "食品", "蛋糕", "生活\n用品", "手机", "电脑", "鲜花", "其他"};
    int[] imgs = {R.drawable.circular_blue, R.drawable.circular_purple, R.drawable.circular_green,
            R.drawable.circular_3, R.drawable.circular_4, R.drawable.circular_5,
            R.drawable.circular_6, R.drawable.circular_7, R.drawable.circular_8};

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.item_take, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder= (ItemViewHolder) holder;
        // The same position indexes both arrays, so label and colour pair up by order; position 2
        // takes the third label and circular_green.
        viewHolder.title.setText(title[position]);
        viewHolder.img.setImageResource(imgs[position]);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return title.length;
    }

    /**
     * Looks up the row's views once per inflated row for reuse while binding.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        Button button;
        ImageView img;
        TextView title;

        public ItemViewHolder(View itemView) {
            super(itemView);
            button = (Button) itemView.findViewById(R.id.but_name);
            img = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.title);

        }
    }
}
