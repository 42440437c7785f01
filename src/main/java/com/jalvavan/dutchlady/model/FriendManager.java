/*
 * Holds the friend list in a lazily created process-wide instance. setFriends stores the given
 * list reference without copying it, and clear() drops the instance, so the next getInstance
 * starts with an empty list.
 */
package com.jalvavan.dutchlady.model;

import com.jalvavan.dutchlady.model.entity.FriendInfo;

import java.util.ArrayList;

public class FriendManager {

	private static FriendManager sInstance = null;

    private ArrayList<FriendInfo> mFriends = new ArrayList<FriendInfo>();

	private FriendManager() {
	}
	
	public static FriendManager getInstance() {
		if(sInstance == null) {
			sInstance = new FriendManager();
		}
		
		return sInstance;
	}
	
	public static void clear() {
		sInstance = null;
	}
	
	public ArrayList<FriendInfo> getFriends() {
		return mFriends;
	}
	
	public void setFriends(ArrayList<FriendInfo> friends) {
	    mFriends = friends;
	}
}
