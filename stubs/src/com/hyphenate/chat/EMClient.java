// Stand-in for Hyphenate's com.hyphenate.chat.EMClient: in-memory sign-in; any non-empty user and password are accepted.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private volatile String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any non-empty user and password sign in here with no server check, unlike
                // Hyphenate, which verifies the account with its server before calling onSuccess.
                if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
                    callback.onError(202, "invalid user or password");
                } else {
                    currentUser = username;
                    callback.onSuccess();
                }
            }
        }).start();
    }

    /** The signed-in user id, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
