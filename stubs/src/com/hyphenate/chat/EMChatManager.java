// Stand-in for Hyphenate's com.hyphenate.chat.EMChatManager: conversations kept in memory per signed-in chat account, one list of messages per peer id.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final EMClient client;
    /** Signed-in user id → its conversations. */
    private final Map<String, Map<String, List<EMMessage>>> accounts = new HashMap<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** Stores a text from the signed-in user to the user id {@code to} and returns it. */
    public synchronized EMMessage sendTextMessage(String to, String text) {
        EMMessage m = new EMMessage(client.getCurrentUser(), to, text, System.currentTimeMillis());
        list(to).add(m);
        return m;
    }

    /** A copy of the signed-in user's: peer user id → its messages, oldest first. */
    public synchronized Map<String, List<EMMessage>> getAllConversations() {
        Map<String, List<EMMessage>> copy = new LinkedHashMap<>();
        for (Map.Entry<String, List<EMMessage>> e : conversations().entrySet()) {
            copy.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        return copy;
    }

    private Map<String, List<EMMessage>> conversations() {
        Map<String, List<EMMessage>> conversations = accounts.get(client.getCurrentUser());
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            accounts.put(client.getCurrentUser(), conversations);
        }
        return conversations;
    }

    private List<EMMessage> list(String userId) {
        Map<String, List<EMMessage>> conversations = conversations();
        List<EMMessage> list = conversations.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(userId, list);
        }
        return list;
    }
}
