// Stand-in for Hyphenate's com.hyphenate.chat.EMMessage: a text message of the in-memory chat stand-in.
package com.hyphenate.chat;

public class EMMessage {

    /**
     * Only one-to-one chat exists in this stub; Hyphenate's ChatType also has GroupChat and
     * ChatRoom.
     */
    public enum ChatType { Chat }

    private final String from;
    private final String to;
    private final String text;
    private final long msgTime;

    EMMessage(String from, String to, String text, long msgTime) {
        this.from = from;
        this.to = to;
        this.text = text;
        this.msgTime = msgTime;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getText() {
        return text;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
