/*
 * Builds a password field from an inflated layout that holds a ClearEditText and an ImageView
 * toggle, and lets the toggle switch the text between masked and plain display. A TextWatcher
 * shows the toggle only while the field holds text. Each toggle click changes the input type, puts
 * the cursor back at the end and swaps the icon. It then reinstalls a digits key listener built
 * from the rule_password string and logs a BI event carrying the new state. Both constructors call
 * initView first, because the accessors rely on the fields it assigns.
 */
package com.quavivik.account.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavivik.account.AccountBIHelper;
import com.quavivik.account.R;

/**
 * <p>
 * 提供密码输入框控件，监听输入，可以控制密码可见
 * </p>
 */
public class NewPasswordEditText extends FrameLayout {
    private int showPwdDrawableId = R.drawable.icon_show_password;
    private int hidePwdDrawableId = R.drawable.icon_hide_password;
    private ImageView showPassWordBt;
    /**
     * False means masked; the click handler reads it to pick a branch and flips it only
     * afterwards.
     */
    private boolean isPwdVisible = false;
    private ClearEditText mEditText;

    public NewPasswordEditText(Context context) {
        super(context);
        initView();
    }

    public NewPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EditText getEditText() {
        return mEditText;
    }

    public Editable getText() {
        return mEditText.getText();
    }

    public final void setHint(CharSequence hint) {
        mEditText.setHint(hint);
    }

    public final void setHint(@StringRes int resid) {
        mEditText.setHint(resid);
    }

    public void setInputType(int type) {
        mEditText.setInputType(type);
    }

    /**
     * 设置密码可见控制按钮资源图片资源ID
     *
     * @param showPwdResId 密码可见时的显示图片的ID
     * @param hidePwdResId 密码不可见时的显示图片的ID
     */
    public void setPasswordVisibleControlResId(int showPwdResId, int hidePwdResId) {
        // Both ids must be positive to replace the defaults; if either is not, the old pair stays,
        // but the button below is still reset to the hidden-state icon whatever the current
        // visibility.
        if (showPwdResId > 0 && hidePwdResId > 0) {
            showPwdDrawableId = showPwdResId;
            hidePwdDrawableId = hidePwdResId;
        }

        if (showPassWordBt != null) {
            showPassWordBt.setImageResource(hidePwdDrawableId);
        }
    }

    //初始化UI
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.new_password_input, this);
        mEditText = (ClearEditText) findViewById(R.id.new_password_edittext);
        showPassWordBt = (ImageView) findViewById(R.id.new_password_show_bt);
        showPassWordBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 如果密码是可见的，
                if (isPwdVisible) {
                    mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Keeps the cursor after the last character once the input type has changed.
                    mEditText.setSelection(mEditText.getText().length());
                    showPassWordBt.setImageResource(hidePwdDrawableId);
                    showPassWordBt.setPadding(0, 0, 0, 0);
                } else {
                    mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mEditText.setSelection(mEditText.getText().length());
                    showPassWordBt.setImageResource(showPwdDrawableId);
                    showPassWordBt.setPadding(0, 0, 0, 0);
                }

                // Flipped after the branch so the event below reports the new state: a click while
                // masked switches to plain text and logs status visible.
                isPwdVisible = !isPwdVisible;

                // Set after setInputType, which installs its own key listener, so the allowed
                // characters from rule_password apply in both states.
                mEditText.setKeyListener(DigitsKeyListener.getInstance(getContext().getString(R.string.rule_password)));
                AccountBIHelper.getInstance().buildEvent(NewPasswordEditText.this.getContext(), "signup_mobile_password")
                        .addExtData("status", isPwdVisible ? "visible" : "invisible").commit();
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field hides the toggle with GONE, freeing its space; the first typed
                // character brings it back.
                showPassWordBt.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }
}
