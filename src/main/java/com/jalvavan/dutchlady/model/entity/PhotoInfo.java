/*
 * Holds one photo's image, name, position number and total count, thumb count and status, previous
 * and next photo ids, and a list of comments. All of these are strings behind plain getters and
 * setters.
 */
package com.jalvavan.dutchlady.model.entity;

import java.util.ArrayList;

public class PhotoInfo {

    private String photo_img;
    private String photo_name;
    private String photo_order_num;
    private String photo_total;
    private String thumb_count;
    private String thumb_status;
    private String previous_photo_id;
    private String next_photo_id;
    /**
     * Stays null until setPhoto_comment or another assignment fills it.
     */
    private ArrayList<CommentInfo> photo_comment;

    /**
     * CommentInfo is a non-static inner class, so an instance needs an enclosing PhotoInfo to be
     * created. It has public id, member and text fields and no toString of its own.
     */
    public class CommentInfo {
        public String pc_id;
        public String member_id;
        public String member_name;
        public String comment;
    }

    /**
     * Leaves out photo_img, photo_name and thumb_status. Because CommentInfo keeps
     * Object.toString, each comment prints as its class name and hash code.
     */
    @Override
    public String toString() {
        return "PhotoInfo{" +
                "photo_order_num='" + photo_order_num + '\'' +
                ", photo_total='" + photo_total + '\'' +
                ", thumb_count='" + thumb_count + '\'' +
                ", previous_photo_id='" + previous_photo_id + '\'' +
                ", next_photo_id='" + next_photo_id + '\'' +
                ", photo_comment=" + photo_comment +
                '}';
    }

    public String getPhoto_img() {
        return photo_img;
    }

    public void setPhoto_img(String photo_img) {
        this.photo_img = photo_img;
    }

    public String getPhoto_name() {
        return photo_name;
    }

    public void setPhoto_name(String photo_name) {
        this.photo_name = photo_name;
    }

    public String getPhoto_order_num() {
        return photo_order_num;
    }

    public void setPhoto_order_num(String photo_order_num) {
        this.photo_order_num = photo_order_num;
    }

    public String getPhoto_total() {
        return photo_total;
    }

    public void setPhoto_total(String photo_total) {
        this.photo_total = photo_total;
    }

    public String getThumb_count() {
        return thumb_count;
    }

    public void setThumb_count(String thumb_count) {
        this.thumb_count = thumb_count;
    }

    /**
     * The neighbour ids are kept exactly as given, as strings; the class does not check them
     * against any other photo.
     */
    public String getPrevious_photo_id() {
        return previous_photo_id;
    }

    public void setPrevious_photo_id(String previous_photo_id) {
        this.previous_photo_id = previous_photo_id;
    }

    public String getNext_photo_id() {
        return next_photo_id;
    }

    public void setNext_photo_id(String next_photo_id) {
        this.next_photo_id = next_photo_id;
    }

    public ArrayList<CommentInfo> getPhoto_comment() {
        return photo_comment;
    }

    /**
     * Keeps the passed list itself, so later changes to it show up through getPhoto_comment.
     */
    public void setPhoto_comment(ArrayList<CommentInfo> photo_comment) {
        this.photo_comment = photo_comment;
    }

    public String getThumb_status() {
        return thumb_status;
    }

    public void setThumb_status(String thumb_status) {
        this.thumb_status = thumb_status;
    }
}
