// Stand-in for Album 1.x's picker screen: a list of the pictures on the device; tap to tick (up to the limit), OK returns RESULT_OK with the paths.
// ImagePicker's ImageGridActivity is the same screen with its own limit and result.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.Context;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlbumActivity extends Activity {
    private final List<File> files = new ArrayList<>();
    private ListView list;
    private int limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        limit = Math.max(1, limit());
        files.addAll(pictures(this));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setPadding(24, 24, 24, 24);
        String t = getIntent().getStringExtra(Album.KEY_TITLE);
        title.setText(files.isEmpty() ? "没有图片" : (t != null ? t : title()));
        root.addView(title);

        List<String> names = new ArrayList<>();
        for (File f : files) names.add(f.getName());
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Shows a one-column list of file names with tick boxes, where the real Album shows a grid
        // of picture thumbnails, so pictures are picked here by file name alone.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        ArrayList<String> checked = getIntent().getStringArrayListExtra(Album.KEY_CHECKED);
        for (int i = 0; i < files.size() && checked != null; i++) {
            if (checked.contains(files.get(i).getPath())) list.setItemChecked(i, true);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list.getCheckedItemCount() <= limit) return;
                if (limit == 1) {
                    list.clearChoices();
                    list.setItemChecked(position, true);
                } else {
                    list.setItemChecked(position, false);
                    Toast.makeText(AlbumActivity.this, "最多选择" + limit + "张", Toast.LENGTH_SHORT).show();
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = new ArrayList<>();
                SparseBooleanArray c = list.getCheckedItemPositions();
                for (int i = 0; i < files.size(); i++) {
                    if (c.get(i)) paths.add(files.get(i).getPath());
                }
                if (paths.isEmpty()) {
                    Toast.makeText(AlbumActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                pick(paths);
                finish();
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    protected int limit() {
        return getIntent().getIntExtra(Album.KEY_LIMIT, 1);
    }

    protected String title() {
        return "图库";
    }

    /** Hands the ticked paths back to the caller. */
    protected void pick(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(Album.KEY_RESULT, paths));
    }

    /** Pictures in the public Pictures folder and in the app's own Pictures folder, newest first. */
    static List<File> pictures(Context context) {
        List<File> out = new ArrayList<>();
        // Only these two Pictures folders and their subfolders are searched. The real Album reads
        // the device's images through the media store, so pictures kept in other folders do not
        // appear in this stub.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), out);
        collect(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out);
        Collections.sort(out, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return out;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File f : children) {
            if (f.isDirectory()) {
                collect(f, out);
            } else if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp|gif|bmp)")) {
                out.add(f);
            }
        }
    }
}
