/*
 * Carries one growth record of month, height and weight, all as strings.
 */
package com.jalvavan.dutchlady.model.entity;

public class BabyGrowthInfo {
    public String month;
    public String height;
    public String weight;
}
