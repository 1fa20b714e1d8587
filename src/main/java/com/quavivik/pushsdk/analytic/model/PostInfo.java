/*
 * Holds one event as a JSON object: the Builder takes the fields and the app's package name, and
 * build() turns them into the object whose text Report posts.
 */
package com.quavivik.pushsdk.analytic.model;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One push BI event as Report posts it.
 */
public class PostInfo {

	private final JSONObject json;

	private PostInfo(JSONObject json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return json.toString();
	}

	public static class Builder {
		private final String packageName;
		private final String id;
		private final String userid;
		private final String activity;
		private final String ext;
		private final String time;
		private final long stamp;

		public Builder(Context context, String id, String userid, String activity, String ext,
				String time, long stamp) {
			this.packageName = context.getPackageName();
			this.id = id;
			this.userid = userid;
			this.activity = activity;
			this.ext = ext;
			this.time = time;
			this.stamp = stamp;
		}

		/**
		 * Each call builds a new object; org.json drops a key whose value is null, and on a
		 * JSONException the fields put so far are still returned.
		 */
		public PostInfo build() {
			JSONObject json = new JSONObject();
			try {
				json.put("app", packageName);
				json.put("id", id);
				json.put("userid", userid);
				json.put("activity", activity);
				json.put("ext", ext);
				json.put("time", time);
				json.put("stamp", stamp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return new PostInfo(json);
		}
	}
}
