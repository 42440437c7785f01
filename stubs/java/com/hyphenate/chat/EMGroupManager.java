// Stand-in for the Hyphenate chat SDK (not served): group chats; the stand-in holds none.
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
