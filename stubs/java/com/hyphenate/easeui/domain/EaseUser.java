// Stand-in for the EaseUI chat screens library (not served): a chat user and the nick shown for it.
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;
    private String nick;

    public EaseUser(String username) {
        this.username = username;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getNick() {
        return nick != null ? nick : username;
    }
}
