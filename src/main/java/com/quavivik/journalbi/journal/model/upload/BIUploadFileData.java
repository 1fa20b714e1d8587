/*
 * Holds the local path of a file to upload on top of BICommonData; since the field has no
 * SerializedName, Gson would write it as "mFilePath".
 */
package com.quavivik.journalbi.journal.model.upload;

import com.quavivik.bisdk.api.model.BICommonData;

/**
 * 描述：上传文件的的数据模型
 *
 */
public class BIUploadFileData extends BICommonData {

    private String mFilePath;

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }
}
