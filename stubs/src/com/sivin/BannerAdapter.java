// Stand-in for sivin Banner (com.sivin.BannerAdapter): the data of a com.sivin.Banner; subclasses fill each page's
// image and the tips text of the shown item.
package com.sivin;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public abstract class BannerAdapter<T> {

    private final List<T> data;

    public BannerAdapter(List<T> data) {
        this.data = data;
    }

    protected abstract void bindTips(TextView tv, T t);

    protected abstract void bindImage(ImageView imageView, T t);

    int getCount() {
        return data == null ? 0 : data.size();
    }

    T getItem(int position) {
        return data.get(position);
    }
}
