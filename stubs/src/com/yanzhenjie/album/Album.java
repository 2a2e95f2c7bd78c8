// Stand-in for Album 1.x (com.yanzhenjie.album): opens the AlbumActivity stand-in and reads back the chosen paths.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class Album {
    static final String KEY_TITLE = "album.title";
    static final String KEY_LIMIT = "album.limit";
    static final String KEY_CHECKED = "album.checked";
    static final String KEY_RESULT = "album.result";

    public static AlbumWrapper album(Activity activity) {
        return new AlbumWrapper(activity);
    }

    public static ArrayList<String> parseResult(Intent data) {
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(KEY_RESULT);
        return paths == null ? new ArrayList<String>() : paths;
    }
}
