// Stand-in for OkHttpUtils (com.zhy.http.okhttp): only post(), the one entry point the app calls.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

public class OkHttpUtils {

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
