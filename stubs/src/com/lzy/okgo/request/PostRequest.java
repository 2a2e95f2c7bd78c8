// Stand-in for OkGo's com.lzy.okgo.request.PostRequest: a form POST (multipart when a File is among the params) over okhttp3.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {
    /**
     * This is a plain OkHttpClient with okhttp's default 10-second timeouts, unlike OkGo, whose
     * shared client is set up with longer timeouts.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final List<String> keys = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private Object tag;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest<T> params(String key, String value) {
        return add(key, value);
    }

    public PostRequest<T> params(String key, int value) {
        return add(key, value);
    }

    public PostRequest<T> params(String key, long value) {
        return add(key, value);
    }

    public PostRequest<T> params(String key, double value) {
        return add(key, value);
    }

    public PostRequest<T> params(String key, File file) {
        return add(key, file);
    }

    private PostRequest<T> add(String key, Object value) {
        keys.add(key);
        values.add(value);
        return this;
    }

    public void execute(final StringCallback callback) {
        CLIENT.newCall(new Request.Builder().url(url).tag(tag).post(body()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, e, null, false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    String text = response.body().string();
                    int code = response.code();
                    if (code == 404 || code >= 500) {
                        deliver(callback, null, new IOException("HTTP " + code + " " + response.message()), response.message(), false);
                    } else {
                        deliver(callback, text, null, response.message(), true);
                    }
                } catch (IOException e) {
                    deliver(callback, null, e, response.message(), false);
                } finally {
                    response.close();
                }
            }
        });
    }

    private RequestBody body() {
        // a null value (e.g. a photo not picked yet) is left out
        if (hasFile()) {
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (int i = 0; i < keys.size(); i++) {
                Object v = values.get(i);
                if (v == null) {
                    continue;
                } else if (v instanceof File) {
                    File f = (File) v;
                    String type = URLConnection.guessContentTypeFromName(f.getName());
                    b.addFormDataPart(keys.get(i), f.getName(),
                            RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), f));
                } else {
                    b.addFormDataPart(keys.get(i), String.valueOf(v));
                }
            }
            return b.build();
        }
        FormBody.Builder b = new FormBody.Builder();
        for (int i = 0; i < keys.size(); i++) {
            if (values.get(i) != null) {
                b.add(keys.get(i), String.valueOf(values.get(i)));
            }
        }
        return b.build();
    }

    private boolean hasFile() {
        for (Object v : values) {
            if (v instanceof File) return true;
        }
        return false;
    }

    private static void deliver(final StringCallback callback, final String body, final Throwable e,
                                final String message, final boolean ok) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Response<String> r = new Response<>(body, e, message);
                if (ok) {
                    callback.onSuccess(r);
                } else {
                    callback.onError(r);
                }
            }
        });
    }
}
