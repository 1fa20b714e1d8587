/*
 * Static front for two push services that picks JPush or Xiaomi push on each call through isMiui,
 * which checks only the device model prefix. It registers broadcast receivers, sets alias, tags,
 * quiet hours and push hours, and sends reports through AnalyticsReportHelper. Tags, alias, user
 * id and the mute flag are kept in SharedDatabase under fixed keys, so SharedDatabase has to be
 * configured first, as ApplicationParticipant.onCreate does. setTags and unSetTags rewrite the
 * stored tag list and send the whole result to JPush, while Xiaomi gets one subscribe or
 * unsubscribe call per tag. Parsed properties sit in one shared static field.
 */
package com.quavivik.pushsdk;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.database.SharedDatabase;
import com.quavivik.pushsdk.analytic.AnalyticType;
import com.quavivik.pushsdk.analytic.AnalyticsReportHelper;
import com.quavivik.pushsdk.model.AliasSetReport;
import com.quavivik.pushsdk.receiver.JPushReceiver;
import com.quavivik.pushsdk.receiver.JPushTagAliasCallbackImpl;
import com.quavivik.pushsdk.receiver.MiPushReceiver;
import com.quavivik.pushsdk.utils.AndroidUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 *         统一使用 AnalyticsReportHelper.report 发送信息。
 */

@SuppressWarnings("deprecation")
public class PushSdkProvider {

	/**
	 * Null after a failed load. In this class, only the two loadProperties overloads assign it.
	 */
	public static Properties properties;
	
	
	/**
	 * 加载配置信息
	 * 
	 * @param context
	 * @param rawFileId
	 *            Properties文件所在路径 res/raw/target_file.properties
	 * 
	 *            R.raw.target_file
	 * @see loadProperties(Context context, Properties props)
	 */
	public static boolean loadProperties(Context context, int rawFileId) {
		InputStream is = null;
		try {
			// Replaced before the resource is opened, so a failed load leaves null rather than the
			// old properties.
			properties = new Properties();
			is = context.getResources().openRawResource(rawFileId);
			properties.load(is);
			return true;
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			properties = null;
		} catch (IOException e) {
			e.printStackTrace();
			properties = null;
		} finally {
			// The finally block closes the stream on success as well, after the return value is
			// decided.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return false;
	}

	/**
	 * 加载配置信息
	 * 
	 * @param props
	 *            props对象中需要包含配置信息
	 * @see loadProperties(Context context, int rawFileId)
	 */
	public static boolean loadProperties(Context context, Properties props) {
		// A null argument leaves the current properties in place and returns false.
		if (props == null) {
			return false;
		}
		properties = props;
		return true;
	}

	/**
	 * 注册极光推送
	 * 
	 * @param context
	 * @return true 注册成功
	 */
	public static boolean registerJPush(Context context) {

		/**
		 * 如果是小米,则不注册极光推送
		 */
		if (isMiui()) {
			return false;
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.jpush.android.intent.REGISTRATION");
		filter.addAction("cn.jpush.android.intent.MESSAGE_RECEIVED");
		filter.addAction("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
		filter.addAction("cn.jpush.android.intent.NOTIFICATION_OPENED");
		// The category limits the filter to intents tagged with this package name.
		filter.addCategory(context.getPackageName());
		// Each call creates and registers a new receiver, and nothing in this class unregisters
		// it.
		final JPushReceiver receiver = new JPushReceiver();

		// This is a global context registration, unlike registerMiPush, which only hears
		// in-process LocalBroadcastManager broadcasts. Only senders that hold the app's signature
		// permission for push messages are heard.
		context.registerReceiver(receiver, filter, context.getPackageName() + ".permission.JPUSH_MESSAGE", null);
		return true;
	}

	/**
	 * @param context
	 * @return 如果是小米,返回false
	 */
	public static boolean initPush(Context context) {
		// Unlike onCreate, which starts JPush on every model, this skips models that isMiui
		// matches.
		if (isMiui()) {
			return false;
		} else {
			JPushInterface.setDebugMode((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
			JPushInterface.init(context);
			return true;
		}
	}

	/**
	 * 注册小米推送
	 * 
	 * @param context
	 */
	public static boolean registerMiPush(Context context) {

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.xiaomi.mipush.RECEIVE_MESSAGE");
		filter.addAction("com.xiaomi.mipush.ERROR");

		// A new receiver is created on each call and registered with the process-local manager.
		// The method returns true in every case.
		final MiPushReceiver receive = new MiPushReceiver();

		LocalBroadcastManager manager = LocalBroadcastManager
				.getInstance(context);
		manager.registerReceiver(receive, filter);

		return true;
	}

	/**
	 * 注册广播。{@link #registerPushSdkReceiver(Context context,
	 * BroadcastReceiver receiver)}
	 * 
	 * @param context
	 * @param receiver
	 *            广播接收器。
	 */
	@Deprecated
	public static void registerPush(Context context, BroadcastReceiver receiver) {
		// Listens for one action on the local manager only, while registerPushSdkReceiver listens
		// for four actions on the global context.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.quavivik.receive.PUSH_MESSAG");
		LocalBroadcastManager manager = LocalBroadcastManager
				.getInstance(context);
		manager.registerReceiver(receiver, filter);
	}
	
	
	/**
	 * 注册推送SDK的广播接收器
	 */
	public static void registerPushSdkReceiver(Context context,
			BroadcastReceiver receiver) {
		IntentFilter filter = new IntentFilter();

		filter.addAction("com.quavivik.pushsdk.receive.REGISTER_ID");
		filter.addAction("com.quavivik.pushsdk.receive.MESSAGE_RECEIVE");
		filter.addAction("com.quavivik.pushsdk.receive.SET_SUCCESS");
		filter.addAction("com.quavivik.pushsdk.receive.OPENED");

		// The SDK's own four actions, accepted only from senders that hold the app's signature
		// permission for push messages.
		context.registerReceiver(receiver, filter, context.getPackageName() + ".permission.JPUSH_MESSAGE", null);

	}

	public static boolean onCreate(Context context) {
		// Starts JPush even on models that isMiui matches, with debug mode tied to the debuggable
		// flag.
		JPushInterface.setDebugMode((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		JPushInterface.init(context);
		return true;
	}

	public static boolean onResume(Context context) {
		// On models that isMiui matches, nothing is called and false is returned.
		if (isMiui()) {
			return false;
		} else {
			JPushInterface.onResume(context);
		}
		return true;
	}

	public static boolean onPause(Context context) {
		if (isMiui()) {
			return false;
		} else {
			JPushInterface.onPause(context);
		}
		return true;
	}

	public static boolean stop(Context context) {
		// Pauses whichever service matches the model. It always returns true, so the result
		// carries no status.
		if (!isMiui()) {
			JPushInterface.stopPush(context);
		} else {
			MiPushClient.pausePush(context, null);
		}

		return true;
	}

	public static boolean resume(Context context) {
		if (!isMiui()) {
			JPushInterface.resumePush(context);
		} else {
			MiPushClient.resumePush(context, null);
		}

		return true;
	}

	/**
	 * 设置定时接收推送时间
	 * 
	 * @param days
	 *            选择
	 * @param beginHour
	 *            开始小时
	 * @param endHour
	 *            结束小时
	 */
	public static void setPushTime(Context context, Set<Integer> days,
			int beginHour, int endHour) {

		/**
		 * 小米暂不接收本地推送设置
		 */
		if (!isMiui()) {
			JPushInterface.setPushTime(context, days, beginHour, endHour);
		}
	}

	/**
	 * 设置静默时间。
	 * 
	 * @param sh
	 *            Hour of day.
	 * @param sm
	 *            Minutes
	 * @param eh
	 *            Hour of day.
	 * @param em
	 *            Minutes
	 */
	@SuppressLint("UseValueOf")
	public static void setSlienceTime(Context context, int sh, int sm, int eh,
			int em) {

		// Hours must be 0 to 23 and minutes 0 to 59, inclusive. Example: 22:30 to 07:00 passes,
		// while hour 24 or minute 60 throws before either service is called.
		if (sh < 0 || sh > 23 || eh < 0 || eh > 23 || sm < 0 || sm > 59
				|| em < 0 || em > 59) {
			throw new IllegalArgumentException();
		}

		if (!isMiui()) {

			JPushInterface.setSilenceTime(context, sh, sm, eh, em);
		} else {
			MiPushClient.setAcceptTime(context, sh, sm, eh, em, null);
		}
	}

	public static class AliasBuilder {

	}

	/**
	 * 设置别名
	 * 
	 * @param alias 别名，设置时使用其md5值
	 */
	public static void setAlias(final Context context, final String alias) {

		/**
		 * 小米先删除已有的别名
		 */
		if (isMiui()) {
			// Runs on the caller's thread before the timer starts, so old aliases are cleared even
			// if the new one is never sent.
			List<String> alias_all = MiPushClient.getAllAlias(context);
			for (String item : alias_all) {
				MiPushClient.unsetAlias(context, item, null);
			}
		}

		// The task runs once, 100 ms later, on the Timer's own thread. It cancels the timer at its
		// end so that the thread finishes.
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			int count = 0;
			@Override
			public void run() {
				// Both services get the 32-character MD5 of the alias, while the JPush callback is
				// given the plain alias.
				final String md5 = SecurityUtils.MD5.get32MD5String(alias);
				// 等待注册id，最多尝试3次
				while (count++ < 3) {
					if(TextUtils.isEmpty(getRegisterId(context))){
						// On the third pass count is 3, so a failure report goes out. After the
						// sleep, the loop test 3 < 3 fails and the task ends, about 15 s after it
						// started, without setting any alias.
						if(count == 3){
							LogUtils.w("PushSdkProvider", "setAlias timeout retry");
							Bundle bd =  new Bundle();
							bd.putString("type", "set_alias");
							bd.putString("arg1", md5);
							bd.putString("arg2", "false");
							AndroidUtils.callService(context, "com.quavivik.pushsdk.server.SET_SUCCESS", bd, isMiui());
						}
						try {
							Thread.sleep(1000 * 5);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}
					// Once a registration id is present, the alias is sent once and the loop is
					// left.
					if (!isMiui()) {

						JPushTagAliasCallbackImpl impl = new JPushTagAliasCallbackImpl(
								context);
						impl.setAlias(alias);
						JPushInterface.setAlias(context, md5, impl);
					} else {
						MiPushClient.setAlias(context, md5, null);
					}
					break;
				}
				timer.cancel();
			}
		};
		timer.schedule(task, 100L);

	}

	/**
	 * 删除别名
	 * @param context
	 */
	public static void unSetAlias(Context context) {
		if (!isMiui()) {
			JPushTagAliasCallbackImpl aliasCallback = new JPushTagAliasCallbackImpl(
					context);

			aliasCallback.setAlias("");
			// JPush is sent an empty alias, while Xiaomi instead unsets each alias it lists.
			JPushInterface.setAlias(context, "", aliasCallback);
		} else {
			List<String> alias_all = MiPushClient.getAllAlias(context);
			for (String item : alias_all) {
				MiPushClient.unsetAlias(context, item, null);
			}
		}
	}

	// 获取别名
	public static String getAlias(Context context, boolean md5) {
		// Stays empty on models that isMiui matches when the SDK lists no aliases.
		String alias = "";
		if (isMiui()) {
			List<String> alias_list = MiPushClient.getAllAlias(context);
			if (alias_list != null && alias_list.size() > 0) {
				// Aliases set through setAlias are hashed, so the first listed one serves the md5
				// case. When the plain value is wanted, or the listed one is empty, the stored
				// "alias" entry is used.
				alias = alias_list.get(0);
				if (!md5 || TextUtils.isEmpty(alias)) {
					alias = SharedDatabase.instance().getString("alias", "");

				}
			}
		} else {

			// On JPush, the stored value is read and hashed here if md5 is requested.
			alias = SharedDatabase.instance().getString("alias", "");
			if (md5) {
				alias = SecurityUtils.MD5.get32MD5String(alias);
			}
			return alias;
		}
		return alias;
	}

	public static class TagsBuilder {
		/**
		 * Tags are joined with commas in insertion order, and duplicates are kept here; setTags
		 * collapses them later.
		 */
		private StringBuilder tags = new StringBuilder();

		public final TagsBuilder createDefault(String appid, String varient,
				String versionName, String versionCode, String sdk,
				String imei) {
			// Each value goes through addDefaultValue, so empty values are dropped and dots become
			// underscores. For example, a version name "2.1.0" becomes "2_1_0".
			addDefaultValue(appid);

			addDefaultValue(varient);

			addDefaultValue(versionName);

			addDefaultValue(versionCode);

			addDefaultValue(sdk);

			addDefaultValue(imei);
			return this;
		}

		private void addDefaultValue(String value) {

			LogUtils.i(value);
			if (!TextUtils.isEmpty(value)) {
				if (value.contains(".")) {
					this.add(value.replace(".", "_"));
				} else {
					this.add(value);
				}
			}
		}

		/**
		 * @param tag
		 *            被添加的子标签
		 */
		public TagsBuilder add(String tag) {
			// A comma is added only between tags, so the first tag has none in front of it.
			if (tags.length() > 0) {
				tags.append(",");
			}
			tags.append(tag);
			return this;
		}

		/**
		 * @param tags
		 *            被添加的子标签，以逗号连接
		 */
		public TagsBuilder addAll(String... tags) {
			// Example: with "a" already held, addAll("b", "c") gives "a,b,c", and no arguments
			// leave the builder unchanged. Unlike addDefaultValue, empty strings are kept.
			int length = tags.length;
			if (length > 0 && this.tags.length() > 0)
				this.tags.append(",");
			for (int i = 0; i < length; i++) {
				this.tags.append(tags[i]);
				if (i != length - 1)
					this.tags.append(",");
			}
			return this;
		}

		public String build() {
			return tags.toString();
		}
	}

	/**
	 * 
	 * 设置标签
	 *     
	 * @param context
	 * @param tag_new
	 *            要添加的子标签，以逗号分隔
	 */
	public static boolean setTags(final Context context, String tag_new) {
		boolean result = true;
		// Empty or null input changes nothing and returns false.
		if (!TextUtils.isEmpty(tag_new)) {

			String tags_local = SharedDatabase.instance()
					.getString("tags", "");
			// The result is the union of the stored tags and the new tags, with duplicates
			// collapsed. For example, stored "a,b" plus new "b,c" gives {a,b,c}, which is stored
			// back as "tags".
			final Set<String> sets = new HashSet<String>();
			Set<String> sets_local = new HashSet<String>();
			Set<String> sets_new = new HashSet<String>();

			if (tags_local != null && !TextUtils.isEmpty(tags_local)) {
				String[] temp = tags_local.split(",");
				for (String item : temp) {
					sets_local.add(item);
				}
			}
			String[] tmps_new = tag_new.split(",");
			for (String item : tmps_new) {
				sets_new.add(item);
			}
			sets.clear();
			sets.addAll(sets_local);
			sets.addAll(sets_new);
			// The stored order follows HashSet iteration, not the order in which tags were given.
			SharedDatabase.instance().put("tags", TextUtils.join(",", sets));

			LogUtils.i("set tags:" + sets.toString());
			if (isMiui()) {

				// Every tag in the union is subscribed again, not only the new ones.
				for (String item : sets) {
					MiPushClient.subscribe(context, item, null);
				}
			} else {

				JPushTagAliasCallbackImpl aliasCallback = new JPushTagAliasCallbackImpl(
						context);
				// Only tags that JPush accepts are sent and handed to the callback, while the
				// stored list keeps all of them.
				Set<String> filterSet = JPushInterface.filterValidTags(sets);
				aliasCallback.setTags(filterSet);

				JPushInterface.setTags(context, filterSet, aliasCallback);

			}

			sets_local.clear();
			sets_new.clear();
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	public static boolean setTags(final Context context, TagsBuilder builder) {
		return setTags(context, builder.build());
	}

	/**
	 * 删除子标签
	 * 
	 * @param context
	 * @param tags_drop
	 *            以逗号分隔
	 */
	public static boolean unSetTags(final Context context, String tags_drop) {

		// Unlike setTags, this throws on null. An empty string still goes through the split,
		// rewrites storage and calls the service.
		if (tags_drop == null) {
			throw new NullPointerException("The argument tags is null.");
		}

		String tags_local = SharedDatabase.instance().getString("tags", "");
		final Set<String> sets = new HashSet<String>();
		Set<String> sets_local = new HashSet<String>();
		Set<String> sets_new = new HashSet<String>();

		if (tags_local != null && !TextUtils.isEmpty(tags_local)) {
			String[] temp = tags_local.split(",");
			for (String item : temp) {
				sets_local.add(item);
			}
		}
		String[] tmps_new = tags_drop.split(",");
		for (String item : tmps_new) {
			sets_new.add(item);
		}
		sets.clear();
		sets.addAll(sets_local);
		// The remaining set is the stored tags minus the dropped ones, stored back as "tags". JPush
		// is sent the remaining set, while Xiaomi unsubscribes each dropped tag.
		sets.removeAll(sets_new);
		SharedDatabase.instance().put("tags", TextUtils.join(",", sets));

		LogUtils.i("set tags:" + sets.toString());
		if (isMiui()) {

			for (String item : sets_new) {
				MiPushClient.unsubscribe(context, item, null);
			}
		} else {

			JPushTagAliasCallbackImpl aliasCallback = new JPushTagAliasCallbackImpl(
					context);

			Set<String> filterSet = JPushInterface.filterValidTags(sets);
			aliasCallback.setTags(filterSet);
			JPushInterface.setTags(context, filterSet, aliasCallback);

		}

		sets_local.clear();
		sets_new.clear();
		// Returns true in every case that does not throw.
		return true;
	}

	public static boolean unSetTags(final Context context, TagsBuilder builder) {
		return unSetTags(context, builder.build());
	}

	public static String getTags() {
		return SharedDatabase.instance().getString("tags", "");
	}

	/**
	 * 设置最近的推送条数
	 * 
	 * @param context
	 * @param num
	 */
	public static void setNotificationNum(Context context, int num) {

		/**
		 * 小米暂不设置最近的通知条数
		 */
		if (!isMiui()) {
			JPushInterface.setLatestNotificationNumber(context, num);
		}
	}

	/**
	 * 向统计平台发送信息
	 * @param context  
	 * @param alias 别名， 当alias不为空时token为deviceId + alias的md5， 否则为deviceId + 包名的md5
	 * @param reportType
	 */
	public static void sendReport(Context context, String alias,
			String reportType) {
		// Any failure while building or sending the report is printed and dropped, so callers see
		// no error.
		try {
			String deviceid = DeviceUtils.getDeviceID(context);
			AliasSetReport report = new AliasSetReport();

			report.setAlias(alias);
			report.setAppId(context.getPackageName());
			report.setDeviceId(deviceid);
			report.setOsType(isMiui() ? AliasSetReport.OsType.MIUI
					: AliasSetReport.OsType.ANDROID);
			report.setTags(getTags(), ",");
			report.setRegisterId(getRegisterId(context));
			report.setReportType(reportType);

			// Example: with an empty alias, the token is the MD5 of the device id followed by the
			// package name. Otherwise it is the MD5 of the device id followed by the alias.
			String token = SecurityUtils.MD5.get32MD5String(TextUtils
					.isEmpty(alias) ? deviceid + context.getPackageName()
					: deviceid + alias);

			report.setToken(token);

			AnalyticsReportHelper.report(report);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 向BI发送推送统计信息
	 */
	public static void sendBiInfo(Context context, AnalyticType type,
			String userid, String activity, String mid,
			int mode, String extra) {
		AnalyticsReportHelper.report(context, type, userid, activity,
				mid, mode, extra);
	}

	public static String getRegisterId(Context context) {
		// setAlias waits until this value is non-empty before it sends an alias.
		return isMiui() ? MiPushClient.getRegId(context) : JPushInterface
				.getRegistrationID(context);
	}

	/**
	 * @return Whether mobile brand is XiaoMi
	 */
	public static boolean isMiui() {
		// Tests only Build.MODEL, so a model such as "MI 8" or "HM NOTE" matches.
		return (Build.MODEL.startsWith("MI") || Build.MODEL
				.startsWith("HM"));
	}

	/**
	 * 
	 * @param isShutting
	 *            是否静音
	 */
	public static void setMute(boolean isShutting) {
		// Stored under "mute", and this class never reads it back.
		SharedDatabase.instance().put("mute", isShutting);
	}
	
	/**
	 * 绑定用户
	 * @param userId
	 */
	public static void bindUserId(String userId){
		// Stored under "user_id" and read back by getUserId, which returns an empty string when
		// nothing is set.
		SharedDatabase.instance().put("user_id",userId);
	}
	
	public static String getUserId(){
		return  SharedDatabase.instance().getString("user_id", "");
	}
}
