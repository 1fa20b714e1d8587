package com.quavivik.news.utils;

import android.util.SparseArray;

import com.quavivik.news.provider.NewsManage;

/**
 * Addresses of the news API, by the ids the code uses (the NewsManage codes: 100 head news, 101 to 111
 * and 198 the news lists by type, 200 an article, 205 the cover, 206 to 210 comments, avatar and votes,
 * 214 search, 215 several articles at once). Every address already carries a query string, so callers
 * add their parameters with "&".
 */
public class ApiFactory {

    private static final String NEWS_API = "http://api.news-app.example/Mobile/CmsNewsV3.ashx?langs=en&op=";

    private static final SparseArray<String> sApis = new SparseArray<String>();

    static {
        sApis.put(NewsManage.HEAD_NEWS, NEWS_API + "GetHeadNews");
        for (int type = NewsManage.INFO_HOT; type <= NewsManage.INFO_DOUBLE_LANGUAGE; type++) {
            sApis.put(type, NEWS_API + "GetNewsList&type=" + type);
        }
        sApis.put(NewsManage.INFO_OTHERS, NEWS_API + "GetNewsList&type=198");
        sApis.put(NewsManage.INFO_DETAIL, NEWS_API + "GetNewsContent");
        sApis.put(NewsManage.APP_COVER, NEWS_API + "GetLatestCover");
        sApis.put(NewsManage.COMMENT_LIST, NEWS_API + "GetComments");
        sApis.put(NewsManage.COMMENT_ADD, NEWS_API + "AddComment");
        // A template for String.format with the user id; %s takes it as a long or as a String.
        sApis.put(NewsManage.USER_AVA, NEWS_API + "GetUserAvatar&userID=%s");
        sApis.put(NewsManage.AGREE_NUM, NEWS_API + "GetVoteCount");
        sApis.put(NewsManage.ADD_VOTE, NEWS_API + "AddVote");
        sApis.put(NewsManage.SEARCH_NEWS, NEWS_API + "SearchNews");
        sApis.put(NewsManage.INFO_DETAIL_LIST, NEWS_API + "GetContentList");
    }

    /**
     * The address for an id, or null for an id the API does not have.
     */
    public static String getApi(int id) {
        return sApis.get(id);
    }

    /**
     * The address of the offline download list of a type (100 head news, 101 recommend, 111 bilingual).
     */
    public static String getDownloadApi(int type) {
        return NEWS_API + "GetDownloadList&type=" + type;
    }
}
