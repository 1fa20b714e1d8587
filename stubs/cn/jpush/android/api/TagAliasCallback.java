/*
 * Stand-in for JPush's TagAliasCallback (push is a service that is not rebuilt): the answer to
 * JPushInterface.setAlias / setTags.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
