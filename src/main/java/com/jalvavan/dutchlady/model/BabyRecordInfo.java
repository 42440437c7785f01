/*
 * Describes one entry of a baby record list: its date, label and name, one content payload and
 * optional comments. The payload is either a title/text/image block or a set of photos with a
 * description. Each payload setter also records the view type for that payload, so the last setter
 * called decides getContentViewType. An entry with neither payload set reports 0.
 */
package com.jalvavan.dutchlady.model;

import android.net.Uri;

import java.util.ArrayList;

public class BabyRecordInfo {
	
	public boolean mLeftDateShow = false;
	public String label;
	public String date;
	public String name;
	/**
	 * Stays 0 until setPhotoTextInfo or setTitleAndContextInfo runs; the other payload field is
	 * left as it was.
	 */
	private int mContentViewType;
	public static final int VIEW_TYPE_WEIGHT_HEIGHT = 1;
	public static final int VIEW_TYPE_PHOTO_TEXT = 2;
	private TitleAndContextInfo mTitleAndContextInfo;
	private PhotoTextInfo mPhotoTextInfo;
	public CommentInfos mCommentInfos;

	
	public int label_img = -1;

	public boolean isFirst = false;
	
	
	
	
	public PhotoTextInfo getPhotoTextInfo() {
		return mPhotoTextInfo;
	}

	public void setPhotoTextInfo(PhotoTextInfo mPhotoTextInfo) {
		this.mPhotoTextInfo = mPhotoTextInfo;
		mContentViewType = VIEW_TYPE_PHOTO_TEXT;
	}

	public TitleAndContextInfo getTitleAndContextInfo() {
		return mTitleAndContextInfo;
	}

	public void setTitleAndContextInfo(
			TitleAndContextInfo mTitleAndContextInfo) {
		this.mTitleAndContextInfo = mTitleAndContextInfo;
		mContentViewType = VIEW_TYPE_WEIGHT_HEIGHT;
	}
	
	public int getContentViewType() {
		return mContentViewType;
	}
	
	

	@Override
	public String toString() {
		return "BabyRecordInfo{" +
				"mLeftDateShow=" + mLeftDateShow +
				", mContentViewType=" + mContentViewType +
				", mTitleAndContextInfo=" + mTitleAndContextInfo +
				", mPhotoTextInfo=" + mPhotoTextInfo +
				", mCommentInfos=" + mCommentInfos +
				", name='" + name + '\'' +
				", date='" + date + '\'' +
				'}';
	}

	/**
	 * mPhoto and mPhotoUris are parallel lists. addUri appends to both, so index i in each refers
	 * to the same photo.
	 */
	public static class PhotoTextInfo {

		public String mLabel;
		public ArrayList<String> mPhoto = new ArrayList<String>();
		public ArrayList<Uri> mPhotoUris = new ArrayList<Uri>();
		public String mDescription;

		@Override
		public String toString() {
			return "PhotoTextInfo{" +
					"mPhoto=" + mPhoto +
					", mPhotoUris=" + mPhotoUris +
					", mDescription='" + mDescription + '\'' + '}';
		}

		/**
		 * The photo id and its parsed Uri go in together, which keeps the two lists the same
		 * length.
		 */
		public void addUri(String photoId, String photoUri) {
			mPhoto.add(photoId);
			mPhotoUris.add(Uri.parse(photoUri));
		}
	}
	
	/**
	 * Holds a title, a text and an image string. The no-argument constructor leaves all three
	 * null.
	 */
	public static class TitleAndContextInfo {
		
		public String title;
		public String context;
		public String image;

		@Override
		public String toString() {
			return "TitleAndContextInfo{" +
					"title='" + title + '\'' +
					", context='" + context + '\'' +
					", image='" + image + '\'' +
					'}';
		}

		public TitleAndContextInfo(String title, String context,
				String image) {
			super();
			this.title = title;
			this.context = context;
			this.image = image;
		}
		public TitleAndContextInfo() {
			super();
		}
	}

}
