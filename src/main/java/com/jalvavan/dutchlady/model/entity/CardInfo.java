/*
 * Serializable record for a baby's card: baby id and name, file type, reason, birthday, card
 * number, card image, status, description and skip type. Each field has a plain getter and setter
 * and no checks.
 */
package com.jalvavan.dutchlady.model.entity;

import java.io.Serializable;

public class CardInfo implements Serializable{
    /**
     * baby_id, file_type and status are ints, so fields that were never assigned read 0 rather
     * than null. The other seven fields are Strings and read null until set.
     */
    private int baby_id;
    private String baby_name;
    private int file_type;
    private String reason;
    private String birthday;
    private String card_number;
    private String card_img;
    private int status;
    private String card_description;
    private String skip_type;

    /**
     * Leaves out card_description and skip_type, so two cards that differ only in those fields
     * print the same text.
     */
    @Override
    public String toString() {
        return "CardInfo{" +
                "baby_id=" + baby_id +
                ", baby_name='" + baby_name + '\'' +
                ", file_type=" + file_type +
                ", reason='" + reason + '\'' +
                ", birthday='" + birthday + '\'' +
                ", card_number='" + card_number + '\'' +
                ", card_img='" + card_img + '\'' +
                ", status=" + status +
                '}';
    }

    public int getBaby_id() {
        return baby_id;
    }

    public void setBaby_id(int baby_id) {
        this.baby_id = baby_id;
    }

    public String getBaby_name() {
        return baby_name;
    }

    public void setBaby_name(String baby_name) {
        this.baby_name = baby_name;
    }

    public int getFile_type() {
        return file_type;
    }

    public void setFile_type(int file_type) {
        this.file_type = file_type;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public String getCard_img() {
        return card_img;
    }

    public void setCard_img(String card_img) {
        this.card_img = card_img;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * card_description and skip_type can be read and written only through these accessors, and
     * both are left out of the printed form.
     */
    public String getCard_description() {
        return card_description;
    }

    public void setCard_description(String card_description) {
        this.card_description = card_description;
    }

    public String getSkip_type() {
        return skip_type;
    }

    public void setSkip_type(String skip_type) {
        this.skip_type = skip_type;
    }
}
