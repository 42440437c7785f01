package com.jalvavan.dutchlady.model.entity;

import java.util.List;

/**
 * One group of a baby's photos, created at create_time.
 */
public class BabyPicInfo {
    public String create_time;
    public List<PicInfo> item;

    public static class PicInfo {
        private String id;
        private String img;

        public String getId() { return id; }
        public String getImg() { return img; }
    }
}
