/*
 * Shared constants: service endpoints, update and statistics addresses, storage paths, preference
 * keys, Handler message codes, request codes and intent keys. No code runs here. Every value is a
 * compile-time constant and gets inlined into the classes that use it, so a change takes effect
 * only when those classes are rebuilt.
 */
package com.quavivik.news.old.news.entity;

public class Flags {
	/**
	 * Lies under the same root folder as the STORE_*_DIR paths below and equals InitInfo.PATH +
	 * InitInfo.APK_NAME.
	 */
	public final static String APK_PATH = "/sdcard/HJApp/HJNews/HJNews.apk";
	public final static String CHECKUPDATE_PARAMS = "appname=YOUR_APP_ALIAS&action=update";
	/**
	 * Ends in "?", so a query such as CHECKUPDATE_PARAMS can be concatenated directly;
	 * STATISTICS_URL, GOODAPP_PATH and VERIFY_ACCOUNT_URL end the same way.
	 */
	public final static String CHECK_UPDATE_URL = "http://apps.example/app/api/mobile_Update.ashx?";
	public final static String STATISTICS_URL = "http://utility.example/app/api/client_Utility.ashx?";
	public final static String GOODAPP_PATH = "http://utility.example/app/api/mobile_BuloUtility.ashx?";
	public final static String LOCAL_PATH = "file:///android_asset/";
	/**
	 * Each storage directory ends with "/", so a file name can be appended without adding a
	 * separator.
	 */
	public final static String STORE_ARTICLE_DIR = "/sdcard/HJApp/HJNews/Article/";
	public final static String STORE_IMAGE_DIR = "/sdcard/HJApp/HJNews/Image/";
	public final static String STORE_AUDIO_DIR = "/sdcard/HJApp/HJNews/Audio/";
	/**
	 * PRE_PASSWORD has the same value as EXTRAL_PASSWORD below; they are independent constants, so
	 * changing one leaves the other as it is.
	 */
	public final static String PRE_USERNAME = "username";
	public final static String PRE_PASSWORD = "password";
	public final static String PRE_USERID = "userid";

	public final static String VERIFY_ACCOUNT_URL = "http://passport.example/signup/api/login.aspx?";
	public final static String STORE_USER = "userInfo";
	public final static String FIRST_IN = "firstin";
	public final static String FIRST_IN_CLICK_HELP = "clickhelp";//第一次点入帮助页面
	public final static String VALCODE = "YOUR_VALCODE";
	public final static String START_TIME = "2009-08-01 08:10:20"; 
	/**
	 * Ends with "alias=", ready for an alias value to be appended.
	 */
	public final static String FEEDBACK_URL = "http://mobile.example/feedback/?alias=";
	public final static String REGISTER_SOURCE = "YOUR_APP_ALIAS";
 
	/**
	 * Every URL_* endpoint below is URL_BASE plus a method path, so moving the service means
	 * changing only this value.
	 */
	public static final String URL_BASE = "http://www.newsapi.example/api/api_IOSNews.asmx";
	public static final String URL_GETHEADNEWS = URL_BASE + "/GetHeadNews";// 获取头条新闻;
	public static final String URL_GETHEADNEWSBYTIME = URL_BASE
			+ "/GetHeadNewsByTime";// 根据时间获取头条新闻;
	public static final String URL_GETALLTOPIC = URL_BASE + "/GetAllTopic";// 获取所有的专题信息;
	public static final String URL_GETLISTBYTOPICWITHTIME = URL_BASE
			+ "/GetListByTopicWithTime";// 根据专题获取文章列表;
	public static final String URL_GETCONTENT = URL_BASE + "/GetContent";// 获取文章内容;
	public static final String URL_GETLINKDETAIL = URL_BASE + "/GetLinkDetail";// 获取文章中连接的详细说明;
	public static final String URL_GETCOMMENTS = URL_BASE + "/GetReviewList";// 获取评论内容;
	public static final String URL_GETCOLLECTIONLISTBYUSERID = URL_BASE
			+ "/GetCollectioListByUserID";// 根据用户id获取文章收藏列表;
	public static final String URL_GETAGREENUM = URL_BASE + "/GetAgreeNum";// 获取文章某个楼层的反对或赞同个数;
	public static final String URL_ADDLINKAGREE = URL_BASE + "/AddLinkAgree";// 增加连接的赞或踩
																				// ,文章内容中的超级链接;
	public static final String URL_ADDREVIEW = URL_BASE + "/AddReview";// 增加评论,需要用户id post提交内容;
	public static final String URL_ADDCOLLECTION = URL_BASE + "/AddCollection";// 增加收藏,需要用户id;
	public static final String URL_DELETECOLLECTION = URL_BASE
			+ "/DeleteCollection";// 删除收藏,根据传入的收藏id删除对应的收藏;
	public static final String URL_ADDING = URL_BASE + "/AddIng";// 用户投稿;
	public static final String URL_GETHOTLIST = URL_BASE + "/GetHotList";// 获取热门列表;
	public static final String URL_GETHOTLISTWITHCOLUMNS = URL_BASE
			+ "/GetHotListWithColumns";// 根据所需要获取的文章栏目获取热门列表;
	public static final String URL_GETLISTBYPARENTCATEWITHTIME = URL_BASE
			+ "/GetListByParentCateWithTime";// 根据传入的父分类获取收听文章列表；
	public static final String URL_GETLISTBYCHILDCATEWITHTIME = URL_BASE
			+ "/GetListByChildCateWithTime";// 根据传入的子分类获取收听文章列表；
	public static final String URL_GETLISTBYTAGWITHTIME = URL_BASE
			+ "/GetListByTagWithTime";// 根据传入的标签获取文章列表；
	public static final String URL_GETLISTBYTIME = URL_BASE
			+ "/GetListByTime";// 根据时间获取文章列表；
	public static final String URL_GETLISTENLISTWITHTIME = URL_BASE
			+ "/GetListenListWithTime";// 获取听文章页的列表内容；
	//常量
	public static final int TOP_COLUMN_ID = 1000;
	/**
	 * Together with TOP_COLUMN_ID, the column ids form the run 1000 to 1005, one per column.
	 */
	public static final int AUDITION_COLUMN_ID = 1001;
	public static final int ORAL_COLUMN_ID = 1002;
	public static final int IELTS_COLUMN_ID = 1003;
	public static final int MOVIE_COLUMN_ID = 1004;
	public static final int WORK_COLUMN_ID = 1005;
	/**
	 * DATA_FINISH and the int codes from LIST_ICON_DOWNLOAD on are Message.what values. They are
	 * all distinct (2, 3, 4, 6 to 8 and 10 to 25), which a handler switching on what depends on,
	 * so a new code must avoid these.
	 */
	public static final int DATA_FINISH = 3;
	public static final int PLAY_BTN_BACK = 24;
	public static final int EMPTY_MSG = 25;

	// intent action
	public static final String INTENT_FILTER_NOSERVICE = "android.hjnews.noservice";

	// 关于intent extra的特殊字符
	public static final String INTENT_EXTRA_APP_QUIT = "app_quit";

	public static final int LIST_ICON_DOWNLOAD = 2;
	public static final int HEAD_NEWS = 4;
	public static final int TOPIC_LIST_CLICK = 6;
	public static final int SCROLL_DOWN = 7;
	public static final int CATALOGUE_CLICK = 8;
	public static final int AUDIO_DOWNLOAD_COMPLETE = 10;
	public static final int PLAY_INSTANT = 11;
	public static final int PROGRESS_CHANGE = 12;
	public static final int PLAY_REFRESH = 13;
	public static final int PROGRESS_STOP_TOUCH = 14;
	/**
	 * Sent by MediaController's play button; it breaks numeric order with the call-state codes 15
	 * to 17 that follow.
	 */
	public static final int PLAY_SOUND = 18;
	public static final int CALL_STATE_IDLE = 15;
	public static final int CALL_STATE_RINGING = 16;
	public static final int CALL_STATE_OFFHOOK = 17;
	public static final int NEW_ACCOUNT = 19;
	public static final int LOGIN_SUCCESS = 20;
	public static final int FINISH_BACK = 21;
	public static final int GET_OAUTH_TOKEN_SINA = 22;
	public static final int GET_OAUTH_TOKEN_TENCENT = 23;
	//Intent连接
	public final static String EXTRAL_ACCOUNT = "account";
	public final static String EXTRAL_PASSWORD = "password";
	/**
	 * Request codes 98 to 100 are distinct, so a returned result can be matched to the register,
	 * login or OAuth screen that was started.
	 */
	public final static int REGISTER_REQUESTCODE = 98;
	public final static int LOGIN_REQUESTCODE = 99;
	public final static int OAUTH_REQUESTCODE = 100;
}
