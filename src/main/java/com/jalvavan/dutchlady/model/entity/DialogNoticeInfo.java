package com.jalvavan.dutchlady.model.entity;

/**
 * Notice shown in a dialog. status stays 0 until set.
 */
public class DialogNoticeInfo {
    public int status;
    public String title;
    public String content;
}
