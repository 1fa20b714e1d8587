/*
 * Extends MediaPlayer with its own inflated controls: a seek bar, elapsed and total time labels
 * and a play checkbox. The constructor loads and prepares either a file or an asset descriptor and
 * shows the total time. The checkbox then drives play and pause, and dragging the seek bar pauses,
 * seeks and resumes. A runnable posted to the seek bar refreshes progress once a second; start
 * posts it, pause, stop and release remove it, and isRelease keeps it away from a released player.
 * Callers add getPlayerView to their layout.
 */
package com.quavivik.news.old.news.util.book;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.news.R;

import java.io.File;
import java.io.IOException;

public class Player extends MediaPlayer {
	private File file;
	private SeekBar seekbar;
	private Handler handler;
	private TextView tv_total, tv_present;
	private CheckBox play;
	private View playerView;
	Runnable action = new updateProgressBar();
	private boolean isPausing;
	private boolean isRelease;
	private Context context;
	private AssetFileDescriptor afd;

	public void setPlayStatus(boolean b) {
		play.setChecked(b);
	}

	public Player(Context context, AssetFileDescriptor afd) {
		super();
		this.afd = afd;
		this.context = context;
		init();
	}

	public Player(Context context, File file) {
		super();
		this.file = file;
		this.context = context;
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		playerView = inflater.inflate(R.layout.audio_player, null);
		// The views must be found before listeners are set and the source is prepared, because
		// both write to them.
		findView();
		setListener();
		try {
			infalteView();
		} catch (IOException e) {
			e.printStackTrace();
		}
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				try {
					play();
					play.setChecked(true);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				pause();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				if (fromUser) {
					// Bar progress is a percent of the duration, so 25 on a 200000 ms track seeks
					// to 50000 ms.
					seekTo(getDuration() * progress / 100);
					tv_present.setText(formatTime(getCurrentPosition()));
				}

				// Every change, including those made by the refresh runnable, queues another
				// delayed refresh; the runnable removes its pending copies before reposting, so
				// they collapse into one.
				Message message = new Message();
				message.what = 0;
				handler.sendMessage(message);
			}
		});

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					seekbar.postDelayed(action, 1000);
					break;
				}
			}
		};
	}

	private void infalteView() throws IOException {
		if (file != null) {
			this.setDataSource(file.getCanonicalPath());
		} else {
			this.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
		}
		this.setLooping(false);
		this.prepare();
		tv_total.setText(formatTime(getDuration()));
		Log.i("getDuration()", "" + getDuration());
	}

	protected void shortToast(String resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	private void setListener() {

		play.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton v, boolean isPlay) {

				if (isPlay) {
					try {
						play();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					pause();
				}
			}
		});

	}

	private void findView() {
		seekbar = (SeekBar) playerView.findViewById(R.id.pb_audio);
		tv_total = (TextView) playerView.findViewById(R.id.tv_total_time);
		tv_present = (TextView) playerView.findViewById(R.id.tv_present_time);
		play = (CheckBox) playerView.findViewById(R.id.btn_play_audio);
	}

	private void play() throws IOException {
		// isPausing starts false, so the first press takes the branch below and reloads the
		// source, while presses after a pause resume in place.
		if (isPausing()) {
			start();
		}
		else if ((!isPlaying()) && (file != null || afd != null)) {
			// reset returns the player to idle, which setDataSource and prepare need before
			// playback can start again.
			reset();
			if (file != null) {
				this.setDataSource(file.getCanonicalPath());
			} else {
				this.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
			}

			this.setLooping(false);
			this.prepare();
			start();

			this.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					seekbar.postDelayed(action, 1000);
				}
			});

			// Unchecking the box at the end also calls pause through the checkbox listener, so the
			// next press takes the resume branch.
			this.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					seekbar.removeCallbacks(action);
					play.setChecked(false);
				}
			});
		}
	}

	@Override
	public void pause() throws IllegalStateException {
		isPausing = true;
		seekbar.removeCallbacks(action);
		super.pause();
	}

	@Override
	public void start() throws IllegalStateException {
		seekbar.post(action);
		isPausing = false;
		isRelease = false;
		super.start();
	}

	@Override
	public void stop() throws IllegalStateException {
		seekbar.removeCallbacks(action);
		super.stop();
	}

	@Override
	public void release() {
		seekbar.removeCallbacks(action);
		isRelease = true;
		super.release();
	}

	public boolean isPausing() {
		return isPausing;
	}

	public void dismiss() {
		playerView.setVisibility(View.GONE);
	}

	public void diaplay() {
		playerView.setVisibility(View.VISIBLE);
	}

	private class updateProgressBar implements Runnable {

		@Override
		public void run() {
			if (!isRelease) {
				// For example, 30000 ms into a 60000 ms track gives 3000000 / 60001 = 49, plus 1
				// is 50; the +1 in the divisor keeps a zero duration from dividing by zero.
				seekbar.setProgress(getCurrentPosition() * 100 / (getDuration() + 1) + 1);
				tv_present.setText(formatTime(getCurrentPosition()));
				seekbar.removeCallbacks(this);
				seekbar.postDelayed(this, 1000);
			}
		}
	}

	/**
	 * Zero-pads minutes and seconds and has no hour field, so 125000 ms gives "02:05" and 3725000
	 * ms gives "62:05".
	 */
	private String formatTime(int milliseconds) {
		int currentSec = milliseconds / 1000;
		int minute = currentSec / 60;
		int second = currentSec % 60;
		String time = "";
		if (minute < 10) {
			time += "0" + minute + ":";
		} else {
			time += minute + ":";
		}

		if (second < 10) {
			time += "0" + second;
		} else {
			time += second;
		}
		return time;
	}

	public View getPlayerView() {
		return playerView;
	}

}
