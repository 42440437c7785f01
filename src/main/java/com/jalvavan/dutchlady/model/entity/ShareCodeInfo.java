/*
 * Holds the text used for sharing: a title, an SMS message, body content, an invitation code and a
 * url. Each is a private string behind a plain getter and setter. The class has no toString
 * override, so printing an instance shows the default Object form.
 */
package com.jalvavan.dutchlady.model.entity;

public class ShareCodeInfo {
    private String title;
    private String sms_message;
    private String content;
    private String invitation_code;
    private String url;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSms_message() {
        return sms_message;
    }

    public void setSms_message(String sms_message) {
        this.sms_message = sms_message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
