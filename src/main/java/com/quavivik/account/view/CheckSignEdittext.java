/*
 * Input field with a send-code button that runs a one-second countdown. Tapping the button clears
 * the field and notifies the listener but does not start the countdown; the caller calls
 * startCountdown once the code has been requested. A Handler bound to the thread that built the
 * view reposts one message each second. It keeps the button disabled until the count reaches zero,
 * then restores it.
 */
package com.quavivik.account.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.quavivik.account.AccountTheme;
import com.quavivik.account.R;

@SuppressLint("HandlerLeak")
public class CheckSignEdittext extends FrameLayout {
	
	/**
	 * The first tick, sent at once, lowers 61 to 60, so the button shows 60 down to 1 before it is
	 * re-enabled.
	 */
	private static final int COUNT_DOWN_TIME = 61;
	private static final int DYNAMIC_CODE_HANDLER_MESSAGE = 10003;
	
	private ClearEditText editText;
	private Button sendBt;
	private CheckSignListener mListener;
	private int mCountDownTime = COUNT_DOWN_TIME;
	private boolean isCountingDown;
	
	public CheckSignEdittext(Context context) {
		super(context);
		initView();
	}
	
	public CheckSignEdittext(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public EditText getEditText() {
		return editText;
	}
	
	public Editable getText() {
		return editText.getText();
	}

	
	@SuppressWarnings("deprecation")
	private void initView() {
		LayoutInflater.from(this.getContext()).inflate(R.layout.hj_check_sign_input, this);
		editText = (ClearEditText) findViewById(R.id.check_sign_edittext);
		sendBt = (Button) findViewById(R.id.check_sign_bt);
		sendBt.setTextColor(AccountTheme.mainHighlightColor);
		sendBt.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				editText.setText("");
				if (mListener != null) {
					mListener.onGetCheckSign();
				}
			}
		});
	}
	
	
	public void setListener(CheckSignListener listener) {
		this.mListener = listener;
	}
	
	/**
	 * Call this only while isCountingDown is false. Each call posts a message that keeps reposting
	 * itself until the count reaches zero.
	 */
	public void startCountdown() {
		final Message message = mDynamicTimeHandler.obtainMessage(DYNAMIC_CODE_HANDLER_MESSAGE);
		mDynamicTimeHandler.sendMessage(message);
	}
	
	/**
	 * The pending message is not cancelled. Instead, the next tick lowers the count to 0 and takes
	 * the reset branch within a second.
	 */
	public void endCountdown() {
		mCountDownTime = 1;
	}
	
	public boolean isCountingDown() {
		return isCountingDown;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mDynamicTimeHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case DYNAMIC_CODE_HANDLER_MESSAGE:
				    mCountDownTime--;
				    sendBt.setTextColor(getResources().getColor(R.color.login_def_text_hint_color));
				    sendBt.setEnabled(false);
				    sendBt.setText(mCountDownTime + getResources().getString(R.string.countdown));
				    Message message = mDynamicTimeHandler.obtainMessage(DYNAMIC_CODE_HANDLER_MESSAGE);
					// The next tick is posted only while time remains. At 0 the count goes back to
					// 61 and the button is restored, so a later startCountdown runs a full cycle
					// again.
					if(mCountDownTime >0){
						mDynamicTimeHandler.sendMessageDelayed(message, 1000);
						isCountingDown = true;
					}else{
						mCountDownTime = COUNT_DOWN_TIME;
						sendBt.setTextColor(AccountTheme.mainHighlightColor);
						sendBt.setEnabled(true);
					    sendBt.setText(getResources().getString(R.string.get_dynamic_code_again));
					    isCountingDown = false;
					}
					break;
			}
			super.handleMessage(msg);
		};
	};
	

	
	public interface CheckSignListener {
		void onGetCheckSign();
	}
}
