// Stand-in for OkHttpUtils' com.zhy.http.okhttp.request.RequestCall: a form POST (multipart when files were added) over okhttp3.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestCall {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final Map<String, String> params;
    private final List<Object[]> files;

    public RequestCall(String url, Map<String, String> params, List<Object[]> files) {
        this.url = url;
        this.params = params;
        this.files = files;
    }

    public void execute(final StringCallback callback) {
        CLIENT.newCall(new Request.Builder().url(url).post(body()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(callback, call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        error(callback, call, new IOException("request failed , reponse's code is : " + response.code()));
                        return;
                    }
                    final String text = response.body().string();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Both callbacks get id 0 here, while OkHttpUtils passes the id set on
                            // the request builder with id(); the library also calls the callback's
                            // onBefore and onAfter around the request, which this stub's
                            // StringCallback does not have.
                            callback.onResponse(text, 0);
                        }
                    });
                } catch (IOException e) {
                    error(callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    // a param with a null value is left out
    private RequestBody body() {
        if (files.isEmpty()) {
            FormBody.Builder b = new FormBody.Builder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                if (p.getValue() != null) b.add(p.getKey(), p.getValue());
            }
            return b.build();
        }
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (p.getValue() != null) b.addFormDataPart(p.getKey(), p.getValue());
        }
        for (Object[] f : files) {
            String filename = (String) f[1];
            String type = URLConnection.guessContentTypeFromName(filename);
            b.addFormDataPart((String) f[0], filename,
                    RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), (File) f[2]));
        }
        return b.build();
    }

    private static void error(final StringCallback callback, final Call call, final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }
}
