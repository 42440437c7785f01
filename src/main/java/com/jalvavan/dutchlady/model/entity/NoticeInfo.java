/*
 * Read-only fields for one notice; status and id stay text, so a read check compares status with
 * the string "1" rather than a number.
 */
package com.jalvavan.dutchlady.model.entity;

/**
 * One notice; id is numeric text, status "1" means read.
 */
public class NoticeInfo {
    private String id;
    private String title;
    private String content;
    private String status;
    private String notice_date;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getStatus() { return status; }
    public String getNotice_date() { return notice_date; }
}
