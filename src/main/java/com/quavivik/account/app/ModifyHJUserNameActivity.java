/*
 * Lets the signed-in user pick a new user name. The field is filled with the current name passed
 * through the start intent, and the OK button is enabled only while the typed text differs from
 * that name. Pressing OK checks, in this order, for empty input, network, local format and then
 * whether the server accepts the name, before showing a confirmation dialog. Confirming sends the
 * trimmed name with the cached email and access token, and on success updates the cached user info
 * and closes. mOriginalUserName links intent handling and the text watcher.
 */
package com.quavivik.account.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountTheme;
import com.quavivik.account.AccountUtils;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.AccountApiCallBack;
import com.quavivik.account.api.model.CheckResult;
import com.quavivik.account.api.model.UpdateUserInfoResult;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.account.view.ClearEditText;
import com.quavivik.account.view.CommonDialog;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.ToastUtils;

public class ModifyHJUserNameActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Intent key shared by start() and onNewIntent, so a caller and the screen always agree on it.
     */
    private static final String EXTRA_USER_NAME = "extra_user_name";
    private ClearEditText mUsernameClearEditText;
    private Button mModifyOKButton;
    /**
     * Name the screen opened with; the button stays disabled while the field equals it.
     */
    private String mOriginalUserName;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.modify_username_title);
        setActionEnable(false);
        // Sends the launch intent through the same path as later intents, so the name extraction
        // lives in one place.
        onNewIntent(getIntent());
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            mOriginalUserName = intent.getStringExtra(EXTRA_USER_NAME);
        }
        // The field must already be assigned here, so onInitView has to run before this. setText
        // fires the watcher: for original "abc", beforeTextChanged sees the old empty text
        // (false), then onTextChanged sees "abc", which equals the original, so the button ends up
        // disabled.
        mUsernameClearEditText.setText(mOriginalUserName);
    }

    /**
     * Pass the current name so the field starts filled and the button knows what counts as
     * unchanged.
     */
    public static void start(Context context, String originalUserName) {
        context.startActivity(new Intent(context, ModifyHJUserNameActivity.class).putExtra(EXTRA_USER_NAME, originalUserName));
    }

    @Override
    protected int onLoadContentViewResId() {
        return R.layout.activity_modify_username;
    }

    @Override
    protected void onApplyTheme() {
        super.onApplyTheme();
        mUsernameClearEditText.setTextColor(AccountTheme.mainNormalColor);
        mUsernameClearEditText.setHintTextColor(AccountTheme.mainThinColor);
        mModifyOKButton.setBackgroundResource(AccountTheme.buttonBgId);
    }

    @Override
    protected void onInitView() {
        mUsernameClearEditText = (ClearEditText) findViewById(R.id.user_name_edit);
        mModifyOKButton = (Button) findViewById(R.id.button_ok);
        mModifyOKButton.setOnClickListener(this);
        mUsernameClearEditText.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.button_ok) {
            // Trimmed, so "  abc " is checked and sent as "abc", while the watcher compares the
            // untrimmed text.
            final String userName = mUsernameClearEditText.getEditableText().toString().trim();
            if (TextUtils.isEmpty(userName)) {
                ToastUtils.show(this, getResources().getString(R.string.username_empty));
                mUsernameClearEditText.requestFocus();
                return;
            }

            if (NetworkUtils.isNetWorkAvailable(this)) {
                // When local validation fails this method does nothing further and no request is
                // sent.
                if (AccountUtils.isValidUserName(this,userName)) {
                    AccountAPI.checkUserNameValid(userName, new AccountApiCallBack<CheckResult>(this) {
                        @Override public void onRequestSuccess(CheckResult checkResult, int statusCode) {
                            // Only a valid result goes on to the confirmation dialog; nothing is
                            // changed on the server yet.
                            if (checkResult.isValid()) {
                                showModifyTipDialog();
                            } else {
                                ToastUtils.show(ModifyHJUserNameActivity.this, getResources().getString(R.string.can_not_modify_username));
                            }
                        }

                        @Override public boolean onRequestFail(CheckResult checkResult, int statusCode) {
                            super.onRequestFail(checkResult, statusCode);
                            // Runs the base failure handling first, then adds a generic
                            // invalid-name toast only when the server returned no message text.
                            if (TextUtils.isEmpty(checkResult.getMessage())) {
                                ToastUtils.show(ModifyHJUserNameActivity.this, getString(R.string.msg_invalid_username));
                            }
                            return true;
                        }
                    });
                }
            } else {
                ToastUtils.show(this, getResources().getString(R.string.networkIsUnavailable));
            }
        }
    }

    private void showModifyTipDialog() {
        final CommonDialog commonDialog = new CommonDialog(this);
        // The title shows the untrimmed field text, while modifyUsername re-reads and trims it
        // before sending.
        commonDialog.setTitle(getString(R.string.your_user_name) + mUsernameClearEditText.getEditableText().toString());
        commonDialog.setMessage(getString(R.string.can_not_modify_after_ok));
        commonDialog.setLeftButtonTitle(getString(R.string.think_again));
        commonDialog.setRightButton(getString(R.string.confirm), new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Dismisses the dialog before the request starts, so it cannot be confirmed twice
                // for one request.
                commonDialog.dismiss();
                modifyUsername();
            }
        });
        commonDialog.show();
    }

    private void modifyUsername() {

        final String userName = mUsernameClearEditText.getEditableText().toString().trim();
        if (NetworkUtils.isNetWorkAvailable(this)) {
            // The cached UserInfo is captured once and then mutated and saved in the success
            // callback.
            final UserInfo userInfo = AccountManager.instance().getUserInfo();
            AccountAPI.modifyUserInfo(userName, userInfo.getEmail(), userInfo.getAccessToken(),new AccountApiCallBack<UpdateUserInfoResult>(this) {
                @Override public void onRequestSuccess(UpdateUserInfoResult updateUserInfoResult, int statusCode) {
                    // A successful HTTP response can still report that the name was not updated,
                    // which gets the failure toast.
                    if (updateUserInfoResult.isUpdateUserNameSuccess()) {
                        // Updates the local copy first, then hands it to AccountManager so the new
                        // name persists after finish().
                        userInfo.setUserName(userName);
                        AccountManager.instance().updateUserInfo(userInfo);
                        ToastUtils.show(ModifyHJUserNameActivity.this, getString(R.string.msg_modify_username_success));
                        finish();
                    } else {
                        ToastUtils.show(ModifyHJUserNameActivity.this, getString(R.string.msg_modify_username_fail));

                    }
                }

                // Unlike the name check, this skips the base failure handling and always shows the
                // generic failure toast.
                @Override public boolean onRequestFail(UpdateUserInfoResult updateUserInfoResult, int statusCode) {
                    ToastUtils.show(ModifyHJUserNameActivity.this, getString(R.string.msg_modify_username_fail));
                    return true;
                }
            });
        } else {
            ToastUtils.show(this, getResources().getString(R.string.networkIsUnavailable));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Uses the old text; onTextChanged runs afterwards with the new text and overrides this
        // value.
        mModifyOKButton.setEnabled(!TextUtils.isEmpty(s) && !TextUtils.equals(s.toString(), mOriginalUserName));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text differs from a non-empty original, so clearing the field enables the button;
        // onClick's empty check then rejects it.
        mModifyOKButton.setEnabled(!TextUtils.equals(s.toString(), mOriginalUserName));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
