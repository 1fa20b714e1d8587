/*
 * Plays audio for an article page in a small bar that stays hidden while nothing plays. play
 * builds a MediaPlayer and prepares it asynchronously; onPrepared then starts playback and enables
 * the pause button. The pause button switches between pausing and resuming, and the close button,
 * completion and errors all go through stop, which releases the player and hides the bar. All
 * player and view work runs on the main thread, so play must come after onCreateView has created
 * the root view.
 */
package com.quavivik.news.fragment;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.news.R;

import java.io.IOException;

/**
 * The audio bar under an article: play(url) streams the audio of the page and shows the bar, whose
 * buttons pause and resume it or close it. Hidden while nothing plays.
 */
public class ExternalPlayerFragment extends Fragment implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	private static final String TAG = "ExternalPlayerFragment";

	/**
	 * Null whenever nothing is loaded; mUrl is cleared at the same moment, so the pair describes
	 * the current source.
	 */
	private MediaPlayer mPlayer;
	private View mRoot;
	private TextView mStatusView;
	private Button mPauseButton;
	private String mUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.external_player, container, false);
		mStatusView = (TextView) mRoot.findViewById(R.id.player_status);
		mPauseButton = (Button) mRoot.findViewById(R.id.player_pause);
		mPauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePause();
			}
		});
		mRoot.findViewById(R.id.player_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stop();
			}
		});
		mRoot.setVisibility(View.GONE);
		return mRoot;
	}

	/**
	 * Plays the audio at url from its start; the same url again while it plays changes nothing.
	 * The page calls it on the WebView's bridge thread: the bar and the player are handled on the
	 * main thread.
	 */
	public void play(final String url) {
		// Calls from other threads are reposted to the main thread through the root view and run
		// again there, so the checks below run only on the main thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mRoot.post(new Runnable() {
				@Override
				public void run() {
					play(url);
				}
			});
			return;
		}
		// A repeat of the URL that is already playing or loading keeps the current player instead
		// of restarting it.
		if (mPlayer != null && url.equals(mUrl)) {
			return;
		}
		// Any earlier player is released first, so only one MediaPlayer holds audio resources at a
		// time.
		release();
		mUrl = url;
		mPlayer = new MediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnErrorListener(this);
		try {
			mPlayer.setDataSource(url);
			mPlayer.prepareAsync();
		} catch (IOException e) {
			Log.e(TAG, "cannot play " + url, e);
			// A data-source failure goes through onError, so it is handled exactly like a playback
			// error: the bar is hidden and a toast is shown.
			onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		}
		mRoot.setVisibility(View.VISIBLE);
		mStatusView.setText(R.string.player_loading);
		// The button stays disabled until onPrepared, so togglePause cannot call start or pause on
		// a player that is still preparing.
		mPauseButton.setEnabled(false);
	}

	private void togglePause() {
		if (mPlayer == null) {
			return;
		}
		// Toggles on the player's own state: a paused player resumes, and a playing one pauses
		// with the labels updated to match.
		if (mPlayer.isPlaying()) {
			mPlayer.pause();
			mStatusView.setText(R.string.player_paused);
			mPauseButton.setText(R.string.player_resume);
		} else {
			mPlayer.start();
			mStatusView.setText(R.string.player_playing);
			mPauseButton.setText(R.string.player_pause);
		}
	}

	private void stop() {
		release();
		mRoot.setVisibility(View.GONE);
	}

	private void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		mUrl = null;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Runs when prepareAsync finishes; playback starts only here, because calling start before
		// preparation would fail.
		mp.start();
		mStatusView.setText(R.string.player_playing);
		mPauseButton.setText(R.string.player_pause);
		mPauseButton.setEnabled(true);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stop();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		stop();
		if (getActivity() != null) {
			Toast.makeText(getActivity(), R.string.player_error, Toast.LENGTH_SHORT).show();
		}
		// Returning true marks the error as handled, so the player does not also call
		// onCompletion.
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the player when the fragment is destroyed, so playback never outlives the page.
		release();
	}
}
