package com.jalvavan.dutchlady.model.entity;

/**
 * One invite or review notice awaiting an answer; id is numeric text.
 */
public class InviteInfo {
    private String id;
    private String title;
    private String content;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
}
