package com.jalvavan.dutchlady.model.entity;

/**
 * Unread counts as numeric text: check for invites and reviews, notice for notices.
 */
public class NoticeCountInfo {
    private String check;
    private String notice;

    public String getCheck() { return check; }
    public String getNotice() { return notice; }
}
