// Stand-in for Hyphenate's com.hyphenate.EMCallBack: answers of the chat stand-in (called on a background thread).
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
