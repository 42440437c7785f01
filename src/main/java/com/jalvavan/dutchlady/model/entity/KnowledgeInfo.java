package com.jalvavan.dutchlady.model.entity;

/**
 * One knowledge tip or baby task. isFirst is set by the list, not sent by the service.
 */
public class KnowledgeInfo {
    private String fk_id;
    private String title;
    private String content;
    private String image;
    private String date;
    public boolean isFirst;

    public String getFk_id() { return fk_id; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getImage() { return image; }
    public String getDate() { return date; }
}
