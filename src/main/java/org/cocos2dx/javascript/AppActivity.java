/*
 * Runs the game as a cocos2d-x activity. On create it gets a Firebase Analytics handle and hands
 * itself to the FireforceAds singleton. Resume, pause and destroy each go to that singleton after
 * the superclass step. A rewarded video's result reaches the game's script through
 * callBackShowRewardedVideoAd.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppActivity extends Cocos2dxActivity {

    public FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before FireforceAds receives the activity, so the public field is already set
        // once onCreate passes it along.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        FireforceAds.getInstance().onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FireforceAds.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FireforceAds.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FireforceAds.getInstance().onDestroy();
    }

    /**
     * Hands the rewarded video's result to the game's script, on the engine's GL thread.
     */
    public void callBackShowRewardedVideoAd(final boolean result) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The boolean is joined in as its text, so the script runs
                // callBackShowRewardedVideoAd(true) or callBackShowRewardedVideoAd(false).
                Cocos2dxJavascriptJavaBridge.evalString("callBackShowRewardedVideoAd(" + result + ")");
            }
        });
    }
}
