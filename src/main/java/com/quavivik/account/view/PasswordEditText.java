/*
 * Provides a password field whose inflated layout holds a ClearEditText, a visibility toggle and a
 * forgot-password TextView, with this view acting as the click listener for both controls. onClick
 * tells them apart by view id. The toggle swaps masked and plain input, moves the cursor to the
 * end, swaps the icon and reinstalls the rule_password digits key listener. The forget view logs a
 * BI event and calls the registered PasswordEditListener. The forget view starts hidden, so
 * callers reveal it through getForgetView.
 */
package com.quavivik.account.view;

import android.content.Context;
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
import android.widget.TextView;

import com.quavivik.account.AccountBIHelper;
import com.quavivik.account.R;

/**
 * <p>
 * 提供密码输入框控件，监听输入，可以控制密码可见
 * </p>
 */
public class PasswordEditText extends FrameLayout implements View.OnClickListener {

    private ClearEditText mEditText;
    private ImageView showPassWordBt;
    private TextView forgetView;
    /**
     * False means masked; each toggle click sets it to the state it just switched to.
     */
    private boolean isPwdVisible = false;
    private PasswordEditListener mListener;

    // 默认的密码可见控制图标
    private int showPasswordDrawableId = R.drawable.icon_show_password;
    /**
     * Defaults used until setPasswordControlDrawable receives a pair of positive ids.
     */
    private int hidePasswordDrawableId = R.drawable.icon_hide_password;

    public PasswordEditText(Context context) {
        super(context);
        initView();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 自定义密码可见控制图标的资源ID
     */
    public void setPasswordControlDrawable(int showDrawableId, int hideDrawableId) {
        // 判断资源的有效性
        if (showDrawableId > 0 && hideDrawableId > 0) {
            showPasswordDrawableId = showDrawableId;
            hidePasswordDrawableId = hideDrawableId;
        }

        // Runs even when the ids were rejected, resetting the button to the hidden-state icon
        // regardless of isPwdVisible.
        if (this.showPassWordBt != null) {
            showPassWordBt.setImageResource(hidePasswordDrawableId);
        }
    }

    private void initView() {
        // Inflating with this as root attaches the layout and returns this same FrameLayout, so
        // the cast holds and the lookups search this view's children.
        FrameLayout root = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.hj_password_input, this);
        mEditText = (ClearEditText) root.findViewById(R.id.password_edittext);
        showPassWordBt = (ImageView) root.findViewById(R.id.password_show_bt);
        forgetView = (TextView) root.findViewById(R.id.password_input_forget);
        forgetView.setVisibility(GONE);
        showPassWordBt.setOnClickListener(this);
        forgetView.setOnClickListener(this);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    public EditText getEditText() {
        return mEditText;
    }

    public TextView getForgetView() {
        return forgetView;
    }

    public ImageView getPasswordVisibleControlBtn() {
        return showPassWordBt;
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by id; a view with any other id is ignored.
        if (v.getId() == R.id.password_show_bt) { // 如果密码是可见的，
            if (isPwdVisible) {
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Keeps the cursor after the last character once the input type has changed.
                mEditText.setSelection(mEditText.getText().length());
                showPassWordBt.setImageResource(hidePasswordDrawableId);
                showPassWordBt.setPadding(0, 0, 0, 0);
                isPwdVisible = false;
            } else {
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                mEditText.setSelection(mEditText.getText().length());
                showPassWordBt.setImageResource(showPasswordDrawableId);
                showPassWordBt.setPadding(0, 0, 0, 0);
                isPwdVisible = true;
            }
            // Reinstalled after each setInputType call, which replaces the key listener, so the
            // rule_password character set keeps applying.
            mEditText.setKeyListener(DigitsKeyListener.getInstance(getContext().getString(R.string.rule_password)));
        } else if (v.getId() == R.id.password_input_forget) {
            // Without a listener a forget click does nothing, not even the BI event; with one, the
            // event is committed before onForgetPassword runs.
            if (mListener != null) {
                AccountBIHelper.getInstance().buildEvent(getContext(), "login_find_password").commit();
                mListener.onForgetPassword();
            }
        }
    }

    public void setListener(PasswordEditListener listener) {
        mListener = listener;
    }

    public void setText(CharSequence text) {
        mEditText.setText(text);

    }

    public Editable getText() {
        return mEditText.getText();
    }

    public void setHint(CharSequence text) {
        mEditText.setHint(text);
    }

    /**
     * Callback set through setListener; onForgetPassword is called from onClick when the forget
     * view is tapped.
     */
    public interface PasswordEditListener {

        void onTextChanged(CharSequence text);

        void onForgetPassword();
    }
}
