package com.quavivik.news.utils;

import android.util.SparseArray;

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
        sApis.put(100, NEWS_API + "GetHeadNews");
        for (int type = 101; type <= 111; type++) {
            sApis.put(type, NEWS_API + "GetNewsList&type=" + type);
        }
        sApis.put(198, NEWS_API + "GetNewsList&type=198");
        sApis.put(200, NEWS_API + "GetNewsContent");
        sApis.put(205, NEWS_API + "GetLatestCover");
        sApis.put(206, NEWS_API + "GetComments");
        sApis.put(207, NEWS_API + "AddComment");
        // A template for String.format with the user id; %s takes it as a long or as a String.
        sApis.put(208, NEWS_API + "GetUserAvatar&userID=%s");
        sApis.put(209, NEWS_API + "GetVoteCount");
        sApis.put(210, NEWS_API + "AddVote");
        sApis.put(214, NEWS_API + "SearchNews");
        sApis.put(215, NEWS_API + "GetContentList");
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
