/*
 * Extends the platform MediaController so that each show and hide, after the base class acts, is
 * reported to the listener given at construction.
 */
package com.quavivik.news.view;

import android.content.Context;
import android.widget.MediaController;

public class NewMediaController extends MediaController {

	/**
	 * 监听MediaController的显示和隐藏
	 */
	private MediaControllerListener mMediaControllerListener;

	public NewMediaController(Context context, MediaControllerListener listener) {
		super(context);
		this.mMediaControllerListener = listener;
	}
	
	@Override
	public void show() {
		super.show();
		// The listener is called without a null check, so the constructor needs a non-null one.
		mMediaControllerListener.onMediaControllerShow();
	}

	@Override
	public void hide() {
		super.hide();
		mMediaControllerListener.onMediaControllerHide();
	}

	public interface MediaControllerListener {
		void onMediaControllerShow();
		void onMediaControllerHide();
	}
}
