/*
 * Holds one baby birthday string in a lazily created process-wide instance; clear() drops the
 * instance, so the next getInstance starts with a null birthday.
 */
package com.jalvavan.dutchlady.model;

public class BabyBirthdayManager {

	private static BabyBirthdayManager sInstance = null;

    private String baby_birthday;

	private BabyBirthdayManager() {
	}
	
	public static BabyBirthdayManager getInstance() {
		if(sInstance == null) {
			sInstance = new BabyBirthdayManager();
		}
		
		return sInstance;
	}
	
	public static void clear() {
		sInstance = null;
	}
	
	public String getBabyBirthday() {
		return baby_birthday;
	}
	
	public void setBabyBirthday(String baby_birthday) {
		this.baby_birthday = baby_birthday;
	}
}
