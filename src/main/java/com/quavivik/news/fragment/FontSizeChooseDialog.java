/*
 * Lets the user pick the article text size from the titles in SettingUtils.textSizeTitleList. The
 * current size is preselected, and choosing an item saves it, refreshes the settings screen when
 * one was supplied, and closes the dialog.
 */
package com.quavivik.news.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.quavivik.news.fragment.utils.SettingUtils;

/**
 * Chooses the text size of the article page among the sizes SettingUtils keeps, and shows the
 * choice on the settings screen.
 */
public class FontSizeChooseDialog extends DialogFragment {
	private final SettingFragment mSettingFragment;

	/**
	 * The no-argument constructor lets the framework recreate the dialog; a dialog made that way
	 * has no settings screen to refresh.
	 */
	public FontSizeChooseDialog() {
		this(null);
	}

	public FontSizeChooseDialog(SettingFragment settingFragment) {
		mSettingFragment = settingFragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final String[] titles = SettingUtils.textSizeTitleList.toArray(new String[0]);
		// If the stored size is not among the titles, indexOf gives -1 and no item is shown as
		// checked.
		int checked = SettingUtils.textSizeTitleList.indexOf(SettingUtils.getInstance(getActivity()).getStrTextSize());
		return new AlertDialog.Builder(getActivity())
				.setTitle("字体大小")
				.setSingleChoiceItems(titles, checked, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SettingUtils.getInstance(getActivity()).setStrTextSize(titles[which]);
						// The choice is saved even without a settings screen; only the on-screen
						// refresh is skipped.
						if (mSettingFragment != null) {
							mSettingFragment.refreshSetting();
						}
						dismiss();
					}
				}).create();
	}
}
