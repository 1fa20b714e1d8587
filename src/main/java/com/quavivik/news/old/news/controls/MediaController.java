/*
 * Builds a playback control strip from an inflated layout, with a play/pause button, a seek bar
 * and current/total time labels, and turns user input into messages on the given Handler. A button
 * click sends PLAY_SOUND with the button's prior tag. A seek-bar drag sends PROGRESS_CHANGE while
 * moving and PROGRESS_STOP_TOUCH on release, each with the position under "progress". The owner
 * updates the display through setCurrentTime, setTotalTime, setSeekBarProgress and
 * resetPlayButton.
 */
package com.quavivik.news.old.news.controls;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavivik.news.R;
import com.quavivik.news.old.news.entity.Flags;
import com.quavivik.news.old.news.util.DataProcessing;

public class MediaController extends LinearLayout implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

	Context context;

	Handler handler;

	private SeekBar seekBar;
	private ImageButton imageButton_play;
	private TextView textView_current_time;
	private TextView textView_total_time;

	public MediaController(Context context, Handler handler) {
		super(context);
		this.handler = handler;
		this.context = context;
		View localView = makeControllerView();
		addView(localView);
	}

	protected View makeControllerView() {
		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the layout root's own layout_* attributes are not
		// applied and addView in the constructor gives it this LinearLayout's default params.
		View v = inflate.inflate(R.layout.media_player, null);
		textView_current_time = (TextView) v
				.findViewById(R.id.textView_current_time);
		textView_total_time = (TextView) v
				.findViewById(R.id.textView_total_time);
		seekBar = (SeekBar) v.findViewById(R.id.mediacontroller_progress);
		seekBar.setOnSeekBarChangeListener(this);
		imageButton_play = (ImageButton) v.findViewById(R.id.imageButton_play);
		imageButton_play.setOnClickListener(this);
		return v;
	}

	public void setCurrentTime(final int time) {
		textView_current_time.setText(DataProcessing.stringForTime(time));
	}

	public void setTotalTime(final int time) {
		textView_total_time.setText(DataProcessing.stringForTime(time));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_play:
			// The button must already hold a String tag, set in the layout or by resetPlayButton,
			// or equals throws. The message carries this old tag: clicking a "pause"-tagged button
			// shows the pause icon, retags it "play" and sends "pause".
			String tag = (String) v.getTag();
			if (tag.equals("pause")) {
				imageButton_play.setBackgroundResource(R.drawable.pause_icon);
				v.setTag("play");
			} else {
				imageButton_play.setBackgroundResource(R.drawable.play_icon);
				v.setTag("pause");
			}
			Message msg = handler.obtainMessage();
			Bundle b = new Bundle();
			b.putString("tag", tag);
			msg.setData(b);
			msg.what = Flags.PLAY_SOUND;
			handler.sendMessage(msg);
			break;
		}

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags are forwarded, so the owner's setSeekBarProgress calls do not echo back
		// as PROGRESS_CHANGE messages.
		if (fromUser) {
			Message msg = handler.obtainMessage();
			msg.what = Flags.PROGRESS_CHANGE;
			Bundle b = new Bundle();
			b.putInt("progress", seekBar.getProgress());
			msg.setData(b);
			handler.sendMessage(msg);
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Sent once per drag, after its stream of PROGRESS_CHANGE messages, with the final
		// position.
		Message msg = handler.obtainMessage();
		msg.what = Flags.PROGRESS_STOP_TOUCH;
		Bundle b = new Bundle();
		b.putInt("progress", seekBar.getProgress());
		msg.setData(b);
		handler.sendMessage(msg);
	}

	public void setSeekBarProgress(int progress) {
		seekBar.setProgress(progress);
	}

	/**
	 * Restores the play icon with tag "pause", so the next click shows the pause icon and sends
	 * "pause".
	 */
	public void resetPlayButton() {
		imageButton_play.setBackgroundResource(R.drawable.play_icon);
		imageButton_play.setTag("pause");
	}
}
