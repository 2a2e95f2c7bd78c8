// Stand-in for OkHttpUtils' com.zhy.http.okhttp.builder.PostFormBuilder: collects url, params and files in any order.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PostFormBuilder {
    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<Object[]> files = new ArrayList<>();   // {name, filename, File}

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new Object[]{name, filename, file});
        return this;
    }

    /**
     * A null url fails only at execute() in this stub, while the library's build() throws at once.
     */
    public RequestCall build() {
        return new RequestCall(url, params, files);
    }
}
