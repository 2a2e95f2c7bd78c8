/*
 * Holds the rows for one of two display modes fixed at construction, and every method branches on
 * that mode. In LOVE mode the whole list becomes a single row whose label view gets all names at
 * once. In any other mode each entry is its own text row. adddatas is the only way rows change: it
 * swaps the whole list and asks for a full rebind.
 */
package com.syrario.distribution.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.syrario.carcarhelp.R;
import com.syrario.distribution.Datas.Model.LoveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists of Url_get_love. HY (industries) shows one item_title row per entry; LOVE (hobbies) shows
 * all entries as labels in a single item_love row.
 */
public class IndustryRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Any type value other than LOVE, not only HY, takes the one-row-per-entry path in every
     * method.
     */
    public static final int HY = 1;
    public static final int LOVE = 2;

    /**
     * Because the three overrides all read this same final value, the holder class made in
     * onCreateViewHolder always matches the cast in onBindViewHolder.
     */
    private final int type;
    private final LayoutInflater inflater;
    /**
     * The adapter's own list: adddatas copies entries into it, so later changes to the caller's
     * list show only after another adddatas call.
     */
    private final List<LoveInfo.DataBean> data = new ArrayList<>();

    public IndustryRecyAdapter(Context context, int type) {
        this.type = type;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the rows with the given list.
     */
    public void adddatas(List<LoveInfo.DataBean> datas) {
        // Clearing first makes each call a replacement rather than an append; a null argument
        // throws at addAll, after the old rows are already gone.
        data.clear();
        data.addAll(datas);
        // A full refresh, since the row count can change in any way and the single LOVE row must
        // rebind to show the new labels.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (type == LOVE) {
            return new LoveHolder(inflater.inflate(R.layout.item_love, parent, false));
        }
        return new TitleHolder(inflater.inflate(R.layout.item_title, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // In LOVE mode position is always 0; the label list is rebuilt from every entry on each
        // bind, so three entries give one row with three labels.
        if (type == LOVE) {
            ArrayList<String> names = new ArrayList<>();
            for (LoveInfo.DataBean bean : data) {
                names.add(bean.getName());
            }
            ((LoveHolder) holder).labels.setLabels(names);
        } else {
            ((TitleHolder) holder).name.setText(data.get(position).getName());
        }
    }

    @Override
    public int getItemCount() {
        if (type == LOVE) {
            // An empty list gives no row at all rather than an empty label row.
            return data.isEmpty() ? 0 : 1;
        }
        return data.size();
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        TextView name;

        TitleHolder(View itemView) {
            super(itemView);
            // The root of item_title must itself be a TextView, or this cast fails.
            name = (TextView) itemView;
        }
    }

    static class LoveHolder extends RecyclerView.ViewHolder {
        LabelsView labels;

        LoveHolder(View itemView) {
            super(itemView);
            labels = (LabelsView) itemView.findViewById(R.id.labels);
        }
    }
}
