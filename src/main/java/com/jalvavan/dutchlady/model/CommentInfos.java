/*
 * Holds the comments of one record: at most one picture comment carrying a mood type, plus a list
 * of plain comments. The counts treat the picture comment as 0 or 1 and add the size of the list.
 */
package com.jalvavan.dutchlady.model;

import java.util.ArrayList;

public class CommentInfos {
	
	public PicCommentInfo picCommentInfo;
	public ArrayList<CommentInfo> mCommentInfoList = new ArrayList<CommentInfo>();
	
	public static class CommentInfo {
		public String mRoleString;
		public String mComment;
		public CommentInfo(String roleString, String comment) {
			super();
			this.mRoleString = roleString;
			this.mComment = comment;
		}
	}
	
	
	public static class PicCommentInfo extends CommentInfo {
		public int mMoodType;
		public PicCommentInfo(int roleType, String roleString, String comment,
				int moodType) {
			super(roleString, comment);
			this.mMoodType = moodType;
		}
	}
	
	/**
	 * Builds a new list that holds the same comment objects and the same picture comment, so
	 * adding to the copy's list leaves the source list unchanged. infos must not be null.
	 */
	public static CommentInfos copy(CommentInfos infos) {
		final CommentInfos newInfos = new CommentInfos();
		newInfos.picCommentInfo = infos.picCommentInfo;
		newInfos.mCommentInfoList.addAll(infos.mCommentInfoList);
		return newInfos;
	}
	
	public boolean isEmpty() {
		return picCommentInfo == null && (mCommentInfoList == null || mCommentInfoList.isEmpty());
	}
	
	public int getNormalCommentCount() {
		return mCommentInfoList == null ? 0 : mCommentInfoList.size();
	}
	
	public int getPicCommentCount() {
		return picCommentInfo == null ? 0 : 1;
	}
	
	/**
	 * For example, a picture comment plus two plain comments gives 1 + 2 = 3.
	 */
	public int getAllCommentCount() {
		return getNormalCommentCount() + getPicCommentCount();
	}
}
