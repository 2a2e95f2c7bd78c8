/*
 * Backs a ListView of cart items, one shopcar_item row per entry, with the item's image, price,
 * quantity and a checkbox. The ViewHolder is stored as the row view's tag, so each recycled row
 * skips the view lookup. The checkbox writes its new state into the item's bean and then reports
 * it through CheckInterface. The plus and minus buttons do not change the quantity themselves:
 * they pass the position, the quantity TextView and the current check state to
 * ModifyCountInterface, so the caller updates the count and the display. Both interfaces must be
 * set before any row is tapped.
 */
package com.syrario.carcarhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.bean.ShopCar;
import com.syrario.carcarhelp.utils.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * ListView适配器
 */
public class CarListAdapter extends BaseAdapter {
    Context context;
    public static final String SHOPCART_DATA = "data";
    /**
     * The caller's list, read directly for every count, item and bind; getView writes check state
     * back into it.
     */
    private List<ShopCar.DataBean> mData;

    private LayoutInflater layoutInflater;
    /**
     * Told after a checkbox changes, once the bean has been updated.
     */
    private CheckInterface checkInterface;
    /**
     * Handles plus and minus; the adapter does not change buy_num itself.
     */
    private ModifyCountInterface modifyCountInterface;

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }



    /**
     * The context argument is used only to get the inflater.
     */
    public CarListAdapter(Context context, List<ShopCar.DataBean> groups) {
        this.mData = groups;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is just the position, so it is not stable when the list changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // All rows use the same layout, so any recycled view can be reused for any item.
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated only when ListView offers none to recycle.
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the layout's own LayoutParams
            // without adding the view to the list.
            convertView = layoutInflater.inflate(R.layout.shopcar_item, parent, false);
            // the holder attaches itself to the view as its tag
            new ViewHolder(convertView);
        }
        // This works for both new and recycled views, because the ViewHolder constructor sets the
        // tag.
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        //图片
        ImageLoader.getInstance().displayImage(AppUtils.URL + mData.get(position).getGoods_thumb(), holder.iv_shop);
        // Appending "" turns the numeric price into text for setText.
        holder.shop_price.setText(mData.get(position).getGoods_price() + "");
        holder.btn_detail_num.setText(mData.get(position).getBuy_num() + "");
        // A recycled row shows this item's tick, not the one of the item it showed before.
        holder.iv_ck.setChecked(mData.get(position).ischeck());

        //单选
        holder.iv_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckBox toggles itself before onClick runs, so this reads the state after the
                // tap.
                boolean isChecked = holder.iv_ck.isChecked();
                // The bean is updated before the caller is told, so the caller's code sees the new
                // value in the list.
                mData.get(position).setIscheck(isChecked);
                checkInterface.checkGroup(position, isChecked);
            }
        });

        //增加+
        holder.btn_detail_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = holder.iv_ck.isChecked();
                // The quantity view is passed in so the caller can write the new count into it
                // directly.
                modifyCountInterface.doIncrease(position, holder.btn_detail_num, checked);
            }
        });
        //删除-
        holder.btn_detail_delet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = holder.iv_ck.isChecked();
                // The checkbox state is read at tap time, so the caller knows whether this item is
                // currently counted in a selection.
                modifyCountInterface.doDecrease(position, holder.btn_detail_num, checked);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        ImageView iv_shop;
        CheckBox iv_ck;
        TextView shop_price;
        TextView btn_detail_num;
        Button btn_detail_delet;
        Button btn_detail_add;

        public ViewHolder(View view) {
            iv_shop = (ImageView) view.findViewById(R.id.iv_shop);
            iv_ck = (CheckBox) view.findViewById(R.id.iv_ck);
            shop_price = (TextView) view.findViewById(R.id.shop_price);
            btn_detail_num = (TextView) view.findViewById(R.id.btn_detail_num);

            btn_detail_delet = (Button) view.findViewById(R.id.btn_detail_delet);
            btn_detail_add = (Button) view.findViewById(R.id.btn_detail_add);
            // Stores the holder on the view so that getView can get it back from a recycled row.
            view.setTag(this);
        }
    }

    /**
     * 复选框接口
     */
    public interface CheckInterface {
        /**
         * 组选框状态改变触发的事件
         *
         * @param position 元素位置
         * @param isChecked 元素选中与否
         */
        void checkGroup(int position, boolean isChecked);


    }

    /**
     * 改变数量的接口
     */
    public interface ModifyCountInterface {
        /**
         * 增加操作
         *
         * @param position 组元素位置
         * @param showCountView   用于展示变化后数量的View
         * @param isChecked 子元素选中与否
         */
        void doIncrease(int position, View showCountView, boolean isChecked);

        /**
         * 删减操作
         *
         * @param position 组元素位置
         * @param showCountView   用于展示变化后数量的View
         * @param isChecked 子元素选中与否
         */
        void doDecrease(int position, View showCountView, boolean isChecked);

    }

}
