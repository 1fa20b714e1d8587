/*
 * Lets the user either change an existing password or set one for the first time, chosen by
 * SecureManager's changed-password flag. In change mode the old-password field and divider are
 * shown, and the request sends the user token with the old and new passwords; otherwise only the
 * new password is sent. Both requests share one callback. On success it stores new access and
 * refresh tokens, marks the password as set, logs an analytics event and closes; on failure it
 * logs the return code.
 */
package com.quavivik.account.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.quavivik.account.AccountBIHelper;
import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountTheme;
import com.quavivik.account.AccountUtils;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.AccountApiCallBack;
import com.quavivik.account.api.model.ModifyPasswordResult;
import com.quavivik.account.app.register.SecureManager;
import com.quavivik.account.view.NewPasswordEditText;
import com.quavivik.account.view.PasswordEditText;

public class ModifyPasswordActivity extends BaseActivity implements
        View.OnClickListener, PasswordEditText.PasswordEditListener {

    private PasswordEditText mPasswordEditText;
    private NewPasswordEditText mNewPasswordEditText;
    private Button mConfirmBt;

    /**
     * True selects change mode (old password required); false selects first-time set mode.
     */
    private boolean mIsEverSetPassword;

    /**
     * Captured on click and read by postModifyPassword or setPassword, which take no arguments.
     */
    private String mPassword;
    private String mNewPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the flag is already set for any view setup that reads it,
        // such as initView's visibility and hint choices.
        mIsEverSetPassword = SecureManager.INSTANCE.isChangedPassword();
        super.onCreate(savedInstanceState);
        setTitle(mIsEverSetPassword ? R.string.modify_password
                : R.string.set_password);
        setActionEnable(false);
    }

    @Override
    protected int onLoadContentViewResId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void onInitView() {
        initView();
    }

    @Override
    protected void onApplyTheme() {
        super.onApplyTheme();
        mPasswordEditText.getEditText().setTextColor(
                AccountTheme.mainNormalColor);
        mPasswordEditText.getEditText().setHintTextColor(
                AccountTheme.mainThinColor);
        mPasswordEditText.getForgetView().setTextColor(
                AccountTheme.mainHighlightColor);
        mPasswordEditText.setPasswordControlDrawable(
                AccountTheme.iconPasswordShow, AccountTheme.iconPasswordHide);
        mNewPasswordEditText.getEditText().setTextColor(
                AccountTheme.mainNormalColor);
        mNewPasswordEditText.getEditText().setHintTextColor(
                AccountTheme.mainThinColor);
        mNewPasswordEditText
                .setPasswordVisibleControlResId(
                        AccountTheme.iconPasswordShow,
                        AccountTheme.iconPasswordHide);
        mConfirmBt.setBackgroundResource(AccountTheme.buttonBgId);
    }

    private void initView() {

        mPasswordEditText = (PasswordEditText) findViewById(R.id.modify_password_password);
        mPasswordEditText.setHint(getString(R.string.old_password));
        mPasswordEditText
                .setVisibility(mIsEverSetPassword ? View.VISIBLE : View.GONE);
        findViewById(R.id.edit_divider).setVisibility(
                !mIsEverSetPassword ? View.GONE : View.VISIBLE);
        mNewPasswordEditText = (NewPasswordEditText) findViewById(R.id.modify_password_new_password);
        mNewPasswordEditText.setHint(mIsEverSetPassword ? R.string.setting_new_pwd
                : R.string.setting_login_pwd);
        mConfirmBt = (Button) findViewById(R.id.button_confirm);

        mPasswordEditText.setListener(ModifyPasswordActivity.this);
        mConfirmBt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.button_confirm) {
            // Read in both modes, but only change mode sends it.
            mPassword = mPasswordEditText.getText().toString();
            mNewPassword = mNewPasswordEditText.getText().toString();
            // Accepts 8 to 20 characters inclusive: 7 is rejected, 8 and 20 pass, 21 is rejected.
            if (TextUtils.isEmpty(mNewPassword) || mNewPassword.length() < 8
                    || mNewPassword.length() > 20) {
                Toast.makeText(ModifyPasswordActivity.this,
                        R.string.pwd_length_wrong, Toast.LENGTH_SHORT).show();
                mNewPasswordEditText.requestFocus();
            } else {
                // A true result means the password is too weak, so it is rejected before any
                // request.
                if (AccountUtils.checkWeakPwd(mNewPassword)) {
                    Toast.makeText(ModifyPasswordActivity.this,
                            R.string.weak_pwd, Toast.LENGTH_SHORT).show();
                    mNewPasswordEditText.requestFocus();
                } else if (mIsEverSetPassword) {
                    postModifyPassword();
                } else {
                    setPassword();
                }
            }
        }
    }

    /**
     * Created with the activity and shared by both requests; mIsEverSetPassword is read when the
     * response arrives to pick the success message.
     */
    AccountApiCallBack<ModifyPasswordResult> mModifyPasswordApiCallBack = new AccountApiCallBack<ModifyPasswordResult>(
            ModifyPasswordActivity.this) {
        @Override
        public void onRequestSuccess(ModifyPasswordResult result, int statusCode) {
            // The server returns new tokens after the change, and both are stored so later calls
            // keep working.
            AccountManager.instance().setUserToken(result.getAccessToken());
            AccountManager.instance().setRefreshToken(result.getRefreshToken());
            Toast.makeText(
                    ModifyPasswordActivity.this,
                    mIsEverSetPassword ? R.string.modify_password_success
                            : R.string.set_password_success, Toast.LENGTH_SHORT)
                    .show();
            // After success the flag is true, so the next visit opens in change mode.
            SecureManager.INSTANCE.setChangedPassword(true);
            AccountBIHelper.getInstance()
                    .buildEvent(ModifyPasswordActivity.this,
                            "account_password_modify")
                    .addExtData("result", "success").commit();

            finish();
        }

        @Override
        public boolean onRequestFail(ModifyPasswordResult result, int statusCode) {
            // Base failure handling runs first, then an analytics event records the server's
            // return code.
            super.onRequestFail(result, statusCode);
            AccountBIHelper.getInstance()
                    .buildEvent(ModifyPasswordActivity.this,
                            "account_password_modify")
                    .addExtData("result", "fail")
                    .addExtData("return_code",
                            String.valueOf(result.getCode())).commit();
            return true;
        }
    };

    private void postModifyPassword() {
        // Sends the stored user token with the old and new passwords captured in onClick.
        AccountAPI.changePassword(AccountManager.instance().getUserToken(),
                mPassword, mNewPassword, mModifyPasswordApiCallBack);
    }

    private void setPassword() {
        // First-time set mode sends only the new password.
        AccountAPI.setPassword(mNewPassword, mModifyPasswordApiCallBack);
    }

    @Override
    public void onForgetPassword() {
    }

    @Override
    public void onTextChanged(CharSequence s) {
    }
}
