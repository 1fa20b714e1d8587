/*
 * Builds the account page as a list of rows, each keyed by the string resource of its title, plus
 * a logout button. The start methods pack six visibility flags into the intent. onInitView reads
 * them to decide which rows exist and what the secure-setting screen will offer. The adapter draws
 * each row from the current AccountManager state, and a click dispatches on the row's resource id.
 */
package com.quavivik.account.app;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountTheme;
import com.quavivik.account.MyAccountPageOption;
import com.quavivik.account.R;
import com.quavivik.account.SelectAvatarActivity;
import com.quavivik.framework.adapter.BindableAdapter;
import com.quavivik.restvolley.image.RestVolleyImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's account page: avatar (with the user's picture), user name and security settings rows, each
 * opening its screen, and the logout button; the start flags say which of them show.
 */
public class MyAccountActivity extends BaseActivity {
    /**
     * The first four flags are read here with default true; the last two are only passed on to
     * SecureSettingActivity, with default false.
     */
    private static final String EXTRA_AVATAR = "extra_is_avatar_visible";
    private static final String EXTRA_USER_NAME = "extra_is_user_name_visible";
    private static final String EXTRA_SECURE_SETTING = "extra_is_secure_setting_visible";
    private static final String EXTRA_LOGOUT = "extra_is_logout_visible";
    private static final String EXTRA_PAY_PASSWORD = "extra_is_pay_password_visible";
    private static final String EXTRA_REAL_NAME = "extra_is_real_name_visible";

    /**
     * Each entry is a string resource id that serves both as the row's title and as its identity
     * in the click handler.
     */
    private final List<Integer> mRows = new ArrayList<Integer>();
    private BindableAdapter<Integer> mAdapter;

    /** Shows what a default MyAccountPageOption shows. */
    public static void start(Context context) {
        MyAccountPageOption option = new MyAccountPageOption.MyAccountOptionBuilder().build();
        start(context, option.isAvatarVisible(), option.isUserNameVisible(), option.isSecureSettingVisible(),
                option.isLogoutVisible(), option.isPayPasswordVisible(), option.isRealNameVisible());
    }

    public static void start(Context context, boolean isAvatarVisible, boolean isUserNameVisible,
                             boolean isSecureSettingVisible, boolean isLogoutVisible, boolean isPayPasswordVisible,
                             boolean isRealNameVisible) {
        Intent intent = new Intent(context, MyAccountActivity.class)
                .putExtra(EXTRA_AVATAR, isAvatarVisible)
                .putExtra(EXTRA_USER_NAME, isUserNameVisible)
                .putExtra(EXTRA_SECURE_SETTING, isSecureSettingVisible)
                .putExtra(EXTRA_LOGOUT, isLogoutVisible)
                .putExtra(EXTRA_PAY_PASSWORD, isPayPasswordVisible)
                .putExtra(EXTRA_REAL_NAME, isRealNameVisible);
        // A context that is not an Activity, such as the application context, has no task to start
        // into, so Android requires FLAG_ACTIVITY_NEW_TASK or throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int onLoadContentViewResId() {
        return R.layout.activity_my_account;
    }

    @Override
    protected void onInitView() {
        setTitle(R.string.my_account);
        setActionEnable(false);
        final Intent intent = getIntent();
        // Rows are added in the fixed order avatar, user name, secure setting. Position 0 is the
        // avatar only when its flag is on, and with all three flags off the list is empty.
        if (intent.getBooleanExtra(EXTRA_AVATAR, true)) mRows.add(R.string.my_account_avatar);
        if (intent.getBooleanExtra(EXTRA_USER_NAME, true)) mRows.add(R.string.my_account_user_name);
        if (intent.getBooleanExtra(EXTRA_SECURE_SETTING, true)) mRows.add(R.string.my_account_secure_setting);

        ListView listView = (ListView) findViewById(R.id.my_account_list_view);
        mAdapter = new BindableAdapter<Integer>(this, mRows) {
            @Override
            public View onNewItemView(LayoutInflater inflater, ViewGroup parent) {
                return inflater.inflate(R.layout.my_account_list_text_item, parent, false);
            }

            @Override
            public void onBindItemView(View view, Integer row, int position, ViewGroup parent) {
                ((TextView) view.findViewById(R.id.my_account_list_item_title)).setText(row);
                ((TextView) view.findViewById(R.id.my_account_list_item_des)).setText(
                        row == R.string.my_account_user_name ? AccountManager.instance().getUserName() : "");
                // The avatar image is shown only on the avatar row and only for a non-empty URL.
                // Every other case sets it to GONE, so a recycled item view does not keep an
                // earlier picture.
                ImageView avatarView = (ImageView) view.findViewById(R.id.my_account_list_item_avatar);
                String avatar = AccountManager.instance().getUserInfo().getAvatar();
                boolean showAvatar = row == R.string.my_account_avatar && !TextUtils.isEmpty(avatar);
                avatarView.setVisibility(showAvatar ? View.VISIBLE : View.GONE);
                if (showAvatar) {
                    RestVolleyImageLoader.instance(MyAccountActivity.this).displayImage(avatar, avatarView);
                }
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int row = mRows.get(position);
                if (row == R.string.my_account_avatar) {
                    SelectAvatarActivity.start(MyAccountActivity.this);
                } else if (row == R.string.my_account_user_name) {
                    ModifyHJUserNameActivity.start(MyAccountActivity.this, AccountManager.instance().getUserName());
                } else {
                    // Any row other than avatar and user name is taken as the secure-setting row,
                    // which receives the pay-password and real-name flags from the start intent.
                    SecureSettingActivity.start(MyAccountActivity.this, intent.getBooleanExtra(EXTRA_PAY_PASSWORD, false),
                            intent.getBooleanExtra(EXTRA_REAL_NAME, false));
                }
            }
        });

        View logout = findViewById(R.id.my_account_logout);
        logout.setBackgroundResource(AccountTheme.warningButtonBgId);
        // Hidden only when the start intent sets EXTRA_LOGOUT to false; a click logs out through
        // AccountManager and then closes this page.
        logout.setVisibility(intent.getBooleanExtra(EXTRA_LOGOUT, true) ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManager.instance().logout(MyAccountActivity.this);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding reads the user name and avatar from AccountManager again, so changes made on
        // the screens opened from here appear when this page returns.
        mAdapter.notifyDataSetChanged();
    }
}
