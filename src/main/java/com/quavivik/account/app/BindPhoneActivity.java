/*
 * Lets the signed-in user bind a mobile number in two steps. First, onGetCheckSign validates the
 * number and requests an SMS code, starting the field's countdown. Then the bind button runs
 * bindPhone, which re-reads and checks both fields and calls AccountAPI.bindMobile with the user
 * token. On success it notifies RegisterPhoneDialog's listener, stores the number on the cached
 * user info and finishes with RESULT_OK. An optional tip text from the launching intent decides
 * whether the tip view shows. It also sets the analytics source to "account" when the tip is empty
 * and "more" otherwise.
 */
package com.quavivik.account.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.account.AccountBIHelper;
import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountTheme;
import com.quavivik.account.AccountUtils;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.AccountApiCallBack;
import com.quavivik.account.api.BaseAccountModel;
import com.quavivik.account.view.CheckSignEdittext;
import com.quavivik.account.view.ClearEditText;
import com.quavivik.account.view.RegisterPhoneDialog;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, CheckSignEdittext.CheckSignListener
{
	private ClearEditText mPhoneNumEditText;
	private CheckSignEdittext mCheckSignEdittext;
	private Button mbt;
	/**
	 * Empty by default. Any empty or null value hides the tip view and reports source "account".
	 */
	private String mTipText = "";

	/**
	 * Both are overwritten on each validation pass, so they hold whatever the fields contained at
	 * the last click.
	 */
	private String mPhoneNum;
	private String mSmsCode;

	/**
	 * Passes no tip text, so events from this launch report source "account".
	 */
	public static void start(Activity activity)
	{
		Intent intent = new Intent(activity, BindPhoneActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * A non-empty tipText shows the tip view and makes events report source "more".
	 */
	public static void startActivityForResult(Activity activity, String tipText, int requestCode)
	{
		Intent intent = new Intent(activity, BindPhoneActivity.class);
		intent.putExtra("bind_phone_tip_text", tipText);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle arg0)
	{
		// mTipText is set before super.onCreate, so it is already populated if the base setup
		// calls onInitView.
		handleIntentData(getIntent());
		super.onCreate(arg0);
		setTitle(R.string.bind_phone_num);
		setActionEnable(false);
	}

	/**
	 * Without extras, mTipText keeps its current value, which is the empty default on first
	 * creation.
	 */
	private void handleIntentData(Intent intent)
	{
		if(intent != null && intent.getExtras() != null)
		{
			mTipText = intent.getStringExtra("bind_phone_tip_text");
		}
	}

	@Override
	protected void onResume()
	{
		// Logged on every resume, not only on first display.
		AccountBIHelper.getInstance().buildEvent(this, "mobile_bind_show")
		.addExtData("source", TextUtils.isEmpty(mTipText) ? "account" : "more")
		.commit();
		super.onResume();
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Only updates mTipText. The tip view filled in initView keeps its old text, while later
		// events use the new source.
		handleIntentData(intent);
	}

	@Override
	protected int onLoadContentViewResId()
	{
		return R.layout.bind_phone_activity;
	}

	@Override
	protected void onInitView()
	{
		initView();
	}

	/**
	 * Uses views assigned in initView, so initView must already have run or these calls fail with
	 * NullPointerException.
	 */
	@Override
	protected void onApplyTheme() 
	{
		super.onApplyTheme();
		mPhoneNumEditText.setTextColor(AccountTheme.mainNormalColor);
		mPhoneNumEditText.setHintTextColor(AccountTheme.mainThinColor);
		mCheckSignEdittext.getEditText().setTextColor(AccountTheme.mainNormalColor);
		mCheckSignEdittext.getEditText().setHintTextColor(AccountTheme.mainThinColor);
		mbt.setBackgroundResource(AccountTheme.buttonBgId);
	}

	private void initView()
	{
		mPhoneNumEditText = (ClearEditText) findViewById(R.id.bind_phone_num);
		mCheckSignEdittext = (CheckSignEdittext) findViewById(R.id.bind_phone_check_sign);
		mbt = (Button) findViewById(R.id.bind_phone_bt);
		mbt.setOnClickListener(this);
		mCheckSignEdittext.setListener(this);

		TextView bindPhoneTipTextView = (TextView) findViewById(R.id.bind_phone_tip_text_view);
		bindPhoneTipTextView.setText(mTipText);
		bindPhoneTipTextView.setVisibility(TextUtils.isEmpty(mTipText) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.bind_phone_bt)
		{
			bindPhone();
		}
	}

	/**
	 * Checks only the phone field. An empty or invalid number shows a toast and sends no request.
	 */
	@Override
	public void onGetCheckSign()
	{
		mPhoneNum = mPhoneNumEditText.getText().toString();
		if(TextUtils.isEmpty(mPhoneNum) || !AccountUtils.isValidPhoneNumber(mPhoneNum))
		{
			Toast.makeText(this, this.getString(R.string.input_correct_phonenumber), Toast.LENGTH_SHORT).show();
		}
		else
		{
			// 1004: SMS code type for binding a mobile number
			AccountAPI.sendSMSAuthCode(1004, mPhoneNum, new AccountApiCallBack<BaseAccountModel>(this)
			{
				@Override
				public void onRequestStart()
				{
					super.onRequestStart();
					// The countdown starts when the request begins, not when it succeeds.
					mCheckSignEdittext.startCountdown();
				}

				@Override
				public void onRequestSuccess(BaseAccountModel data, int httpStatus)
				{
					Toast.makeText(BindPhoneActivity.this, R.string.dynamiccode_sendto_phone, Toast.LENGTH_SHORT).show();
					AccountBIHelper.getInstance().buildEvent(BindPhoneActivity.this, "mobile_bind_sign_code")
					.addExtData("result", "success")
					.addExtData("source", TextUtils.isEmpty(mTipText) ? "account" : "more")
					.commit();
				}
				
				@Override
				public boolean onRequestFail(BaseAccountModel data, int httpStatus)
				{
					super.onRequestFail(data, httpStatus);
					// Stops the countdown on failure so the user can ask for another code right
					// away.
					mCheckSignEdittext.endCountdown();
					AccountBIHelper.getInstance().buildEvent(BindPhoneActivity.this, "mobile_bind_sign_code")
					.addExtData("result", "fail")
					.addExtData("source", TextUtils.isEmpty(mTipText) ? "account" : "more")
					.addExtData("return_code", String.valueOf(data.getCode()))
					.commit();
					return true;
				}
			});
		}
	}

	private void bindPhone()
	{
		// checkInput re-reads the phone field, so the number bound is the one present at click
		// time. This may not be the number the code was sent to.
		if(checkInput())
		{
			String quavivikToken = AccountManager.instance().getUserToken();
			AccountAPI.bindMobile(quavivikToken, mPhoneNum, mSmsCode, new AccountApiCallBack<BaseAccountModel>(this)
			{
				@Override
				public void onRequestSuccess(BaseAccountModel data, int httpStatus)
				{
					Toast.makeText(BindPhoneActivity.this, R.string.bind_phone_num_success, Toast.LENGTH_SHORT).show();
					// The listener is static on RegisterPhoneDialog and is notified only when one
					// has been registered.
					if(RegisterPhoneDialog.getOnBindFinishListener() != null)
					{
						RegisterPhoneDialog.getOnBindFinishListener().onSuccess(mPhoneNum);
					}
					// Writes the new number into the cached user info, then commits the change
					// through AccountManager.
					AccountManager.instance().getUserInfo().setMobile(mPhoneNum);
					AccountManager.instance().commitModify();
					AccountBIHelper.getInstance().buildEvent(BindPhoneActivity.this, "mobile_bind_vertify")
					.addExtData("result", "success")
					.addExtData("source", TextUtils.isEmpty(mTipText) ? "account" : "more")
					.commit();
					// Sets RESULT_OK before finish so a startActivityForResult caller receives it.
					setResult(RESULT_OK);
					finish();
				}
				
				@Override
				public boolean onRequestFail(BaseAccountModel data, int httpStatus)
				{
					super.onRequestFail(data, httpStatus);
					if(RegisterPhoneDialog.getOnBindFinishListener() != null)
					{
						RegisterPhoneDialog.getOnBindFinishListener().onFail();
					}
					AccountBIHelper.getInstance().buildEvent(BindPhoneActivity.this, "mobile_bind_vertify")
					.addExtData("result", "fail")
					.addExtData("source", TextUtils.isEmpty(mTipText) ? "account" : "more")
					.addExtData("return_code", String.valueOf(data.getCode()))
					.commit();
					return true;
				}
			});
		}
	}

	/**
	 * Checks the phone first, then the code. For example, a valid number with an empty code shows
	 * the dynamic_empty toast and returns false.
	 */
	private boolean checkInput()
	{
		mPhoneNum = mPhoneNumEditText.getText().toString();
		mSmsCode = mCheckSignEdittext.getText().toString();
		if(TextUtils.isEmpty(mPhoneNum) || !AccountUtils.isValidPhoneNumber(mPhoneNum))
		{
			Toast.makeText(this, this.getString(R.string.input_correct_phonenumber), Toast.LENGTH_SHORT).show();
		}
		else if(TextUtils.isEmpty(mSmsCode))
		{
			Toast.makeText(this, this.getString(R.string.dynamic_empty), Toast.LENGTH_SHORT).show();
		}
		else
		{
			return true;
		}
		return false;
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// The event is built after super.onBackPressed has already started finishing the activity.
		AccountBIHelper.getInstance().buildEvent(this, "mobile_bind_return")
		.addExtData("source", TextUtils.isEmpty(mTipText) ? "account" : "more")
		.commit();
	}
	
	@Override
	protected void onDestroy()
	{
		setResult(RESULT_OK);
		super.onDestroy();
	}
}
