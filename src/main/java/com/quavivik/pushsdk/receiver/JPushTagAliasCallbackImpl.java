package com.quavivik.pushsdk.receiver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.TagAliasCallback;

import com.quavivik.common.util.LogUtils;
import com.quavivik.database.SharedDatabase;
import com.quavivik.pushsdk.constant.Constants;
import com.quavivik.pushsdk.utils.AndroidUtils;

import java.util.Set;

/**
 * JPush's answer to a setAlias or setTags call, handed to the push service as a SET_SUCCESS event:
 * type "set_alias" or "set_tags", arg1 the alias JPush got or the tags, arg2 "true" when JPush took it.
 * A taken alias is kept, as the app gave it, under "alias" in SharedDatabase.
 */
public class JPushTagAliasCallbackImpl implements TagAliasCallback {

	private final Context mContext;
	private String mAlias;
	private Set<String> mTags;

	public JPushTagAliasCallbackImpl(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * @param alias the alias as the app gave it (JPush gets its MD5)
	 */
	public void setAlias(String alias) {
		mAlias = alias;
	}

	public void setTags(Set<String> tags) {
		mTags = tags;
	}

	@Override
	public void gotResult(int responseCode, String alias, Set<String> tags) {
		boolean success = responseCode == 0;
		LogUtils.i("JPushTagAliasCallbackImpl", "gotResult " + responseCode + " alias " + mAlias + " tags " + mTags);
		Bundle bd = new Bundle();
		if (mAlias != null) {
			bd.putString(Constants.RECEIVE_DATAKEY_TYPE, "set_alias");
			bd.putString(Constants.RECEIVE_DATAKEY_ARG1, alias);
			if (success) {
				SharedDatabase.instance().put(Constants.SHARE_DB_ALAIS, mAlias);
			}
		} else {
			bd.putString(Constants.RECEIVE_DATAKEY_TYPE, "set_tags");
			bd.putString(Constants.RECEIVE_DATAKEY_ARG1, mTags == null ? "" : TextUtils.join(",", mTags));
		}
		bd.putString(Constants.RECEIVE_DATAKEY_ARG2, String.valueOf(success));
		AndroidUtils.callService(mContext, Constants.CALL_SERVER_SET_SUCCESS, bd, false);
	}
}
