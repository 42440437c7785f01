/*
 * Process-wide holder for state shared between screens: address data read from a file, the current
 * customer, a gift order, two gift selection lists and two flags. setContext must run first,
 * because getAddressInfo reads the file through the stored context. setContext starts that load on
 * a new thread and sends message 0 to the given handler once the address object is set. Both gift
 * lists are created on first add or get and can be exported as JSON arrays with one object per
 * gift. clearAllInstance resets the customer, the order and both lists, but leaves the address
 * data and flags alone.
 */
package com.jalvavan.dutchlady.model;

import android.content.Context;
import android.os.Handler;

import com.jalvavan.dutchlady.model.entity.AddressInfo;
import com.jalvavan.dutchlady.model.entity.CustomerInfo;
import com.jalvavan.dutchlady.model.entity.GiftDetailInfo;
import com.jalvavan.dutchlady.model.entity.GiftOrderInfo;
import com.jalvavan.dutchlady.utils.FileUtils;
import com.jalvavan.dutchlady.utils.JSONArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalManager {
	private static LocalManager sInstance;
	private Context mContext;
	private AddressInfo mAddressInfo;
	private CustomerInfo mCustomerInfo;
	private GiftOrderInfo mGiftOrderInfo;
	private List<GiftDetailInfo> mGiftList;
	private List<GiftDetailInfo> mActionGiftList;
	private boolean mUpdateUserInfo = false;
	private boolean mEditCustomer = false;
	
	private Handler handler = new Handler();
	
	private LocalManager() {}
	
	public static LocalManager getInstance() {
		if(sInstance == null) {
			sInstance = new LocalManager();
		}
		
		return sInstance;
	}
	
	/**
	 * The address data is read once and cached. Later calls return the same object without reading
	 * the file again.
	 */
	public AddressInfo getAddressInfo() {
		if(mAddressInfo == null) {
			JSONObject json = FileUtils.getAddressData(mContext);
			mAddressInfo = new AddressInfo(json);
		}
		return mAddressInfo;
	}
	
	public void setContext(Context context, final Handler readyHandler) {
		mContext = context;
		// The file read runs off the caller's thread; readyHandler receives what = 0 when it
		// finishes.
		new Thread(){
			@Override
			public void run() {
				getAddressInfo();
				if(mAddressInfo != null){
					readyHandler.sendEmptyMessage(0);
				}
				super.run();
			}
		}.start();
	}
	
	public void setCustomerInfo(CustomerInfo info) {
		mCustomerInfo = info;
	}
	
	public CustomerInfo getCustomerInfo() {
		return mCustomerInfo;
	}
	
	public void clearCustomerInfo() {
		if(mCustomerInfo != null) {
			mCustomerInfo = null;
		}
	}
	
	public void setUpdateUserInfo(boolean update) {
		mUpdateUserInfo = update;
	}
	
	public boolean getUpdateUserInfo() {
		return mUpdateUserInfo;
	}
	
	public void setEditCustomer(boolean edit) {
		mEditCustomer = edit;
	}
	
	public boolean getEditCustomer() {
		return mEditCustomer;
	}
	
	public void setGiftOrderInfo(GiftOrderInfo info) {
		mGiftOrderInfo = info;
	}
	
	public GiftOrderInfo getGiftOrderInfo() {
		return mGiftOrderInfo;
	}
	
	/**
	 * Duplicates are allowed; the list keeps gifts in the order they were added.
	 */
	public void addGift(GiftDetailInfo info) {
		if(mGiftList == null) {
			mGiftList = new ArrayList<GiftDetailInfo>();
		}
		
		mGiftList.add(info);
	}
	
	public void addActionGift(GiftDetailInfo info){
		if(mActionGiftList == null) {
			mActionGiftList = new ArrayList<GiftDetailInfo>();
		}
		
		mActionGiftList.add(info);
	}
	
	public void removeGift(GiftDetailInfo info) {
		if(mGiftList != null) {
			// Removes the first element equal to info and leaves the list unchanged if none
			// matches.
			mGiftList.remove(info);
		}
	}
	
	public void removeActionGift(GiftDetailInfo info) {
		if(mActionGiftList != null) {
			mActionGiftList.remove(info);
		}
	}
	
	/**
	 * Setting the list to null makes isGiftListEmpty true and getGiftList return null until the
	 * next add or get.
	 */
	public void clearGiftList() {
		if(mGiftList != null) {
			mGiftList.clear();   
			mGiftList = null;
		}
	}
	
	public void clearActionGiftList() {
		if(mActionGiftList != null) {
			mActionGiftList.clear();   
			mActionGiftList = null;
		}
	}
	
	public boolean isGiftListEmpty(){
		return mGiftList == null || mGiftList.isEmpty();
	}
	
	public boolean isActionListEmpty(){
		return mActionGiftList == null || mActionGiftList.isEmpty();
	}
	
	/**
	 * Returns the live list, so changes a caller makes to it show up here and in getGiftList.
	 */
	public List<GiftDetailInfo> getGifts() {
		if(mGiftList == null) {
			mGiftList = new ArrayList<GiftDetailInfo>();
		}
		
		return mGiftList;
	}
	
	public List<GiftDetailInfo> getActionGifts() {
		if(mActionGiftList == null) {
			mActionGiftList = new ArrayList<GiftDetailInfo>();
		}
		
		return mActionGiftList;
	}
	
	/**
	 * Returns null when no list exists and an empty array when the list exists but is empty. For
	 * example, getGifts() followed by this call gives an empty array, while clearGiftList()
	 * followed by this call gives null. Each gift's count goes under "qty" and its follow_url
	 * under "url". If a put fails, that gift is left out of the array.
	 */
	public JSONArray getGiftList() {
		JSONArray array = null;
		
		if(mGiftList != null) {
			int count = mGiftList.size();
			GiftDetailInfo info = null;
			JSONObject json = null;
			array = new JSONArray();
			for(int i=0;i<count;i++) {
				info = mGiftList.get(i);
				json = new JSONObject();
				
				try {
					json.put("rule_id", info.rule_id);
					json.put("gift_id", info.gift_id);
					json.put("gift_code", info.gift_code);
					json.put("qty", info.count);
					json.put("subpoints", info.subpoints);
					json.put("gift_class", info.gift_class);
					json.put("url", info.follow_url);
					array.put(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		return array;
	}
	
	/**
	 * Same layout and null rules as getGiftList, applied to the action gift list.
	 */
	public JSONArray getActionGiftList() {
		JSONArray array = null;
		
		if(mActionGiftList != null) {
			int count = mActionGiftList.size();
			GiftDetailInfo info = null;
			JSONObject json = null;
			array = new JSONArray();
			for(int i=0;i<count;i++) {
				info = mActionGiftList.get(i);
				json = new JSONObject();
				
				try {
					json.put("rule_id", info.rule_id);
					json.put("gift_id", info.gift_id);
					json.put("gift_code", info.gift_code);
					json.put("qty", info.count);
					json.put("subpoints", info.subpoints);
					json.put("gift_class", info.gift_class);
					json.put("url", info.follow_url);
					array.put(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		return array;
	}
	
	/**
	 * Resets per-order state only. The context, address data and both flags keep their values.
	 */
	public void clearAllInstance() {
		if(mCustomerInfo != null) {
			mCustomerInfo = null;
		}
		
		if(mGiftOrderInfo != null) {
			mGiftOrderInfo = null;
		}
		
		if(mGiftList != null) {
			mGiftList.clear();
			mGiftList = null;
		}
		
		if(mActionGiftList != null) {
			mActionGiftList.clear();
			mActionGiftList = null;
		}
	}
}
