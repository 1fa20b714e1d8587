/*
 * Serializable record of one login-flow step for BI error reporting. Gson writes its fields under
 * the keys URL, nodeName, data and error.
 */
package com.quavivik.account.bi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class AccountBIErrorCodeModel implements Serializable {

    /**
     * Node names a step can carry. Only the two END names make AccountBIErrorCodeHelper upload or
     * clear its list; START steps are just buffered.
     */
    public static final String JS_SDK_START_REQUEST = "usernameFromJSSDK";
    public static final String JS_SDK_END_REQUEST = "responseFromJSSDK";
    public static final String ACCOUNT_SDK_START_REQUEST = "cookieFromFrontend";
    public static final String ACCOUNT_SDK_END_REQUEST = "userInfoFromServer";
    @SerializedName("URL")
    private String mURL;
    @SerializedName("nodeName")
    private String mNodeName;
    @SerializedName("data")
    private String mNetworkTransferData;
    /**
     * Null means the step had no error. The helper uses null versus non-null to choose between
     * clearing and uploading, and only non-null maps get a network entry.
     */
    @SerializedName("error")
    private HashMap<String, Object> mErrorInfoMap = null;

    public String getURL() {
        return mURL;
    }

    public void setURL(String URL) {
        this.mURL = URL;
    }

    public String getNodeName() {
        return mNodeName;
    }

    public void setNodeName(String nodeName) {
        this.mNodeName = nodeName;
    }

    public String getNetworkTransferData() {
        return mNetworkTransferData;
    }

    public void setNetworkTransferData(String data) {
        this.mNetworkTransferData = data;
    }

    public HashMap<String, Object> getErrorInfoMap() {
        return mErrorInfoMap;
    }

    public void setErrorInfoMap(HashMap<String, Object> errorInfoMap) {
        this.mErrorInfoMap = errorInfoMap;
    }
}
