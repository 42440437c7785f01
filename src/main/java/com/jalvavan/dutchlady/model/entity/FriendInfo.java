package com.jalvavan.dutchlady.model.entity;

/**
 * One friend; friend_id is also the friend's chat user name.
 */
public class FriendInfo {
    private String friend_id;
    private String friend_name;
    private String friend_photo;
    private String signature;

    public String getFriend_id() { return friend_id; }
    public String getFriend_name() { return friend_name; }
    public String getFriend_photo() { return friend_photo; }
    public String getSignature() { return signature; }
}
