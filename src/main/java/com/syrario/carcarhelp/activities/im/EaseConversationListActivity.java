/*
 * Lists every conversation the chat client holds, as one row per user id with the text of that
 * user's last message on a second line. userIds and lines are parallel lists, filled together in
 * onResume, so a row's position picks its user id. A tapped row opens ChatActivity for that user.
 */
package com.syrario.carcarhelp.activities.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.base.BaseActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息: the chat conversations, one row per user with the last message. A tap opens the chat.
 */
public class EaseConversationListActivity extends BaseActivity {
    private ListView lv_conversation;
    /**
     * Index i here belongs to row i of lines; both lists are cleared and filled in the same loop
     * to keep them aligned.
     */
    private List<String> userIds = new ArrayList<>();
    private List<String> lines = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_conversation = (ListView) findViewById(R.id.lv_conversation);
        // Shown in place of the list whenever lines is empty.
        lv_conversation.setEmptyView(findViewById(R.id.tv_empty));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines);
        lv_conversation.setAdapter(adapter);
        lv_conversation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getBaseContext(), ChatActivity.class);
                intent.putExtra("userId", userIds.get(position));
                intent.putExtra("chatType", EMMessage.ChatType.Chat);
                startActivity(intent);
            }
        });
    }

    /** Reloaded on every return, so a chat just written shows up. */
    @Override
    protected void onResume() {
        super.onResume();
        userIds.clear();
        lines.clear();
        for (Map.Entry<String, List<EMMessage>> e : EMClient.getInstance().chatManager().getAllConversations().entrySet()) {
            userIds.add(e.getKey());
            List<EMMessage> messages = e.getValue();
            // Takes the last element, for example get(2) for three messages. An empty conversation
            // gives "" instead of calling get(-1).
            String last = messages.isEmpty() ? "" : messages.get(messages.size() - 1).getText();
            lines.add(e.getKey() + "\n" + last);
        }
        adapter.notifyDataSetChanged();
    }
}
