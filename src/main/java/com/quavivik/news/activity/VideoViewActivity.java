/*
 * Plays one video URL full screen in a VideoView with standard media controls. The URL comes from
 * the "url" extra, and the activity finishes at once when the extra is missing. Completion or a
 * playback error also ends the activity, so it never stays open on a stopped video.
 */
package com.quavivik.news.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.quavivik.news.R;

/**
 * Plays the video at the extra "url" full screen with the media controls; it closes when the video
 * ends or cannot be played.
 */
public class VideoViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature and fullscreen flag must be set before setContentView, because
		// requestWindowFeature fails once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.video_view);

		String url = getIntent().getStringExtra("url");
		// With no URL there is nothing to play, so the activity closes before it touches the
		// VideoView.
		if (url == null) {
			finish();
			return;
		}
		VideoView videoView = (VideoView) findViewById(R.id.video_view);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(VideoViewActivity.this, R.string.player_error, Toast.LENGTH_SHORT).show();
				finish();
				// Returning true marks the error as handled, so VideoView shows no error dialog of
				// its own and the completion listener is not called as well.
				return true;
			}
		});
		videoView.setVideoURI(Uri.parse(url));
		videoView.requestFocus();
		videoView.start();
	}
}
