/*
 * Alert dialog with a title, two description lines, an image, and a left and a right button. All
 * of them are inflated from one layout in the constructor, so the setters can be called right
 * away. Text setters fill a view and make it visible. The left button dismisses by default, but
 * setLeftButton replaces that listener, so a handler passed there must dismiss the dialog itself.
 * The right button has no listener until setRightButton is called.
 */
package com.quavivik.account.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.account.AccountTheme;
import com.quavivik.account.R;

public class CommonDialog extends Dialog {

    private Context mContext;

    private TextView mTitleTextView = null;
    private TextView mFirstDescriptionTextView = null;
    private TextView mSecondDescriptionTextView = null;
    private Button mLeftButton = null;
    private Button mRightButton = null;
    private View mLineView;
    private View mTopView;
    private ImageView mImageView;
    private ViewGroup mBootView;

    public CommonDialog(Context context) {
        super(context);
        this.mContext = context;
        initAlertDialog();
    }

    public void initAlertDialog() {
        // The no-title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable with no color is transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        setContentView(R.layout.hj_account_widget_dialog_alert);
        mBootView = (ViewGroup) findViewById(R.id.common_dialog_boot);
        mTopView = findViewById(R.id.top_view);
        mTitleTextView = (TextView) findViewById(R.id.title);
        mFirstDescriptionTextView = (TextView) findViewById(R.id.first_description);
        mSecondDescriptionTextView = (TextView) findViewById(R.id.second_description);
        mLeftButton = (Button) findViewById(R.id.left_button);
        mRightButton = (Button) findViewById(R.id.right_button);
        mLineView = findViewById(R.id.vertical_line_view);
        mImageView = (ImageView) findViewById(R.id.imageview);

        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonDialog.this.dismiss();
            }
        });
        // Only the right button gets the theme highlight color by default.
        mRightButton.setTextColor(AccountTheme.mainHighlightColor);
    }

    public void setSencondDescriptionMessage(String message) {
        mSecondDescriptionTextView.setText(message);
        mSecondDescriptionTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Setting only the text size also reveals the second description, even if it has no text yet.
     */
    public void setSencondDescriptionMessageTextSize(float aMessageTextSize) {
        mSecondDescriptionTextView.setTextSize(aMessageTextSize);
        mSecondDescriptionTextView.setVisibility(View.VISIBLE);
    }


    public void setMessage(CharSequence description, Drawable icon) {
        mFirstDescriptionTextView.setText(description);
        // setCompoundDrawables draws the icon with whatever bounds it already has, so they are set
        // to its minimum size first. icon must be non-null.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        mFirstDescriptionTextView.setCompoundDrawables(icon, null, null, null);
        mFirstDescriptionTextView.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        mFirstDescriptionTextView.setText(message);
        mFirstDescriptionTextView.setVisibility(View.VISIBLE);
    }

    /**
     * message is a string resource id, not a number to display.
     */
    public void setMessage(int message) {
        mFirstDescriptionTextView.setText(message);
        mFirstDescriptionTextView.setVisibility(View.VISIBLE);
    }

    public void setMessage(int message, boolean isSingleLine) {
        mFirstDescriptionTextView.setText(message);
        mFirstDescriptionTextView.setVisibility(View.VISIBLE);
        mFirstDescriptionTextView.setSingleLine(isSingleLine);
    }

    public void setMessageGravity(int gravity) {
        mFirstDescriptionTextView.setGravity(gravity);
    }

    public void setTitle(CharSequence title) {
        mTitleTextView.setText(title);
        mTitleTextView.setVisibility(View.VISIBLE);
    }

    public void setTitle(CharSequence title, boolean isSingleLine) {
        mTitleTextView.setText(title);
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setSingleLine(isSingleLine);
    }

    public void setTitle(int title) {
        mTitleTextView.setText(title);
        mTitleTextView.setVisibility(View.VISIBLE);
    }

    public void setTitle(int title, boolean isSingleLine) {
        mTitleTextView.setText(title);
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setSingleLine(isSingleLine);
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
        mTitleTextView.setVisibility(View.VISIBLE);
    }

    public void setTitleColor(int color) {
        mTitleTextView.setTextColor(color);
    }

    public void setMessgeColor(int color) {
        mFirstDescriptionTextView.setTextColor(color);
    }

    public void setMessageTextSize(float aMessageTextSize) {
        mFirstDescriptionTextView.setTextSize(aMessageTextSize);
    }

    public void setTitleTextSize(float aTitleTextSize) {
        mTitleTextView.setTextSize(aTitleTextSize);
    }

    /**
     * Hiding the left button also hides the vertical divider. setRightButtomGone hides only the
     * right button and leaves the divider in place.
     */
    public void setLeftButtonGone() {
        mLeftButton.setVisibility(View.GONE);
        mLineView.setVisibility(View.GONE);
    }

    public void setLeftButtonTextColor(int color) {
        mLeftButton.setTextColor(color);
    }

    public void setRightButtonTextColor(int color) {
        mRightButton.setTextColor(color);
    }

    public void setLeftButtonTextSize(float textSize) {
        mLeftButton.setTextSize(textSize);
    }

    public void setRightButtonTextSize(float textSize) {
        mRightButton.setTextSize(textSize);
    }

    public void setRightButtomGone() {
        mRightButton.setVisibility(View.GONE);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        mLeftButton.setText(text);
        mLeftButton.setOnClickListener(listener);
    }

    public void setLeftButton(int text, View.OnClickListener listener) {
        mLeftButton.setText(text);
        mLeftButton.setOnClickListener(listener);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        mRightButton.setText(text);
        mRightButton.setOnClickListener(listener);
    }

    public void setRightButton(int text, View.OnClickListener listener) {
        mRightButton.setText(text);
        mRightButton.setOnClickListener(listener);
    }

    public void setLeftButtonTitle(String str) {
        mLeftButton.setText(str);
    }

    public void setRightButtonBackground(int resourcesID) {
        mRightButton.setBackgroundResource(resourcesID);
    }

    public void setImageViewResource(int resourceID) {
        mImageView.setImageResource(resourceID);
    }

    public void setImageViewGone() {
        mImageView.setVisibility(View.GONE);
    }

    /**
     * Hides the child with id ll inside the root view, not the root itself.
     */
    public void setBottomViewGone() {
        mBootView.findViewById(R.id.ll).setVisibility(View.GONE);
    }

    /**
     * Replaces whatever view sits at index 0 of the root, so a second call replaces the previous
     * custom view.
     */
    public void setCustomView(View view) {
        mBootView.removeViewAt(0);
        mBootView.addView(view, 0);
    }

    /**
     * Sets cancelability before showing. Any exception thrown by show is printed and swallowed, so
     * the caller keeps running.
     */
    public void show(boolean cancel) {
        try {
            setCancelable(cancel);
            show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
