/*
 * Plain holder for a baby's name, sex code, info text and id.
 */
package com.jalvavan.dutchlady.model;

public class BabySimpleInfo {
	public String mName;
	public int mSex;
	public String mInfo;
	public int mId;
}
