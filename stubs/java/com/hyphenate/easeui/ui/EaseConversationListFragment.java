// Stand-in for the EaseUI chat screens library (not served): lists the conversations held by the
// in-process chat, newest first, one row with the user's nick and the last message text.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EaseConversationListFragment extends Fragment {
    private EaseConversationListItemClickListener listItemClickListener;
    private final List<EMConversation> conversations = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
        listItemClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listItemClickListener != null) listItemClickListener.onListItemClicked(conversations.get(position));
            }
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        conversations.clear();
        conversations.addAll(EMClient.getInstance().chatManager().getAllConversations());
        // Reversing the insertion order that sendMessage keeps gives newest first; EaseUI instead
        // sorts by last message time and also shows the time and unread count.
        Collections.reverse(conversations);
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        adapter.clear();
        for (EMConversation conversation : conversations) {
            EaseUser user = provider != null ? provider.getUser(conversation.getUserName()) : null;
            adapter.add((user != null ? user.getNick() : conversation.getUserName()) + "\n" + conversation.getLastMessage().getText());
        }
    }
}
