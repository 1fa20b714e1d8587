/*
 * Wraps one MediaPlayer for a local audio file, prepared synchronously in the constructor. If the
 * file is missing or preparing fails, mp stays null and each control method does nothing or
 * returns 0 or false. Playback end reaches the listener through completePlay.
 */
package com.quavivik.news.old.news.entity;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class Mp3Player implements MediaPlayer.OnCompletionListener {

	private MediaPlayer mp;

	/**
	 * File size in bytes, left at 0 when the file does not exist.
	 */
	private long length;

	private onStartPlayingListener listener;

	public Mp3Player(Context context, String audioUrl,
			final onStartPlayingListener listener) {
		this.listener = listener;
		File file = new File(audioUrl);
		if (file.exists()) {
			length = file.length();
		}
		// A missing file makes FileInputStream throw FileNotFoundException, an IOException, so
		// that case also lands in this catch.
		try {
			mp = createMediaPlayer(file);
		} catch (IOException e) {
			// Unable to create a MediaPlayer for this audio Url
			e.printStackTrace();
		}
	}

	public void seekTo(int progress) {
		if (mp != null) {
			mp.seekTo(progress);
		}
	}

	public int getDuration() {
		if (mp != null) {
			return mp.getDuration();
		} else {
			return 0;
		}
	}

	public void stop() {
		if (mp != null) {
			try {
				// Any exception from pause or stop is ignored; release in finally frees the player
				// either way.
				mp.pause();
				mp.stop();
			} catch (Exception ex) {
				// failed to stop
			} finally {
				mp.release();
			}
		}
	}

	public int getCurrentPosition() {
		if (mp != null) {
			return mp.getCurrentPosition();
		} else {
			return 0;
		}
	}

	public void pause() {
		if (mp != null) {
			mp.pause();
		}
	}

	public long getLength() {
		return length;
	}

	public void start() {
		if (mp != null) {
			mp.start();
		}
	}

	public boolean isPlaying() {
		if (mp != null) {
			return mp.isPlaying();
		} else {
			return false;
		}
	}

	private MediaPlayer createMediaPlayer(File mediaFile) throws IOException {
		MediaPlayer mPlayer = new MediaPlayer();
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e(getClass().getName(), "Error in MediaPlayer: (" + what
						+ ") with extra (" + extra + ")");
				// Returning false makes MediaPlayer call onCompletion after the error, so
				// completePlay runs for failures as well.
				return false;
			}
		});
		try {
			FileInputStream fis = new FileInputStream(mediaFile);
			try {
				// The stream may be closed once setDataSource returns, because the player keeps
				// its own handle to the file.
				mPlayer.setDataSource(fis.getFD());
			} finally {
				fis.close();
			}
			// prepare blocks until the file is ready; on failure the player is released before
			// rethrowing so it does not stay allocated.
			mPlayer.prepare();
		} catch (IOException e) {
			mPlayer.release();
			throw e;
		}
		return mPlayer;
	}

	public interface onStartPlayingListener {
		public void setBufferProgress();

		public void completePlay();
	}

	public void onCompletion(final MediaPlayer mp) {
		if (listener != null) {
			listener.completePlay();
		}
	}

}
