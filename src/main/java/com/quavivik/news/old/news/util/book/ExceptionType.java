/*
 * Failure categories; one is passed to the AppException constructor, as DownloadTask does with
 * FILE_ERROR.
 */
package com.quavivik.news.old.news.util.book;

public enum ExceptionType {
    UNSUPPORT,
    FILE_ERROR,
    NET_ERROR,
    PARSE_ERROR,
    SD_ERROR_UNAVAILABLE,
    SD_ERROR_NOTENOUGH
}
