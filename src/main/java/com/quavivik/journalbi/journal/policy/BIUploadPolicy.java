/*
 * Lists the upload policies that BIJournalUploadHandler switches on to send at once or after 30
 * seconds; getValue returns each constant's stored integer.
 */
package com.quavivik.journalbi.journal.policy;

import com.quavivik.basejournal.upload.UploadPolicy;

public enum BIUploadPolicy implements UploadPolicy {
    /**
     * 默认，根据网络类型选择实时上传或每30秒上传一次
     */
    DEFAULT(1),
    /**
     * 实时上传
     */
    REAL_TIME(0),
    /**
     * 每30秒上传一次
     */
    PER_30_SECONDS(90);

    BIUploadPolicy(int value) {
        this.mValue = value;
    }

    int mValue;

    @Override
    public int getValue() {
        return mValue;
    }
}
