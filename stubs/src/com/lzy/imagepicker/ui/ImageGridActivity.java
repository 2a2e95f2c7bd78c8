// Stand-in for ImagePicker's com.lzy.imagepicker.ui.ImageGridActivity: lists the device's pictures to pick from.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Tap to tick (up to ImagePicker's select limit); OK returns RESULT_CODE_ITEMS with EXTRA_RESULT_ITEMS. */
public class ImageGridActivity extends Activity {
    private final List<File> files = new ArrayList<>();
    private ListView list;
    private int limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        limit = Math.max(1, ImagePicker.getInstance().getSelectLimit());
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setPadding(24, 24, 24, 24);
        title.setText(files.isEmpty() ? "没有图片" : "图片");
        root.addView(title);

        List<String> names = new ArrayList<>();
        for (File f : files) names.add(f.getName());
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list.getCheckedItemCount() <= limit) return;
                if (limit == 1) {
                    list.clearChoices();
                    list.setItemChecked(position, true);
                } else {
                    list.setItemChecked(position, false);
                    Toast.makeText(ImageGridActivity.this, "最多选择" + limit + "张", Toast.LENGTH_SHORT).show();
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ImageItem> items = new ArrayList<>();
                SparseBooleanArray c = list.getCheckedItemPositions();
                for (int i = 0; i < files.size(); i++) {
                    if (c.get(i)) {
                        ImageItem item = new ImageItem();
                        item.path = files.get(i).getPath();
                        items.add(item);
                    }
                }
                if (items.isEmpty()) {
                    Toast.makeText(ImageGridActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
                finish();
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    private void collect(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File f : children) {
            if (f.isDirectory()) {
                collect(f);
            } else if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp|gif|bmp)")) {
                files.add(f);
            }
        }
    }
}
