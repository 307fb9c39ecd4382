/*
 * Stand-in for the ad SDK that MainActivity drives (no registry serves it). It shows no ad and
 * fetches nothing: each call is logged under the tag "SDK", so a run shows what the game asked
 * for, and exit() reports the exit at once.
 */
package com.perfectgames.mysdk;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

public class SDK {
    private static final String TAG = "SDK";

    public SDK(Activity activity, ViewGroup adLayout) {
        Log.i(TAG, "created for " + activity.getClass().getSimpleName());
    }

    public void showFullScreen() {
        Log.i(TAG, "showFullScreen");
    }

    public void showFullAd() {
        Log.i(TAG, "showFullAd");
    }

    public void requestAd(String bannerId, String fullId, AdBannerType bannerType) {
        Log.i(TAG, "requestAd " + bannerType);
    }

    public void gamePause() {
        Log.i(TAG, "gamePause");
    }

    public void gameAgain() {
        Log.i(TAG, "gameAgain");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void exit(OnExitListener listener) {
        Log.i(TAG, "exit");
        listener.onExitEvent();
    }
}
