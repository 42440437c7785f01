/*
 * Builds province, city and region lists from a JSON object whose "province", "city" and "region"
 * sections map codes to names, and sorts each list by code. The name lookups scan a list linearly
 * and return null when no code matches. getCities and getAreas pick children by code prefix, so a
 * city belongs to every province whose code starts its code. Parse errors are printed and leave
 * the affected lists empty or partly filled; construction still succeeds.
 */
package com.jalvavan.dutchlady.model.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressInfo {
    private List<Entity> mProvinces = new ArrayList<>();
    private List<Entity> mCities = new ArrayList<>();
    private List<Entity> mAreas = new ArrayList<>();

    /**
     * Loading stops at the first missing section, so a missing "city" key also leaves the area
     * list empty.
     */
    public AddressInfo(JSONObject json) {
        try {
            loadProvinces(json.getJSONObject("province"));
            loadCities(json.getJSONObject("city"));
            loadAreas(json.getJSONObject("region"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or unknown code matches no key and yields null; getCityName and getAreaName behave
     * the same way.
     */
    public String getProvinceName(String province_code) {
        for (int i = 0; i < mProvinces.size(); i++) {

            if (mProvinces.get(i).key.equals(province_code)) {
                return mProvinces.get(i).value;
            }
        }

        return null;
    }

    public String getCityName(String city_code) {
        for (int i = 0; i < mCities.size(); i++) {
            if (mCities.get(i).key.equals(city_code)) {
                return mCities.get(i).value;
            }
        }
        return null;
    }

    public String getAreaName(String area_code) {
        for (int i = 0; i < mAreas.size(); i++) {
            if (mAreas.get(i).key.equals(area_code)) {
                return mAreas.get(i).value;
            }
        }
        return null;
    }

    public List<Entity> getProvinces() {
        return mProvinces;
    }

    /**
     * Example: for province "01" the result starts with the placeholder ("0000", "请选择") and then
     * lists every city whose key starts with "01", such as "0100". The placeholder is left out
     * only for "00". A null code throws NullPointerException at equals.
     */
    public List<Entity> getCities(String province_code) {
        List<Entity> infos = new ArrayList<>();
        int count = mCities.size();
        if (!province_code.equals("00")) {
            infos.add(new Entity("0000", "请选择"));
        }

        for (int i = 0; i < count; i++) {
            Entity et = mCities.get(i);

            if (et.key.startsWith(province_code)) {
                infos.add(et);
            }
        }

        return infos;
    }

    /**
     * Follows the same pattern as getCities. The placeholder ("000000", "请选择") comes first unless
     * the code is "0000". After it come all areas whose key starts with the city code; for
     * example, "0100" selects "010000".
     */
    public List<Entity> getAreas(String city_code) {
        List<Entity> infos = new ArrayList<>();
        int count = mAreas.size();
        if (!city_code.equals("0000")) {
            infos.add(new Entity("000000", "请选择"));
        }

        for (int i = 0; i < count; i++) {
            Entity et = mAreas.get(i);
            if (et.key.startsWith(city_code)) {
                infos.add(et);
            }
        }

        return infos;
    }


    /**
     * Compares keys as strings, so "10" sorts before "9". It returns 1 when the left key sorts
     * after the right one and -1 otherwise, including for equal keys.
     */
    public class EntityComparator implements Comparator<Entity> {

        @Override
        public int compare(Entity lhs, Entity rhs) {
            return lhs.key.compareTo(rhs.key) > 0 ? 1 : -1;
        }

    }

    /**
     * Adds each key/value pair as an Entity and then sorts once. If an exception occurs, it is
     * printed, and the entries added so far stay in the list unsorted.
     */
    private void loadCities(JSONObject json) {
        try {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = json.getString(key);
                mCities.add(new Entity(key, value));
            }

            Collections.sort(mCities, new EntityComparator());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts after each added entry, so the list is in key order wherever the loop stops.
     */
    private void loadAreas(JSONObject json) {
        try {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = json.getString(key);
                mAreas.add(new Entity(key, value));
                Collections.sort(mAreas, new EntityComparator());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadProvinces(JSONObject json) {
        try {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = json.getString(key);
                mProvinces.add(new Entity(key, value));
            }

            Collections.sort(mProvinces, new EntityComparator());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * toString returns only the name, so the entity's text form shows the name and not the code.
     */
    public static class Entity {
        public String key;
        public String value;

        public Entity(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
