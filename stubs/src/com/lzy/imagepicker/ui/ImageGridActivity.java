// Stand-in for ImagePicker's com.lzy.imagepicker.ui.ImageGridActivity: the Album stand-in's picker screen over the device's pictures.
package com.lzy.imagepicker.ui;

import android.content.Intent;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.yanzhenjie.album.AlbumActivity;

import java.util.ArrayList;

/** Tap to tick (up to ImagePicker's select limit); OK returns RESULT_CODE_ITEMS with EXTRA_RESULT_ITEMS. */
public class ImageGridActivity extends AlbumActivity {

    @Override
    protected int limit() {
        return ImagePicker.getInstance().getSelectLimit();
    }

    @Override
    protected String title() {
        return "图片";
    }

    @Override
    protected void pick(ArrayList<String> paths) {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String path : paths) {
            ImageItem item = new ImageItem();
            item.path = path;
            items.add(item);
        }
        setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
    }
}
