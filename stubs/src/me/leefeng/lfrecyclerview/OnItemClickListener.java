// Stand-in for LFRecyclerView (me.leefeng.lfrecyclerview.OnItemClickListener): taps and long presses on list items.
package me.leefeng.lfrecyclerview;

public interface OnItemClickListener {
    void onClick(int position);

    void onLongClick(int position);
}
