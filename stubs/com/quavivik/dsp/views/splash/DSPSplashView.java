/*
 * Stand-in for the DSP ad SDK's splash view (ads are not rebuilt): it loads no ad, so after init it reports
 * onLoadFail to its listener, as the real view does when no ad comes. It keeps the logo layout the app
 * fills and the timer's paused state.
 */
package com.quavivik.dsp.views.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quavivik.dsp.api.entity.DSPEntity;

public class DSPSplashView extends RelativeLayout {

    public interface SplashViewListener {
        void onDismiss();

        void onClick(DSPEntity.DataBean data);

        void onLoadSuccess();

        void onLoadFail();
    }

    private final RelativeLayout logoLayout;
    private DSPSplashOptions options;
    private boolean timerPaused;

    public DSPSplashView(Context context) {
        this(context, null);
    }

    public DSPSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        logoLayout = new RelativeLayout(context);
        addView(logoLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setDSPSplashOptions(DSPSplashOptions options) {
        this.options = options;
    }

    /** Asks for the ad of a slot: none comes, which the listener hears as a failed load. */
    public void init(String slotId) {
        post(new Runnable() {
            @Override
            public void run() {
                if (options != null && options.listener != null) {
                    options.listener.onLoadFail();
                }
            }
        });
    }

    public ViewGroup getLogoLayout() {
        return logoLayout;
    }

    public void pauseTimer() {
        timerPaused = true;
    }

    public boolean isTimerPaused() {
        return timerPaused;
    }

    public void restartTimer() {
        timerPaused = false;
    }
}
