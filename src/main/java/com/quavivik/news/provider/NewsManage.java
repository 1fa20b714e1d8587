/*
 * Defines the shared contract for the news data: the content authority and base Uri, integer codes
 * for kinds of request with their path strings in uriMap, table and column names, column arrays
 * for queries, and static helpers that build request Uris. NewsDatabase takes its table and column
 * names from here. The builder classes combine the base Uri with segments taken from uriMap or
 * written out directly.
 */
package com.quavivik.news.provider;

import android.net.Uri;
import android.provider.BaseColumns;
import android.util.SparseArray;

public class NewsManage {
    public static final String CONTENT_AUTHORITY = "cn.hjeng.app";

    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    /**
     * Filled once in the static block below and read by the head-news and info builders;
     * SparseArray.get returns null for a code with no entry.
     */
    public static final SparseArray<String> uriMap = new SparseArray<String>();
    /**
     * HeadNews Uri
     */
    public static final int HEAD_NEWS = 0x000064;// 0000 0000 0110 0100
    /**
     * InfoList Uri
     */
    public static final int INFO_HOT = 0x000065;
    /**
     * The info list codes run consecutively from 0x65 to 0x6F; INFO_ALL and INFO_OTHERS lie
     * outside that run.
     */
    public static final int INFO_LISTEN = 0x000066;
    public static final int INFO_ORAL = 0x000067;
    public static final int INFO_WORD = 0x000068;
    public static final int INFO_WORK = 0x000069;
    public static final int INFO_PRACTICAL = 0x00006A;
    public static final int INFO_ENTERTAINMENT = 0X00006B;
    public static final int INFO_EXAM = 0X00006C;
    public static final int INFO_BASIC = 0X00006D;
    public static final int INFO_USTV = 0X00006E;
    public static final int INFO_DOUBLE_LANGUAGE = 0X00006F;
    public static final int INFO_ALL = 0X0000C7;
    public static final int INFO_OTHERS = 0X0000C6;
    /**
     * 收藏表的Uri
     */
    public static final int COLLECT_ADD = 0X0000C9;
    public static final int COLLECT_RMV = 0X0000CA;
    public static final int COLLECT_LIST = 0X0000CB;
    public static final int COLLECT_SINGLE = 0X0000CC;

    /***
     * 内容表的Uri
     */
    public static final int CONTENT_ADD = 0X0000D3;
    public static final int CONTENT_QUERY = 0X0000D4;

    /***
     * 删除缓存
     */
    public static final int DELETE_ALL_HOT = 0X0000D5;
    public static final int DELETE_ALL_CACHE = 0X0000D7;

    public static final int INFO_DETAIL = 0X0000C8;// 1100 1000

    public static final int INFO_DETAIL_LIST = 0x0000D7;// 1101 0111
    public static final int SEARCH_NEWS = 0x0000D6;//1101 0110
    public static final int TOPIC_GRID_LIST = 0X0000D8;// 1101 1000

    /**
     * None of these six codes is put into uriMap, so a lookup for them gives null.
     */
    public static final int AGREE_NUM = 0X0000D1;// 1101 0001
    public static final int USER_AVA = 0X0000D0;// 1101 0000
    public static final int ADD_VOTE = 0X0000D2;// 1101 0010
    public static final int COMMENT_ADD = 0X0000CF;// 1100 1111
    public static final int COMMENT_LIST = 0X0000CE;// 1100 1110
    public static final int APP_COVER = 0X0000CD;// 1100 1101

    /**
     * Column lists for queries: the info list array names _ID and every InfoListColumns column,
     * while the head-news array has no _ID.
     */
    public static final String[] sInfoListVisableColumn = new String[]{BaseColumns._ID, InfoListColumns.ICON_URL,
            InfoListColumns.LAST_UPDATE_TIME, InfoListColumns.CONTENT_ID, InfoListColumns.TITLE,
            InfoListColumns.AUTO_SUMMARY, InfoListColumns.TOPIC_ID, InfoListColumns.AUDITOR_NAME,
            InfoListColumns.AUTHOR, InfoListColumns.LANGS_CATE, InfoListColumns.LANGS_PARENT_CATE,
            InfoListColumns.TAGS, InfoListColumns.HAS_READ, InfoListColumns.TYPE, InfoListColumns.APP_LIST};
    public static final String[] sHeadNewsVisableColumn = new String[]{HeadNewsColumns.IMAGE_LINK,
            HeadNewsColumns.IMAGE_URL, HeadNewsColumns.IMAGE_TITLE, HeadNewsColumns.ACTIVE_DATE,
            HeadNewsColumns.DATE_ADDED, HeadNewsColumns.CONTENT_ID};
    public static final String[] sContentVisableColumn = new String[]{ContentColumns.CONTENT_ID,
            ContentColumns.CONTENT, ContentColumns.LAST_UPDATE_TIME};


    static {
        // Map the type codes to Uri paths
        uriMap.put(HEAD_NEWS, "headnews");

        // Paths with one "/" are split into two segments by the InfoList builders.
        uriMap.put(INFO_BASIC, "info/basic");
        uriMap.put(INFO_ENTERTAINMENT, "info/entertainment");
        uriMap.put(INFO_EXAM, "info/exam");
        uriMap.put(INFO_HOT, "info/hot");
        uriMap.put(INFO_LISTEN, "info/listen");
        uriMap.put(INFO_ORAL, "info/oral");
        uriMap.put(INFO_PRACTICAL, "info/practical");
        uriMap.put(INFO_USTV, "info/ustv");
        uriMap.put(INFO_WORD, "info/word");
        uriMap.put(INFO_WORK, "info/work");
        uriMap.put(INFO_DOUBLE_LANGUAGE, "info/double_language");
        uriMap.put(INFO_OTHERS, "info/others");
        uriMap.put(INFO_ALL, "info/all");

        uriMap.put(COLLECT_ADD, "collect/add");
        uriMap.put(COLLECT_RMV, "collect/remove/#");
        uriMap.put(COLLECT_LIST, "collect/list");
        uriMap.put(COLLECT_SINGLE, "collect/single/#");

        uriMap.put(CONTENT_ADD, "content/add");
        uriMap.put(CONTENT_QUERY, "content/query/#");

        uriMap.put(DELETE_ALL_HOT, "hot/delete");
        uriMap.put(DELETE_ALL_CACHE, "cache/delete");

    }

    /**
     * NewsDatabase uses these names in its CREATE TABLE statements, which run only in onCreate, so
     * a change here affects only newly created databases.
     */
    interface Tables {
        String HEAD_NEWS = "headNews";
        String INFO_LIST = "infoList";
        String COLLECTIONS = "collection";
        String CONTENT = "content";
    }

    /**
     * The same holds for column names; "ContentID" is the column name in all four tables.
     */
    interface InfoListColumns {
        String CONTENT_ID = "ContentID";
        String TITLE = "Title";
        String AUTO_SUMMARY = "AutoSummary";
        String ICON_URL = "IconUrl";
        String TOPIC_ID = "TopicID";
        String LAST_UPDATE_TIME = "LastUpdateTime";

        String AUDITOR_NAME = "AuditorName";
        String AUTHOR = "Author";

        String LANGS_CATE = "LangsCate";
        String LANGS_PARENT_CATE = "LangsParentCate";
        String TAGS = "Tags";
        String APP_LIST = "AppList";

        String HAS_READ = "hasRead";

        String TYPE = "type";
    }

    interface HeadNewsColumns {
        String CONTENT_ID = "ContentID";

        String IMAGE_LINK = "ImageLink";
        String IMAGE_URL = "ImageUrl";
        String IMAGE_TITLE = "ImageTitle";
        String ACTIVE_DATE = "ActiveDate";
        String DATE_ADDED = "DateAdded";
    }

    interface CollectionColumns {
        /**
         * Item id column of the collection table, unique there.
         */
        String ITEM_ID = "ITEM_ID";
        String CONTENT_ID = "ContentID";
    }

    interface ContentColumns {
        String CONTENT_ID = "ContentID";
        String CONTENT = "Content";
        String LAST_UPDATE_TIME = "LastUpdateTime";
    }

    /**
     * HeadNews
     */
    public static class HeadNews implements HeadNewsColumns, BaseColumns {

        /**
         * Appends the single "headnews" segment to the base Uri.
         */
        public static Uri buildHeadNewsUri() {
            return CONTENT_URI.buildUpon().appendPath(uriMap.get(HEAD_NEWS)).build();
        }

        /**
         * Adds the id as a further segment after "headnews".
         */
        public static Uri buildHeadNewsUri(long headNewsID) {
            return buildHeadNewsUri().buildUpon().appendPath(String.valueOf(headNewsID)).build();

        }
    }

    /**
     * InfoList
     */
    public static class InfoList implements InfoListColumns, BaseColumns {
        /**
         * appendPath percent-encodes a "/" inside a segment, so the mapped path is split at its
         * first "/": INFO_HOT's "info/hot" becomes the segments "info" and "hot". A code with no
         * entry gives null and a NullPointerException, and a path without "/", such as
         * HEAD_NEWS's, makes substring(0, -1) throw.
         */
        public static Uri buildInfoUri(int typeID) {
            String temp = uriMap.get(typeID);
            return CONTENT_URI.buildUpon().appendPath(temp.substring(0, temp.indexOf('/')))
                    .appendPath(temp.substring(temp.indexOf('/') + 1, temp.length())).build();
        }

        /**
         * Same split for INFO_ALL's "info/all".
         */
        public static Uri buildAllInfoUri() {
            String temp = uriMap.get(INFO_ALL);
            return CONTENT_URI.buildUpon().appendPath(temp.substring(0, temp.indexOf('/')))
                    .appendPath(temp.substring(temp.indexOf('/') + 1, temp.length())).build();
        }

        /**
         * Adds newsID as a third segment after the two from the type path.
         */
        public static Uri buildInfoUri(int typeID, long newsID) {

            return buildInfoUri(typeID).buildUpon().appendPath(String.valueOf(newsID)).build();

        }

        /**
         * Writes out the same two segments that uriMap holds for DELETE_ALL_HOT.
         */
        public static Uri buildDeleteAllHot() {
            return CONTENT_URI.buildUpon().appendPath("hot").appendPath("delete").build();
        }
    }

    public static class Collections implements CollectionColumns, BaseColumns {

        public static Uri buildAddCollection() {
            return CONTENT_URI.buildUpon().appendPath("collect").appendPath("add").build();
        }

        /**
         * Puts ContentID where the uriMap path for COLLECT_RMV has "#".
         */
        public static Uri buildRemoveCollection(int ContentID) {
            return CONTENT_URI.buildUpon().appendPath("collect").appendPath("remove").appendPath(String.valueOf(ContentID)).build();
        }

        /**
         * Appends a literal "#" segment, which appendPath percent-encodes, instead of an id.
         */
        public static Uri buildRemoveCollection() {
            return CONTENT_URI.buildUpon().appendPath("collect").appendPath("remove").appendPath("#").build();
        }

        public static Uri buildCollectionListUri() {
            return CONTENT_URI.buildUpon().appendPath("collect").appendPath("list").build();
        }

        /**
         * Puts ContentID where the COLLECT_SINGLE path has "#".
         */
        public static Uri buildCollectionSingleUri(int ContentID) {
            return CONTENT_URI.buildUpon().appendPath("collect").appendPath("single").appendPath(String.valueOf(ContentID)).build();
        }
    }

    public static class Contents implements ContentColumns, BaseColumns {

        public static Uri buildAddUri() {
            return CONTENT_URI.buildUpon().appendPath("content").appendPath("add").build();
        }

        public static Uri buildQueryUri(int ContentID) {
            return buildQueryUri(String.valueOf(ContentID));
        }

        /**
         * The id string is appended as one segment, encoded by appendPath.
         */
        public static Uri buildQueryUri(String ContentID) {
            return CONTENT_URI.buildUpon().appendPath("content").appendPath("query").appendPath(ContentID).build();
        }

        /**
         * Same segments as the DELETE_ALL_CACHE path in uriMap.
         */
        public static Uri buildDeleteAllCache() {
            return CONTENT_URI.buildUpon().appendPath("cache").appendPath("delete").build();
        }
    }
}
