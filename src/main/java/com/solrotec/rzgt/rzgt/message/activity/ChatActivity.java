package com.solrotec.rzgt.rzgt.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.contacts.Activity.GroupDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat with one colleague or one group. Extras: "userId" (the peer's IM user, or the IM group
 * id), "name" (shown as the title) and "chatType" (2 = group chat). It shows the conversation,
 * marks it read, and sends text messages; a group chat's title button opens the group's details.
 */
public class ChatActivity extends TitleActivity {
    /** The chat screen that is open, or null; GroupDetailActivity closes it after leaving a group. */
    public static ChatActivity instance;

    private String toChatId;
    private String chatName;
    private boolean isGroup;
    private EMConversation conversation;
    private ListView messageList;
    private EditText inputEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setPageLayout(R.layout.activity_chat);
        setTitleText(chatName);
        setLeftIcon(R.mipmap.fanhui);
        if (isGroup) {
            setRightText("群信息");
        }
    }

    @Override
    public void initView() {
        toChatId = getIntent().getStringExtra("userId");
        chatName = getIntent().getStringExtra("name");
        isGroup = getIntent().getIntExtra("chatType", 1) == 2;
        messageList = (ListView) findViewById(R.id.chat_list);
        inputEdit = (EditText) findViewById(R.id.chat_input);
        findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(inputEdit.getText().toString());
            }
        });
    }

    @Override
    public void initData() {
        conversation = EMClient.getInstance().chatManager().getConversation(toChatId,
                isGroup ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat,
                true);
        showMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showMessages();
    }

    /** Lists the conversation oldest first and marks it read. */
    private void showMessages() {
        String me = EMClient.getInstance().getCurrentUser();
        List<String> lines = new ArrayList<String>();
        for (EMMessage message : conversation.getAllMessages()) {
            String sender = message.getFrom().equals(me) ? "我"
                    : isGroup ? message.getFrom() : chatName;
            lines.add(sender + ": " + message.getBody().getMessage());
        }
        messageList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
        messageList.setSelection(lines.size() - 1);
        conversation.markAllMessagesAsRead();
    }

    /** Blank text is not sent. */
    private void send(String text) {
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(text, toChatId);
        if (isGroup) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        inputEdit.setText("");
        showMessages();
    }

    @Override
    public void leftTitleButtonClick(View view) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View view) {
        if (isGroup) {
            startActivityForResult(new Intent(this, GroupDetailActivity.class)
                    .putExtra("groupeEmid", toChatId)
                    .putExtra("groupName", chatName), 0);
        }
    }

    /** GroupDetailActivity hands back the group's current name under "name". */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getStringExtra("name") != null) {
            chatName = data.getStringExtra("name");
            setTitleText(chatName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
