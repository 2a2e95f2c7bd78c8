// Stand-in for Hyphenate's com.hyphenate.chat.EMChatManager: conversations kept in memory, one list of messages per peer id.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final EMClient client;
    private final Map<String, List<EMMessage>> conversations = new LinkedHashMap<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** Stores a text from the signed-in user to the user id {@code to} and returns it. */
    public synchronized EMMessage sendTextMessage(String to, String text) {
        EMMessage m = new EMMessage(client.getCurrentUser(), to, text, System.currentTimeMillis());
        list(to).add(m);
        return m;
    }

    /** A copy: peer user id → its messages, oldest first. */
    public synchronized Map<String, List<EMMessage>> getAllConversations() {
        Map<String, List<EMMessage>> copy = new LinkedHashMap<>();
        for (Map.Entry<String, List<EMMessage>> e : conversations.entrySet()) {
            copy.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        return copy;
    }

    private List<EMMessage> list(String userId) {
        List<EMMessage> list = conversations.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(userId, list);
        }
        return list;
    }
}
