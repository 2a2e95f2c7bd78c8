// Stand-in for Album 1.x's com.yanzhenjie.album.AlbumWrapper: the picker settings, then start(requestCode).
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class AlbumWrapper {
    private final Activity activity;
    private final Intent intent;

    AlbumWrapper(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, AlbumActivity.class);
    }

    public AlbumWrapper title(String title) {
        intent.putExtra(Album.KEY_TITLE, title);
        return this;
    }

    public AlbumWrapper selectCount(int count) {
        intent.putExtra(Album.KEY_LIMIT, count);
        return this;
    }

    // The list has one column and no camera row: these two are accepted and ignored.
    public AlbumWrapper columnCount(int count) {
        return this;
    }

    public AlbumWrapper camera(boolean camera) {
        return this;
    }

    public AlbumWrapper checkedList(ArrayList<String> paths) {
        intent.putStringArrayListExtra(Album.KEY_CHECKED, paths);
        return this;
    }

    public void start(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
