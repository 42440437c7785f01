/*
 * Keeps a process-wide stack of activities in the order they were pushed, so callers can read the
 * newest, finish and drop one, or finish all of them; the stack itself is created on the first
 * push.
 */
package com.jalvavan.dutchlady.model;

import android.app.Activity;

import java.util.Stack;

public class ActivityStackManager {
	private static ActivityStackManager sInstance;
	private Stack<Activity> mStack;
	
	public static ActivityStackManager getInstance() {
		if(sInstance == null) {
			sInstance = new ActivityStackManager();
		}
		return sInstance;
	}
	
	public void pushActivity(Activity activity) {
		if(mStack == null) {
			mStack = new Stack<Activity>();
		}
		
		mStack.add(activity);
	}
	
	public void popActivity(Activity activity) {
		if(mStack != null) {
			activity.finish();
			mStack.remove(activity);
		}
	}
	
	public Activity getTopActivity() {
		Activity activity = null;
		if(mStack != null && mStack.isEmpty() == false) {
			activity = mStack.lastElement();
		}
		
		return activity;
	}
	
	/**
	 * Each pass finishes and removes the current top entry, so the loop ends once the stack is
	 * empty.
	 */
	public void popAllActivity() {
		Activity activity = null;
		while((activity = getTopActivity()) != null) {
			popActivity(activity);
		}
	}
	
	public int size() {
		return mStack != null ? mStack.size() : 0;
	}
}
