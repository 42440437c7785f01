// Stand-in for the Hyphenate chat SDK (not served): the conversations of this process, keyed by
// the other user's id, most recent last.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();

    /** The conversations are held in memory already. */
    public void loadAllConversations() {
    }

    public List<EMConversation> getAllConversations() {
        return new ArrayList<>(conversations.values());
    }

    public EMConversation getConversation(String userName) {
        return conversations.get(userName);
    }

    public void sendMessage(EMMessage message) {
        EMConversation conversation = conversations.remove(message.getTo());
        if (conversation == null) conversation = new EMConversation(message.getTo());
        conversation.messages.add(message);
        conversations.put(message.getTo(), conversation);
    }
}
