/*
 * Preloads a fixed set of audio resources into one sound pool and plays them at the device's
 * current music volume. The constructor maps each resource id to the sound id the pool returns,
 * play looks that id up, and release frees the pool, after which play must not be called.
 */
package com.quavivik.hsutils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * 使用 soundpool 管理声音
 *
 */
public class SoundPoolManager {

    private SoundPool mSp;

    private HashMap<Integer, Integer> mResMap = new HashMap<Integer, Integer>();

    private Context mContext;

    public SoundPoolManager(Context context, int... audioRes) {

        mContext = context;

        mSp = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);

        for (int res : audioRes) {
            int loadId = mSp.load(context, res, 1);
            mResMap.put(res, loadId);
        }
    }

    public void release() {
        mSp.release();
    }

    public void play(int audioRes) {
        // The resource must have been passed to the constructor, or the lookup gives null and
        // unboxing it throws NullPointerException. Both channels get the same volume, with no loop
        // and rate 1.
        mSp.play(mResMap.get(audioRes), getMusicVolumePercent(mContext), getMusicVolumePercent(mContext), 0, 0, 1f);
    }

    private float getMusicVolumePercent(Context mContext) {
        // music

        float cur;
        float total;
        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(mContext.AUDIO_SERVICE);
        cur = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        total = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Ratio of current to maximum music volume, e.g. 5 of 15 gives about 0.33, so playback
        // follows the user's media volume.
        return (float) (cur * 1.0 / total);
    }
}
