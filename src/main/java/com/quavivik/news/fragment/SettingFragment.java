/*
 * Builds the settings screen, in which one shared click listener handles six rows by dispatching
 * on the clicked view's id. The font row opens a size dialog and the image-download row flips a
 * stored flag. The other four rows each send an analytics event first, then clear the app cache,
 * open the guide or about screen, or open feedback. refreshSetting copies the current font size
 * text and image-download flag from SettingUtils into two labels. It runs on every resume and
 * after each toggle, and it needs the views that onCreateView looks up.
 */
package com.quavivik.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivik.news.R;
import com.quavivik.news.activity.AboutActivity;
import com.quavivik.news.activity.GuideActivity1;
import com.quavivik.news.fragment.utils.SettingUtils;
import com.quavivik.news.utils.ClearCache;
import com.quavivik.news.utils.SendEventUtils;
import com.quavivik.news.utils.UMengutils;

public class SettingFragment extends Fragment {
	private TextView mFontResizeView;
	private TextView mImgDownloadView;

	private View mFontResizeContainer;
	private View mImgDownloadContainer;

	private View mClearCache;
	private View mUserGuide;
	private View mFeedBack;
	private View mAbout;

	/**
	 * Starts cls with the boolean extra fromMainActivity set to true; getActivity() must be
	 * non-null, so call this only while the fragment is attached.
	 */
	private void gotoActivity(Class<?> cls) {
		Intent intent = new Intent();
		intent.putExtra("fromMainActivity", true);
		intent.setClass(getActivity(), cls);
		startActivity(intent);
	}

	/**
	 * The switch keys on the clicked view's id, so each case must match the id onCreateView used
	 * to find that row; any other id falls to default and does nothing.
	 */
	View.OnClickListener mListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.setting_resize_font:
				// The dialog is given this fragment and is shown through the child fragment
				// manager under the tag fontSizeChoose.
				FontSizeChooseDialog dialog = new FontSizeChooseDialog(
						SettingFragment.this);
				dialog.show(getChildFragmentManager(), "fontSizeChoose");
				break;
			case R.id.setting_img_download_flag:
				// Flips the stored flag, so true becomes false and false becomes true;
				// refreshSetting then redraws the label from the saved value rather than from the
				// click.
				if (SettingUtils.getInstance(getActivity()).getSaveFlow()) {
					SettingUtils.getInstance(getActivity()).setSaveFlow(false);
				} else {
					SettingUtils.getInstance(getActivity()).setSaveFlow(true);
				}

				refreshSetting();
				break;
			case R.id.setting_clear_cache:
				// The four rows from here on log an event before doing their action.
				SendEventUtils.sendEvent(getActivity(), "清除缓存click事件");
				ClearCache clearCache = new ClearCache(getActivity());
				clearCache.clearAppCache();
				break;
			case R.id.setting_newbie_guide:
				SendEventUtils.sendEvent(getActivity(), "新手引导click事件");
				gotoActivity(GuideActivity1.class);
				break;
			case R.id.setting_user_feedback:
				SendEventUtils.sendEvent(getActivity(), "用户反馈click事件");
				UMengutils.gotoUMFeedback(getActivity(), "SampleUser01");
				break;
			case R.id.setting_about:
				SendEventUtils.sendEvent(getActivity(), "关于click事件");
				gotoActivity(AboutActivity.class);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mLayout = inflater.inflate(R.layout.setting_layout, null);

		// Listeners go on the container rows, while the label TextViews are found inside those
		// containers so refreshSetting can write to them.
		mFontResizeContainer = mLayout.findViewById(R.id.setting_resize_font);
		mFontResizeContainer.setOnClickListener(mListener);
		mFontResizeView = (TextView) mFontResizeContainer
				.findViewById(R.id.setting_resize_font_view);
		mImgDownloadContainer = mLayout
				.findViewById(R.id.setting_img_download_flag);
		mImgDownloadContainer.setOnClickListener(mListener);
		mImgDownloadView = (TextView) mImgDownloadContainer
				.findViewById(R.id.setting_img_download_flag_view);

		mClearCache = mLayout.findViewById(R.id.setting_clear_cache);
		mClearCache.setOnClickListener(mListener);

		mUserGuide = mLayout.findViewById(R.id.setting_newbie_guide);
		mUserGuide.setOnClickListener(mListener);

		mFeedBack = mLayout.findViewById(R.id.setting_user_feedback);
		mFeedBack.setOnClickListener(mListener);

		mAbout = mLayout.findViewById(R.id.setting_about);
		mAbout.setOnClickListener(mListener);
		return mLayout;
	}

	/**
	 * Both labels are null until onCreateView runs, so this must not be called earlier; the image
	 * label shows 开 when the flag is true and 关 otherwise.
	 */
	public void refreshSetting() {
		mFontResizeView.setText(SettingUtils.getInstance(getActivity())
				.getStrTextSize());
		mImgDownloadView.setText(SettingUtils.getInstance(getActivity())
				.getSaveFlow() ? "开" : "关");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on resume shows values that were changed while this fragment was paused.
		refreshSetting();
	}
}
