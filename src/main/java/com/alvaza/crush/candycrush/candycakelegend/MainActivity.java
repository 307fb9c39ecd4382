/*
 * Hosts the libGDX game in an Android activity and answers the game's requests for ads, rating and
 * exit. onCreate stacks the game view and a full-size overlay in one RelativeLayout, gives the
 * overlay to the ad SDK and prepares a screen-dim wake lock. Requests that touch the UI go through
 * a Handler. Pause counters decide whether a full-screen ad or the SDK's pause call follows a
 * pause.
 */
package com.alvaza.crush.candycrush.candycakelegend;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.perfectgames.mysdk.AdBannerType;
import com.perfectgames.mysdk.OnExitListener;
import com.perfectgames.mysdk.SDK;

public class MainActivity extends AndroidApplication implements
		IActivityRequestHandler {
	private final String url = "https://play.google.com/store/apps/details?id=com.alvaza.crush.candycrush.candycakelegend";
	SDK sdk;
	RelativeLayout layout ;
	PowerManager.WakeLock mWakeLock;
	Dialog dialog;
	Context mContext;
	public static final String bannerAd = "YOUR_AD_ID";
	public static final String fullAd = "YOUR_AD_ID";
	static int pause_count=0;
	static int pass_count=0;
	static int fail_count=0;
	public final int GAME_PASS=1;
	public final int GAME_FAIL=2;
	//handler
	private final int SHOW_ADS = 1;
	private final int RATE = 2; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		mContext = this;
		RelativeLayout rl = new RelativeLayout(mContext);
		setContentView(rl);
		// The game view is added first, so the overlay added after it is drawn on top.
		View gameView = initializeForView(new CandyLegend(this), false);
		rl.addView(gameView);
		layout = new RelativeLayout(this);
		ViewGroup.LayoutParams bannerParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// MATCH_PARENT in both directions lets the SDK place its banner anywhere over the game.
		rl.addView(layout, bannerParams);
		
		sdk = new SDK(this,layout);
		sdk.showFullScreen();
		PowerManager pManager = (PowerManager) getSystemService(POWER_SERVICE);
		// onResume acquires this lock and onPause releases it, so the screen is held on only while
		// the activity is in front. The two calls must stay paired, because releasing a lock that
		// is not held throws.
		mWakeLock = pManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "legend");

	}

	
	 @Override
	 public void gamePause(int count) {
	  // The counters are static, so they are shared by every instance in the process. GAME_PASS
	  // shows a full ad on every third call: the counter goes 0→1→2, then ad and reset. GAME_FAIL
	  // and 0 show one on every second call. The other calls go to sdk.gamePause() instead.
	  switch (count) {
	  case GAME_PASS:
	   if (pass_count==2) {
	    showFullAd();
	    pass_count = 0;
	   }else {
	    pass_count++;
			sdk.gamePause();
	   }
	      break;
	  case GAME_FAIL:
	   if (fail_count == 1) {
	    showFullAd();
	    fail_count = 0;
	   }else {
	    fail_count++;
			sdk.gamePause();
	   }
	      break;
	  case 0:
			if (pause_count == 1) {
				
				showFullAd();
	    pause_count = 0;
	   }
			else {
	    pause_count++;
			sdk.gamePause();
	   }
	        break;
	     default:
	      break;
	     }
	    }

	public void showFullAd() {
		sdk.showFullAd();

	}

	/**
	 * The Handler is created on the main thread as the activity is built, so its messages run
	 * there. showAds() and rate() post to it, so the ad request and the intent start on the UI
	 * thread whatever thread calls them.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_ADS:
				sdk.requestAd(bannerAd,fullAd, AdBannerType.CENTER_BOTTOM);
				break;
			// mContext is this activity, so the view intent can be started without a new-task
			// flag.
			case RATE:
				Intent i = new Intent();
				i.setData(Uri.parse(url)); 
				i.setAction(Intent.ACTION_VIEW);
				mContext.startActivity(i);
				break;
			}
		}
	};

	

	@Override
	public void gameResume() {
		sdk.gameAgain();
	}

	@Override
	public void onResume() {
		super.onResume();
		mWakeLock.acquire();
		sdk.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mWakeLock.release();
		sdk.onPause();
	}

	/**
	 * Leaving this empty without calling super stops Back from finishing the activity; the menu
	 * handles Back through its stage.
	 */
	@Override
	public void onBackPressed() {
	}

	

	// 实现IActivityRequestHandler接口
	public void showAds(boolean show) {
		handler.sendEmptyMessage(SHOW_ADS);
	
	}

	@Override
	public void rate() {
		handler.sendEmptyMessage(RATE);
	}

	@Override
	public void exit() {
		 // The process is killed only inside the SDK's exit callback, so the app ends when that
		 // callback fires.
		 sdk.exit(new OnExitListener() {
				
				@Override
				public void onExitEvent() {
					 android.os.Process.killProcess(android.os.Process.myPid());

				}
			});

	}
}
