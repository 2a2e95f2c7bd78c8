/*
 * Shows and sends text messages with the user named in the "userId" extra. lines is the adapter's
 * backing list. showMessages() clears it and refills it from the chat client's conversation with
 * that user. That happens only in onCreate and after each send, so messages arriving while the
 * screen is open appear only at those points. send() checks the text, the signed-in account and
 * the target before handing the text to the chat manager.
 */
package com.syrario.carcarhelp.activities.im;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.base.BaseActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * One-to-one chat with the user id in the "userId" extra ("chatType" is always
 * EMMessage.ChatType.Chat). Messages are the chat client's conversation with that user.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
    private String userId;
    private ListView lv_chat;
    private EditText ed_chat;
    /**
     * Cleared and refilled in place rather than replaced, because the adapter keeps this very
     * list; each change must be followed by notifyDataSetChanged.
     */
    private List<String> lines = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        userId = getIntent().getStringExtra("userId");
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(userId);
        lv_chat = (ListView) findViewById(R.id.lv_chat);
        ed_chat = (EditText) findViewById(R.id.ed_chat);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines);
        lv_chat.setAdapter(adapter);
        showMessages();
    }

    /** Each message as "我：text" or "userId：text", oldest first. */
    private void showMessages() {
        lines.clear();
        // get returns null when there is no conversation with this user yet, and that case leaves
        // the list empty.
        List<EMMessage> messages = EMClient.getInstance().chatManager().getAllConversations().get(userId);
        if (messages != null) {
            String me = EMClient.getInstance().getCurrentUser();
            for (EMMessage m : messages) {
                // A message from the signed-in account is labelled "我"; any other message is
                // labelled with its sender id.
                String who = m.getFrom() != null && m.getFrom().equals(me) ? "我" : m.getFrom();
                lines.add(who + "：" + m.getText());
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void send() {
        String text = ed_chat.getText().toString().trim();
        // The text is trimmed, so a message of only spaces is rejected.
        if (text.equals("")) {
            Toast.makeText(getBaseContext(), "请输入消息", Toast.LENGTH_SHORT).show();
            return;
        }
        // Without a signed-in chat account, or with no one to write to, nothing is sent.
        if (EMClient.getInstance().getCurrentUser() == null) {
            Toast.makeText(getBaseContext(), "聊天账号未登录", Toast.LENGTH_SHORT).show();
            return;
        }
        if (userId == null || userId.equals("")) {
            Toast.makeText(getBaseContext(), "对方账号不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        EMClient.getInstance().chatManager().sendTextMessage(userId, text);
        // The input is cleared only once the message has been handed over, so a rejected message
        // stays in the box.
        ed_chat.setText("");
        showMessages();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_send:
                send();
                break;
        }
    }
}
