/*
 * Shows a list of account security items (login password, plus optional pay password and real-name
 * verification) with a set or not-set status for each. Each item starts from the flags cached in
 * SecureManager, then a security-info request overwrites both the items and that cache. Tapping
 * the login item opens a phone-binding dialog before the password screen, while the other items
 * open web pages chosen by their current state and by the runtime environment. JS events from
 * those pages trigger a new request, and SecureManager listener callbacks update single items.
 * Both observers are registered in onCreate and removed in onDestroy.
 */
package com.quavivik.account.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivik.account.AccountBIHelper;
import com.quavivik.account.AccountRunTime;
import com.quavivik.account.AccountTheme;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.model.SecurityResult;
import com.quavivik.account.app.register.ISecureStatusListener;
import com.quavivik.account.app.register.SecureManager;
import com.quavivik.account.html5.ServiceJSEvent;
import com.quavivik.account.view.RegisterPhoneDialog;
import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.WebBrowserOptions;
import com.quavivik.framework.adapter.BindableAdapter;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.hsinterface.http.HJAPICallback;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEventEmitManager;
import com.quavivik.js.model.EventEmitResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户安全设置
 */
public class SecureSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		JSEventEmitManager.JSEventEmitObserver, ISecureStatusListener {
	private SecureAdapter mAdapter;
	/**
	 * The adapter is built on this same list, so a list position in onItemClick is also an index
	 * into it.
	 */
	private ArrayList<SecureSettingItem> mData = new ArrayList<SecureSettingItem>();

	public static final String HTTPS = "https://";
	public static final String QA = "qa";
	public static final String YZ = "yz";

	public static final int ID_LOGIN = 0;
	public static final int ID_PAY = 1;
	public static final int ID_REAL_NAME = 2;

	public static final String BIND_PAY_URL = "https://account.example/account/m/#!/mobile/pay-bind";
	public static final String MODIFY_PAY_URL = "https://account.example/account/m/#!/mobile/pay-update";
	public static final String BIND_IDENTITY_VERIFY_URL = "https://account.example/account/m/#!/mobile/verify";
	public static final String MODIFY_IDENTITY_VERIFY_URL = "https://account.example/account/m/#!/identity";
	public static final String PAY_PWD_CHANGE_SUCCESS = "payPwdChangeSuccess";
	public static final String AUTH_IDENTITY_CHANGE_SUCCESS = "authIdentityChangeSuccess";

	/**
	 * Both flags default to true, so when the intent has no extras all three items are shown.
	 */
	private boolean mIsPayPasswordVisible = true;
	private boolean mIsRealNameVisible = true;

	/**
	 * mPayItem and mRealNameItem stay null when their item is hidden, so every later use checks
	 * for null.
	 */
	private SecureSettingItem mPasswordItem;
	private SecureSettingItem mPayItem;
	private SecureSettingItem mRealNameItem;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setTitle(R.string.my_account_secure_setting);

		setActionEnable(false);

		JSEventEmitManager.getInstance().registerJSEmitEventObserver(this);
		SecureManager.INSTANCE.registerListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws from the current item flags each time the screen comes back; refresh does
		// nothing until initView has created the adapter.
		refresh();
	}

	public static void start(Context context, boolean isWithPayPwd, boolean isWithRealName) {
		// The extra keys must match the ones read in handleIntentData, or the visibility flags
		// fall back to true.
		Intent intent = new Intent(context, SecureSettingActivity.class)
				.putExtra("extra_is_pay_password_visible", isWithPayPwd)
				.putExtra("extra_is_real_name_visible", isWithRealName);

		if (context instanceof BaseActivity) {
			((BaseActivity) context).startCascadeActivity(intent);
		} else {
			context.startActivity(intent);
		}
	}

	private void handleIntentData() {
		if (getIntent() != null) {
			mIsPayPasswordVisible = getIntent().getBooleanExtra("extra_is_pay_password_visible", true);
			mIsRealNameVisible = getIntent().getBooleanExtra("extra_is_real_name_visible", true);
		}
	}

	public String getUrl(String url) {
		if (!TextUtils.isEmpty(url) && url.length() > HTTPS.length()) {
			HJEnvironment env = AccountRunTime.instance().getEnvironment();
			switch (env) {
			case ENV_ALPHA:
				url = url.substring(0, HTTPS.length()) + QA
						+ url.substring(HTTPS.length(), url.length());
				break;
			case ENV_BETA:
				url = url.substring(0, HTTPS.length()) + YZ
						+ url.substring(HTTPS.length(), url.length());
				break;
			default:
				break;
			}
		}

		return url;
	}

	private void requestFinanceStatus() {
		// The UI changes only on success with a non-null user info, and only items that exist are
		// updated. On failure the items keep their cached values.
		AccountAPI.requestUserSecurityInfo(new HJAPICallback<SecurityResult>() {
			@Override
			public void onRequestSuccess(SecurityResult result, int state) {
				super.onRequestSuccess(result, state);

				if (null != result && null != result.getSecurityUserInfo()) {
					SecurityResult.SecurityUserInfo info = result.getSecurityUserInfo();
					if (mPasswordItem != null) {
						mPasswordItem.mEnabled = info.isChangedPassword();
						// Writing back to SecureManager keeps its cache current, so the next list
						// built in initListData starts from this result.
						SecureManager.INSTANCE.setChangedPassword(info.isChangedPassword());
					}

					if (mPayItem != null) {
						mPayItem.mEnabled = info.isSetPayPassword();
						SecureManager.INSTANCE.setSetPayPassword(info.isSetPayPassword());
					}

					if (mRealNameItem != null) {
						mRealNameItem.mEnabled = info.isRealNameAuth();
						SecureManager.INSTANCE.setRealNameAuth(info.isRealNameAuth());
					}

					refresh();
				}
			}

			@Override
			public boolean onRequestFail(SecurityResult result, int state) {
				return super.onRequestFail(result, state);
			}
		});
	}

	@Override
	protected int onLoadContentViewResId() {
		return R.layout.activity_secure_setting;
	}

	@Override
	protected void onInitView() {
		initView();
	}

	@Override
	protected void onApplyTheme() {
		super.onApplyTheme();
	}

	private void initView() {
		// Intent data must be read before initListData, because the visibility flags decide which
		// items are created.
		handleIntentData();
		initListData();

		ListView listView = (ListView) findViewById(R.id.secure_setting_list_view);
		mAdapter = new SecureAdapter(this, mData);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);

		// Runs after the adapter is attached, so the refresh on success has a list to redraw.
		requestFinanceStatus();
	}

	private void initListData() {
		// The login item is always added first, so position 0 is always the login password.
		mPasswordItem = new SecureSettingItem(ID_LOGIN,
				getString(R.string.login_password), SecureManager.INSTANCE.isChangedPassword(),
				"account_password");

		mData.add(mPasswordItem);

		if (mIsPayPasswordVisible) {
			mPayItem = new SecureSettingItem(ID_PAY,
					getString(R.string.pay_password), SecureManager.INSTANCE.isSetPayPassword(),
					"paypw_click");

			mData.add(mPayItem);
		}

		if (mIsRealNameVisible) {
			mRealNameItem = new SecureSettingItem(ID_REAL_NAME,
					getString(R.string.real_name_authentication),
					SecureManager.INSTANCE.isRealNameAuth(),
					"certification_click");

			mData.add(mRealNameItem);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		JSEventEmitManager.getInstance().unRegisterJSEmitEventObserver(this);
		SecureManager.INSTANCE.unRegisterListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// mData is created with the activity and never reassigned, so this check does not fail in
		// practice.
		if (null == mData) {
			return;
		}

		SecureSettingItem item = mData.get(position);
		if (null == item) {
			return;
		}

		int itemID = item.mID;
		WebBrowserOptions webBrowserOptions = new WebBrowserOptions.WebBrowserOptionsBuilder()
				.setIsShowActionBar(false)
				.build();
		if (itemID == ID_LOGIN) {// 登录密码
			RegisterPhoneDialog dialog = new RegisterPhoneDialog(this);

			dialog.setCancelable(false);

			dialog.addContentView()
					.setDialogTitle(
							getString(R.string.dialog_register_phone_title_with_changepsd))
					.setDialogDescription(
							getString(R.string.dialog_register_phone_description))
					.setCompleteText(
							getString(R.string.dialog_register_phone_bind_phone))
					.setBindListener(new RegisterPhoneDialog.OnBindListener() {
						@Override
						public void onDissmiss(int status) {
							// Only outcomes other than FAILED, IGNORED_NEED_SIGNIN and CANCELED
							// open the change-password screen. Any other status counts as a usable
							// phone binding.
							if (status != RegisterPhoneDialog.FAILED
									&& status != RegisterPhoneDialog.IGNORED_NEED_SIGNIN
									&& status != RegisterPhoneDialog.CANCELED) {
								startCascadeActivity(new Intent(SecureSettingActivity.this,
										ModifyPasswordActivity.class));
							}
						}
					}).show();
		} else if (itemID == ID_PAY) {// 支付密码
			// 根据指定设置，显示对应的URL
			HJWebBrowserSDK
					.getInstance()
					.start(this,
							!item.mEnabled ? getUrl(BIND_PAY_URL) : getUrl(MODIFY_PAY_URL),
							new ServiceJSEvent(), webBrowserOptions);
		} else if (itemID == ID_REAL_NAME) {// 身份验证
			HJWebBrowserSDK
					.getInstance()
					.start(this,
					// 根据指定设置，显示对应的URL
							item.mEnabled
									? getUrl(MODIFY_IDENTITY_VERIFY_URL)
									: getUrl(BIND_IDENTITY_VERIFY_URL),
							new ServiceJSEvent(), webBrowserOptions);
		}

		// Every tapped item logs its own analytics key, whichever branch ran above.
		AccountBIHelper.getInstance().buildEvent(this, item.mBIKey).commit();
	}

	@Override
	public void onJSEmitEvent(EventEmitResult result, String event, JSCallback callback) {
		if (result != null) {
			String eventName = result.getEventName();
			// Either success event from the web pages triggers a new request. This is how the pay
			// and real-name statuses update after the browser flow.
			if (TextUtils.equals(eventName, PAY_PWD_CHANGE_SUCCESS)
					|| TextUtils.equals(eventName, AUTH_IDENTITY_CHANGE_SUCCESS)) {
				requestFinanceStatus();
			}
		}
	}

	public class SecureAdapter extends BindableAdapter<SecureSettingItem> {
		SecureAdapter(Context context, List<SecureSettingItem> list) {
			super(context, list);
		}

		@Override
		protected View onNewItemView(LayoutInflater inflater, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();

			// Inflates with a null parent, so root layout params from the XML are not applied. The
			// holder is stored as a tag so that onBindItemView can reuse it.
			View view = inflater.inflate(R.layout.my_account_list_text_item, null, false);
			holder.title = (TextView) view
					.findViewById(R.id.my_account_list_item_title);
			holder.des = (TextView) view
					.findViewById(R.id.my_account_list_item_des);
			holder.icon = (ImageView) view
					.findViewById(R.id.my_account_list_item_arrow);

			view.setTag(holder);
			return view;
		}

		@Override
		protected void onBindItemView(View view, SecureSettingItem item, int position,
				ViewGroup parent) {

			ViewHolder holder = (ViewHolder) view.getTag();

			holder.title.setText(item.mTitle);
			// The real-name item reads as authorized or unauthorized. The other items read as
			// already set or not set.
			holder.des
					.setText(item.mEnabled ? (item.mID == ID_REAL_NAME ? getString(R.string.authorized) : getString(R.string.already_setted))
							: (item.mID == ID_REAL_NAME ? getString(R.string.unauthorized) : getString(R.string.not_setted)));
			holder.title.setTextColor(AccountTheme.mainNormalColor);
			holder.des.setTextColor(AccountTheme.mainHighlightColor);
		}
	}

	class ViewHolder {
		TextView title;
		TextView des;
		ImageView icon;
	}

	private void refresh() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPasswordChanged(boolean isChanged) {
		// The XOR passes only when the shown flag differs from the reported one. For example,
		// enabled true with isChanged true gives false, so the method returns with nothing to
		// redraw. The new value is then read from SecureManager rather than taken from the
		// argument.
		if (null == mPasswordItem || !(mPasswordItem.mEnabled ^ isChanged)) {
			return;
		}

		mPasswordItem.mEnabled = SecureManager.INSTANCE.isChangedPassword();
		refresh();
	}

	@Override
	public void onPayPasswordChanged(boolean isChanged) {
		if (null == mPayItem || !(mPayItem.mEnabled ^ isChanged)) {
			return;
		}

		mPayItem.mEnabled = SecureManager.INSTANCE.isSetPayPassword();
		refresh();
	}

	@Override
	public void onRealNameAuthChanged(boolean isChanged) {
		if (null == mRealNameItem || !(mRealNameItem.mEnabled ^ isChanged)) {
			return;
		}

		mRealNameItem.mEnabled = SecureManager.INSTANCE.isRealNameAuth();
		refresh();
	}

	/**
	 * mID selects the click branch and the status wording. mEnabled holds the current set or
	 * authorized state, and mBIKey is the analytics event key.
	 */
	public class SecureSettingItem {
		int mID;
		String mTitle;
		boolean mEnabled;
		String mBIKey;

		public SecureSettingItem(int id, String title, boolean enabled, String key) {
			this.mID = id;
			this.mTitle = title;
			this.mEnabled = enabled;
			this.mBIKey = key;
		}
	}
}
