// Stand-in for OkGo (com.lzy.okgo): only the POST entry point the app calls.
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

public class OkGo {

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<T>(url);
    }
}
