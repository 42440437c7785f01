/*
 * Holds string constants only. dir gives the app's folders under external storage. Soap gives the
 * web-service namespace, endpoint address and request property name, together with the operation
 * names as plain strings. No methods or state are defined here.
 */
package com.jalvavan.dutchlady.utils;

import android.os.Environment;

public final class WebUtils {

	/**
	 * Both paths are computed once, when this nested class is initialized. CACHE spells out BASE
	 * again instead of reusing it, so changing the base folder means editing both lines.
	 */
	public final static class dir {
		public final static String BASE = Environment.getExternalStorageDirectory().getPath() + "/com.jalvavan.dutchlady";
		public final static String CACHE = Environment.getExternalStorageDirectory().getPath() + "/com.jalvavan.dutchlady/cache";
	}

	/**
	 * Soap is a non-static inner class, but its fields are compile-time constants, so callers read
	 * them as WebUtils.Soap.NAME without any instance.
	 */
	public final class Soap {
		/**
		 * Every field here is public static final with a literal value, so the compiler inlines it
		 * into callers. Changing a value therefore needs those callers to be recompiled too.
		 */
		public static final String SERVICE_NAMESPACE = "http://webservice.example";
		/**
		 * Constant names and their values do not always agree, for example
		 * USER_LOGIN_TRY holds "demoRegist", so go by the value.
		 */
		public static final String SERVICE_PROPERTY = "requestJson";


		/**	* 真实链接库	*/public static final String SERVICE_URL = "https://service-host.example/services/MainService"	;

		/**	* 获得验证码*/	public static final String GET_CHECK_CODE = "getCheckCode";
		/**	* 用户注册	*/	public static final String REGISTER_USER = "registerUser";
		/**	* 用户登录	*/	public static final String USER_LOGIN = "userLogin";
		/** * 试用用户登录 */ public static final String USER_LOGIN_TRY = "demoRegist";
		/**	* 更新会员信息	*/	public static final String UPDATE_MEMBER = "updateMember";
		/**	* 添加会员照片	*/	public static final String ADD_PHOTO = "addPhoto";
		/**	* 添加会员照片缩略图	*/	public static final String ADD_PHOTO_THUMB = "addPhotoThumb";
		/**	* 获取会员积分信息	*/	public static final String GET_MEMBER_POINT_LIST = "getMemberPointList";
		/**	* 获取会员积分历史信息	*/	public static final String POINT_CHANGE_HISTORY = "pointChangeHistory";
		/**	* 更新密码	*/	public static final String UPDATE_PASSWORD = "updatePassword";
		/**	* 查询卡券信息	*/	public static final String QUERY_CARD_STATUS = "queryCardStatus";
		/**	* 存储卡券信息	*/	public static final String SAVE_CARD = "saveCard";
		/**	* 查询卡券信息（用户中心使用）	*/	public static final String QUERY_CARD_STATUSFOR_REDEMPTION = "queryCardStatusForRedemption";
		/**	* 查询会员积分明细	*/	public static final String QUERY_REDEMPTION = "queryRedemption";
		/**	* 兑换游戏积分列表	*/	public static final String QUERY_PRODUCT_SHOWLIST = "queryProductShowlist";
		/**	* 获取已经添加的收货地址	*/	public static final String QUERY_EMS_FOR_REDEMPTION = "queryEMSForRedemption";
		/**	* 保存收货地址到MemberEMS	*/	public static final String SAVE_RECEIPT_ADDRESS = "saveReceiptAddress";
		/**	* 确认兑换对应游戏积分并且创建订单信息	*/	public static final String CREATE_REDEMPTION = "createRedemption";
		/**	* 查询活动	*/	public static final String QUERY_CAMPAIGN_LIST = "queryCampaignList";
		/**	* 查询活动信息判断游戏积分是否已经足够一次	*/	public static final String REDEMPTION_JUDGE = "redemptionJudge";
		/**	* 发起活动	*/	public static final String CREATE_CAMPAIGN = "createCampaign";
		/**	* 加入活动	*/	public static final String CAMPAIGN_REGISTRATION = "campaignRegistration";
		/**	* 查询活动成员	*/	public static final String QUERY_CAMPAIGN_MEMBER = "queryCampaignMember";
		/**	* 查询已加入的成员，签到使用	*/	public static final String CHECK_CAMPAIGN_MEMBER = "checkCampaignMember";
		/**	* 添加好友	*/	public static final String ADD_FRIEND = "addFriend";
		/** 根据关键字获取妈妈详情列表*/public static final String QUERY_MEMBER = "queryMember";
		/**	* 邀请妈妈	*/	public static final String INVITE_FRIEND = "inviteFriend";
		/**	* 获取手机验证码	*/	public static final String CHECK_MOBILE = "checkMobile";
		/**	* 获取拍照集成部分，并且获取展示层信息	*/	public static final String QUERY_PHOTO_GROUP = "queryPhotoGroup";
		/**	* 获取获取照片具体的详情，然后照片+知识	*/	public static final String QUERY_PHOTO_DETAILS = "queryPhotoDetails";
		/**	* 积分转换	*/	public static final String SAVE_WELCOME_GIFT_TO_INTERFACELOG = "saveWelcomegiftToInterfacelog";
		/**	* 通过积分转换信息获取活动id	*/	public static final String TRANSLATE_ACTION_TO_BUY_POINTS = "translateActionToBuyPoints";
		/**	* 获取收货地址	*/	public static final String QUERY_RECEIPT_ADDRESS = "queryReceiptAddress";
		/**	* 打乱后推荐有礼物	*/	public static final String QUERY_RECOMMEND_GIFT = "queryRecommendGift";
		/**	* 获取成长记录	*/	public static final String QUERY_BABY_GROWTH_TREND = "queryBabyGrowthtrend";
		/**	* 获取最近一次成长记录	*/	public static final String QUERY_BABY_GROWTHTREND_FOR_LASTTIME = "queryBabyGrowthtrendForLastTime";
		/**	* 保存成长记录	*/	public static final String SAVE_BABY_GROWTH_TREND = "saveBabyGrowthtrend";
		/**	* 获取孕期知识展示列表	*/public static final String QUERY_FOSTER_KNOWLEDGE_LIST = "queryFosterKnowledgeList";
		/**	* 获取孕期知识详情展示	*/public static final String QUERY_FOSTER_KNOWLEDGE = "queryFosterKnowledge";
		/**	* 保存用户回帖	*/	public static final String SAVE_PHOTO_COMMENT = "savePhotoComment";

		/**	* 获取所有的通告	*/	public static final String QUERY_NOTICE = "queryNotice";
		/**	* 获取更改点击通告的状态	*/	public static final String UPDATE_NOTICE_STATUS = "updateNoticeStatus";
		/**	* 获取所有未读的通告	*/	public static final String QUERY_NOTICE_COUNT = "queryNoticeCount";
		/**	* 获取推送弹框的通告	*/	public static final String QUERY_NOTICE_DIALOG = "queryNoticeDialog";
		/**	* 根据MemberID查询得到我的礼包	*/	public static final String QUERY_ORDER = "queryOrder";
		/**	* 退出登录	*/	public static final String LOG_OUT = "logOut";
		/**	* 获取孕期知识及照片列表	*/	public static final String QUERY_FOSTER_KNOWLEDGE_AND_PHOTOLIST = "queryFosterKnowledgeAndPhotoList";
		/**	* 获取成长记录标杆值	*/	public static final String QUERY_BABY_GROWTH_TREND_FOR_STANDARD = "queryBabyGrowthtrendForStandard";
		/**	* 查询另一半的手机号	*/	public static final String QUERY_BABY_FROM_FRIEND = "queryBabyFromFriend";
		/**	* 获取网络地址	*/	public static final String QUERY_INTERNET_ADDRESS = "queryInternetAddress";
		/**	* 保存宝宝信息	*/	public static final String SAVE_BABY_INFO = "saveBabyInfo";
		/**	* 查询宝宝信息	*/	public static final String QUERY_BABY_INFO = "queryBabyInfo";
		/**	* 根据是不是一期的验证码来查询是否是同一个孩子	*/	public static final String SAVE_BABY_INVITATION_CODE = "saveBabyInvitationCode";
		/**	* 记录发送密码次数	*/	public static final String SEND_PASSWORD = "sendPassword";
		/**	* 判断成长记录是否需要展示	*/	public static final String QUERY_BABY_GROWTHTREND_JUDGE = "queryBabyGrowthtrendJudge";
		/**	* 查询邀请码是用一期还是二期调用	*/	public static final String QUERY_AND_CHECK_INVITATION_CODE = "queryAndCheckInvitationCode";
		/**	* 查询好友	*/	public static final String QUERY_FRIENDS = "queryFriends";
		/**	* 查询被邀请妈妈的姓名和手机号	*/	public static final String QUERY_FRIENDS_INVITATION = "queryFriendsInvitation";
		/**	* 登录环信服务器	*/	public static final String REGISTER_HUAN_XIN= "registerHuanxin";
	}
}
