// Stand-in for the EaseUI chat screens library (not served): a chat with the user named in the
// arguments ("userId", shown as "nick_name"): its messages as text rows, a text field and a send
// button. A sent message gets its attributes from the helper and is kept by the in-process chat.
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment {
    private EaseChatFragmentHelper chatFragmentHelper;
    private String toChatUsername;
    private List<EMMessage> messages = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /**
     * Of these callbacks this stub calls only onSetMessageAttributes, onEnterToChatDetails and the
     * two bubble ones; EaseUI also calls the avatar, extend-menu and custom-row-provider ones.
     */
    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    public void setChatFragmentHelper(EaseChatFragmentHelper helper) {
        chatFragmentHelper = helper;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        toChatUsername = getArguments().getString("userId");
        String nick = getArguments().getString("nick_name");
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(nick != null ? nick : toChatUsername);
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatFragmentHelper != null) chatFragmentHelper.onEnterToChatDetails();
            }
        });
        root.addView(title);
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The returned boolean is dropped here, while in EaseUI a true result stops the
                // screen's own handling of the bubble click.
                if (chatFragmentHelper != null) chatFragmentHelper.onMessageBubbleClick(messages.get(position));
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (chatFragmentHelper != null) chatFragmentHelper.onMessageBubbleLongClick(messages.get(position));
                return true;
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(context);
        final EditText input = new EditText(context);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.isEmpty()) return;
                EMMessage message = new EMMessage(EMClient.getInstance().getCurrentUser(), toChatUsername, text);
                if (chatFragmentHelper != null) chatFragmentHelper.onSetMessageAttributes(message);
                EMClient.getInstance().chatManager().sendMessage(message);
                input.setText("");
                showMessages();
            }
        });
        bar.addView(send);
        root.addView(bar);
        // Messages are reread only here and after a send, while EaseUI's chat screen also
        // refreshes when a message arrives.
        showMessages();
        return root;
    }

    private void showMessages() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        messages = conversation != null ? conversation.getAllMessages() : new ArrayList<EMMessage>();
        adapter.clear();
        for (EMMessage message : messages) {
            Object nick = message.getAttribute("nick_name");
            adapter.add((nick != null ? nick : message.getFrom()) + ": " + message.getText());
        }
    }
}
