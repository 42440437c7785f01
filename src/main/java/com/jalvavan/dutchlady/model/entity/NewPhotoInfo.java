/*
 * Collects what one new baby record needs before upload: text content, a label and its mood tag,
 * the record date, a description and the images. Every field has a getter and setter, so a screen
 * can fill it step by step.
 */
package com.jalvavan.dutchlady.model.entity;

import java.util.List;

/**
 * A new baby record to upload: text, label, mood tag, date and the images as Base64 strings.
 */
public class NewPhotoInfo {
    private String content;
    private String label;
    private String label_tag;
    private String photo_date;
    private String description;
    private List<String> imglist;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getLabel_tag() { return label_tag; }
    public void setLabel_tag(String label_tag) { this.label_tag = label_tag; }
    public String getPhoto_date() { return photo_date; }
    public void setPhoto_date(String photo_date) { this.photo_date = photo_date; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public List<String> getImglist() { return imglist; }
    /**
     * Stores the caller's list itself, so images added to that list afterwards are part of this
     * record too.
     */
    public void setImglist(List<String> imglist) { this.imglist = imglist; }
}
