/*
 * Groups the string constants used across the push SDK. Because they are interface fields they are
 * implicitly public static final, and each one initialised with a literal is a compile-time
 * constant that callers copy into their own code. Keys fall into receive broadcast actions and
 * their data keys, service call actions, shared-storage keys, and global configuration keys for
 * custom classes and switches. REPORT_URL is the endpoint AliasReport posts to.
 */
package com.quavivik.pushsdk.constant;

public interface Constants {

    String META_CHANNEL_JPUSH = "JPUSH_CHANNEL";
    String META_CHANNEL_UMENG = "UMENG_CHANNEL";
    String META_CHANNEL_ANS = "ANS_CHANNEL";
    String META_APPKEY = "ANS_APPKEY";

    /**
     * Referenced as Constants.Schema.HTTP and Constants.Schema.LUANCH; string comparisons against
     * LUANCH must include the trailing "://".
     */
    interface Schema {
        String HTTP = "http";
        String LUANCH = "luanch://";
    }

    /**
     * Receivers and senders must use these exact strings, which share the
     * com.quavivik.pushsdk.receive prefix, or the broadcasts will not match.
     */
    String ACTION_HJ_PUSHSDK_RECEIVE_REGISTER_ID = "com.quavivik.pushsdk.receive.REGISTER_ID";
    String ACTION_HJ_PUSHSDK_RECEIVE_SET_SUCCESS = "com.quavivik.pushsdk.receive.SET_SUCCESS";
    String ACTION_HJ_PUSHSDK_RECEIVE_MESSAGE_RECEIVE = "com.quavivik.pushsdk.receive.MESSAGE_RECEIVE";
    String ACTION_HJ_PUSHSDK_RECEIVE_OPENED = "com.quavivik.pushsdk.receive.OPENED";

    String RECEIVE_DATAKEY_REGISTER_ID = "register_id";
    /**
     * 厂商传递过来的extra数据
     */
    String RECEIVE_DATAKEY_EXTRA = "extra";
    /**
     * 小米Push特有的
     */
    String RECEIVE_DATAKEY_ARG1 = "arg1";
    /**
     * 小米Push特有的
     */
    String RECEIVE_DATAKEY_ARG2 = "arg2";
    /**
     * 小米推送特有的
     */
    String RECEIVE_DATAKEY_TYPE = "type";
    /**
     * 是否是小米的推送消息
     */
    String RECEIVE_DATAKEY_MI = "isMi";
    /**
     * 推送开发者APP 包名
     */
    String RECEIVE_DATAKEY_PACKAGENAME = "package_name";

    /**
     * 通知ID
     */
    String RECEIVE_DATAKEY_NOTIFICATION_ID = "notification_id";


    /**
     * 唤醒服务中的几个定义常量
     */
    String CALL_SERVER_REGISTERED_ID = "com.quavivik.pushsdk.server.REGISTER_ID";
    String CALL_SERVER_SET_SUCCESS = "com.quavivik.pushsdk.server.SET_SUCCESS";
    String CALL_SERVER_MESSAGE_RECEIVE = "com.quavivik.pushsdk.server.MESSAGE_RECEIVE";
    String CALL_SERVER_SHOW_NOTIFY = "com.quavivik.pushsdk.server.SHOW_NOTIFY";
    /**
     * 分享参数的key值
     */
    String SHARE_DB_ALAIS = "alias";
    String SHARE_DB_TAGS = "tags";
    String SHARE_DB_USERID = "user_id";
    String SHARE_DB_MUTE = "mute";

    String KEY_GLOBE_CLASS_CUTOM_SHOW = "globe.pushsdk.custom.show.class";
    String KEY_GLOBE_CLASS_CUSTOM_NOTIFY = "globe.pushsdk.custom.notifycreator.class";
    String KEY_GLOBE_CLASS_CUSTOM_EVENT = "globe.pushsdk.custom.eventcreator.class";

    String KEY_GLOBE_ENABLE_CUSTOM_NOTIFY = "globe.pushsdk.custom.event.enable";
    String KEY_GLOBE_ENABLE_CUSTOM_EVENT = "globe.pushsdk.custom.event.enable";
    String KEY_GLOBE_PUSHSDK_ALIAS = "globe_pushsdk_alias";
    String KEY_GLOBE_PUSHSDK_TAGS = "globe_pushsdk_tags";

    String APP_ID = "YOUR_APP_ID";

    String APP_KEY = "YOUR_APP_KEY";

    final String HOST_MIXED = "973837C0F2FF4421F1F874A8C2662F64F79BEEBEF86EDB4640E1D324C0CB361A";
    /**
     * Built with a StringBuilder call, so unlike the literal fields it is not a compile-time
     * constant: it is set when Constants is initialised and is not copied into callers.
     */
    String PWD = new StringBuilder().append("YOUR_PWD").toString();
    String URL_MIXED_POSTEVENT = "F22F51348579C1EA7965DFDAF9F65D2F";

    /**
     * Plain http endpoint read by AliasReport.createDefaultUrl for every alias report.
     */
    String REPORT_URL = "http://notify.push-service.example/push/v1/device";
}
