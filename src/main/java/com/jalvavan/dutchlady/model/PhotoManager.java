/*
 * Holds a photo id together with the detail activity that set it, in a lazily created process-wide
 * instance. setPhotoId replaces both values at once, and clear() drops the instance, so the next
 * getInstance returns null for both.
 */
package com.jalvavan.dutchlady.model;

import com.jalvavan.dutchlady.activity.setting.BabyPicDetailActivity;

public class PhotoManager {

    private static PhotoManager sInstance = null;

    private String photo_id;
    private BabyPicDetailActivity activity;

    private PhotoManager() {
    }

    public static PhotoManager getInstance() {
        if (sInstance == null) {
            sInstance = new PhotoManager();
        }

        return sInstance;
    }

    public static void clear() {
        sInstance = null;
    }

    public String getPhotoId() {
        return photo_id;
    }

    public BabyPicDetailActivity getActivity() {
        return activity;
    }

    public void setPhotoId(String id, BabyPicDetailActivity activity) {
        this.photo_id = id;
        this.activity = activity;
    }
}
