/*
 * Shake screen: accelerometer readings are smoothed into a shake signal, and a shake splits the
 * top and bottom views apart and back together. After the first shake it loads a token-bearing web
 * page into the WebView. A WebViewClient times slow loads and shows the page with a slide-in once
 * the card URL finishes. The flags isAnim and isLoadWebUrl tie these together: the first blocks
 * shakes while an animation runs, the second allows just one load until a load error resets it.
 * Sensor registration follows onResume and onPause, and the timer and vibrator are stopped as the
 * screen goes away.
 */
package com.quavivik.news.activity;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.quavivik.news.R;
import com.quavivik.news.activity.base.NewTitleActivity;
import com.quavivik.news.utils.NetWorkUtils;
import com.quavivik.news.utils.ToastUtil;
import com.quavivik.news.utils.Utils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 摇一摇
 */
public class ShakeActivity extends NewTitleActivity {

	/**
	 * The %s is replaced by the URL-encoded token from the launching intent in onCreate.
	 */
	private static final String sUrl = "https://pass.example/signup/api/setclienttoken.aspx?token=%s&package=com.quavivik.news&url=http://cards.example/outapp/card/";
	
	private String mUrl;
	private WebView contentView;

	private SensorManager mSensorManager; // SensorManager实例用来获取加速度传感器
	/**
	 * Smoothed change in acceleration magnitude; it decays by 0.9 per reading, so a steady pose
	 * drifts toward 0.
	 */
	private float mAccel; // 加速度
	private float mAccelCurrent; // 当前的加速度
	private float mAccelLast; // 上一次的加速度
	private Timer mTimer;

	/**
	 * Example: with mAccel 0 and magnitude rising from 9.81 to 14.81, delta is 5, so mAccel is 5
	 * and a shake fires; a jump of 20 gives 20, outside the window, and is ignored.
	 */
	private final SensorEventListener mSensorListener = new SensorEventListener() {
		public void onSensorChanged(SensorEvent se) {
			float x = se.values[0];
			float y = se.values[1];
			float z = se.values[2];

			mAccelLast = mAccelCurrent;

			// 根据三个方向的加速度值得到总的加速度值mAccelCurrent
			mAccelCurrent = (float) Math.sqrt(x * x + y * y + z * z);

			float delta = mAccelCurrent - mAccelLast;

			// 本次的加速度值 把上次的加速度值考虑进来 然后再乘上一个系数 得到新的加速度值
			mAccel = mAccel * 0.9f + delta; 
			
			// The first quiet reading arms detection, so a device moving when the screen opens
			// cannot trigger a shake before it settles.
			if( mAccel < 1){
				sensorReady = true;
			}
			if(sensorReady && Math.abs(mAccel) > 3 && Math.abs(mAccel) < 10){
				onShake();
			}
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	};
	
	private View topView,bottomView,progressView;
	private Vibrator vibrator;
	
	private long startTime;
	/**
	 * Set false by the first shake; the accessors below are two views of this one flag.
	 */
	private boolean isClosed = true;
	private boolean isAnim = false;

	private boolean isLoadingPage = false;
    private String cardUrl="http://cards.example/outapp/card/";
    private boolean sensorReady = false;//传感器是否就绪
    
	/**
	 * True until the first shake starts a load, and set back to true on a page or SSL error so a
	 * later shake can retry.
	 */
	private boolean isLoadWebUrl = true; //判断是否加载网页
	/**
	 * Croutons with this configuration stay until cancelled, either by the next shake or when the
	 * card page finishes.
	 */
	private Configuration CONFIGURATION_INFINITE = new Configuration.Builder().setDuration(Configuration.DURATION_INFINITE).build();
    /**
     * Text for the next crouton; it changes after the card page has loaded once.
     */
    private String cText="正在努力赚沪元哦，期待惊喜吧";
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // Window features have to be requested before content is set, so this comes ahead of
	    // super.onCreate and setContentView.
	    getWindow().requestFeature(Window.FEATURE_PROGRESS);
	    getWindow().setFeatureInt(Window.FEATURE_PROGRESS,Window.PROGRESS_VISIBILITY_ON);
		super.onCreate(savedInstanceState);

		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		
		setContentView(R.layout.shake);
		setTitle("摇一摇");
		
		String token = getIntent().getStringExtra("token");
		try {
			token = URLEncoder.encode(token, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		mUrl = String.format(sUrl, token);
		
		View container = findViewById(R.id.container);
		// Forces software rendering on the container on API 11 and up, where the layer type
		// exists.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			container.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
		topView = container.findViewById(R.id.topview);
		bottomView = container.findViewById(R.id.bottomview);
		progressView = findViewById(R.id.content_progress);
		contentView = (WebView) findViewById(R.id.content);
		contentView.clearHistory();
		WebSettings webSettings = contentView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAppCacheEnabled(true);
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        // Session cookies are cleared before the token URL loads, so the page starts without an
        // older session.
        CookieManager.getInstance().removeSessionCookie();
        
		contentView.setWebViewClient(new WebViewClient() {
		    @Override
		    public void onPageStarted(WebView view, String url, Bitmap favicon) {
		        super.onPageStarted(view, url, favicon);
		        if (mTimer!=null) {
		            mTimer.cancel();
		        }
		        // Each page start replaces the last watchdog, so only the newest load is timed.
		        mTimer = new Timer();
		        // The task cancels the timer it was made for through this final copy, not whatever
		        // mTimer points to when it runs.
		        final Timer timer = mTimer;
		        TimerTask tt = new TimerTask() {
		            @Override
		            public void run() {
		                timer.cancel();
		                timer.purge();
		                // The task runs on the timer thread, and the WebView may be read only on
		                // the UI thread.
		                runOnUiThread(new Runnable() {    
		                    @Override
		                    public void run() {
		                        // After 10 seconds, a page still below 100% progress gets a
		                        // slow-network toast.
		                        if(contentView.getProgress()<100){
		                            Toast.makeText(ShakeActivity.this, "当前网络不流畅,请检查网络", 
		                                Toast.LENGTH_SHORT).show();;
		                        }
		                    }
		                });
		            }
		        };
		        mTimer.schedule(tt, 10000);
		        
		    }
		    @Override
		    public void onPageFinished(WebView view, String url) {
		        super.onPageFinished(view, url);
                // Only the card page reveals the WebView, which shakeIt hid, and swaps the crouton
                // text.
                if(url.equals(cardUrl)){
                    contentView.startAnimation(mBottomSlideInAnimation);
                    contentView.setVisibility(View.VISIBLE);
                    Crouton.cancelAllCroutons();
                    cText="更多精彩正在加载中…";
                }
                if (mTimer!=null) {
                    mTimer.cancel();
                    mTimer.purge();
                }
            }
            
            @Override
		    public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
		    	super.onReceivedError(view, errorCode, description, failingUrl);
		    	isLoadWebUrl=true;
		    }
		    @Override
		    public void onReceivedSslError(WebView view,
		            SslErrorHandler handler, SslError error) {
		    	super.onReceivedSslError(view, handler, error);
		    	isLoadWebUrl=true;
		    }
		});
		
		// onResume also registers this listener, and onPause removes it.
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mSensorManager.registerListener(mSensorListener,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		mAccel = 0.00f;
		// Both start at standard gravity, so a device at rest gives a first delta near 0.
		mAccelCurrent = SensorManager.GRAVITY_EARTH; 
		mAccelLast = SensorManager.GRAVITY_EARTH;
		
		mBottomSlideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
	}
	
	private void loadUrl(){
		System.out.println("----------loadUrl--");
		contentView.loadUrl(mUrl);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		vibrator.cancel();
	}
	
	private boolean isOpened(){
		return !isClosed;
	}
	
	private void setOpen(boolean flag){
		isClosed = !flag;
	}
	
	private boolean isClosed(){
		return isClosed;
	}
	
	private void setClosed(boolean flag){
		isClosed = flag;
	}
	
	/**
	 * Returns "" instead of null, so callers can call length and equals without a null check.
	 */
	private String getUrl(){
		if(!TextUtils.isEmpty(contentView.getUrl())){
			return contentView.getUrl();
		}
		return "";
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back steps through web history, but not from the card page or an empty WebView,
				// where it falls through to the default handling.
				if(contentView.canGoBack() && getUrl().length() > 0 && !cardUrl.equals(getUrl())){
					contentView.goBack();
					return true;
				}
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		Utils.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mSensorManager.unregisterListener(mSensorListener);
		Utils.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mSensorManager.unregisterListener(mSensorListener);
		if (mTimer!=null) {
			mTimer.cancel();
		}
	}
	
	private Animation mBottomSlideInAnimation;
	
	/**
	 * Hides the WebView, slides the top view up and the bottom view down by their own heights over
	 * 600 ms, then slides both back; the page loads when the closing slide ends.
	 */
	private void shakeIt() {
		// Once a load has started, later shakes only show a short toast until an error resets the
		// flag.
		if(!isLoadWebUrl){
			ToastUtil.shortShow(ShakeActivity.this, "今日已打卡");
			return;
		}
		setOpen(true);
		if(!isAnim){
			contentView.setVisibility(View.INVISIBLE);
			ViewPropertyAnimator.animate(topView).translationYBy(-topView.getHeight())
			.setDuration(600).setInterpolator(new AccelerateDecelerateInterpolator())
			.setListener(new DefaultAnimatorListener(){
				@Override
				public void onAnimationEnd(Animator animator) {
					super.onAnimationEnd(animator);
	                Crouton.cancelAllCroutons();
	                Crouton crouton=Crouton.makeText(ShakeActivity.this, cText, Style.INFO);
                    crouton.setConfiguration(CONFIGURATION_INFINITE);
                    crouton.show();
					// The outer listener's super call has just cleared isAnim, so this normally
					// runs and starts the closing slide.
					if (!isAnim) {
						// Snapping to the fully open offsets makes the relative slide back end at
						// zero even if the first slide stopped early.
						ViewHelper.setTranslationY(topView, -topView.getHeight());
						ViewHelper.setTranslationY(bottomView, bottomView.getHeight());
						ViewPropertyAnimator.animate(topView).setListener(new DefaultAnimatorListener(){

							@Override
							public void onAnimationEnd(Animator animator) {
								
								// Loads only the first time; clearing the flag afterwards turns
								// later shakes into the toast path.
								if(isLoadWebUrl){
									loadUrl();
								}
								isLoadWebUrl=false;
								
								super.onAnimationEnd(animator);
							}
							
						}).translationYBy(topView.getHeight()).setInterpolator(new AccelerateDecelerateInterpolator())
						.setDuration(600).start();
						
						ViewPropertyAnimator.animate(bottomView).translationYBy(-bottomView.getHeight()).setDuration(600)
						.setInterpolator(new AccelerateDecelerateInterpolator()).start();
					}
				}
			}).start();
			
			ViewPropertyAnimator.animate(bottomView).translationYBy(bottomView.getHeight())
			.setDuration(600).setInterpolator(new AccelerateDecelerateInterpolator())
			.start();
		}
	}
	
	
	/**
	 * Shakes are ignored while an animation runs, and without a network they only show a toast.
	 */
	public void onShake() {

		if(NetWorkUtils.hasNetwork(this)){
			if (!isAnim) {
				shakeIt();
			}
		}else{
			Toast.makeText(this, "请确保网络正常", Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * Keeps isAnim true from start until end or cancel; subclasses that override onAnimationEnd
	 * must call super, or shakes stay blocked.
	 */
	class DefaultAnimatorListener implements Animator.AnimatorListener{

		@Override
		public void onAnimationStart(Animator animator) {
			isAnim = true;
			System.out.println("onAnimationStart====>");
		}

		@Override
		public void onAnimationEnd(Animator animator) {
			isAnim = false;
			System.out.println("onAnimationEnd====>");
		}

		@Override
		public void onAnimationCancel(Animator animator) {
			isAnim = false;
			System.out.println("onAnimationCancel====>");
		}

		@Override
		public void onAnimationRepeat(Animator animator) {
			System.out.println("onAnimationRepeat====>");
		}
		
	}
}
