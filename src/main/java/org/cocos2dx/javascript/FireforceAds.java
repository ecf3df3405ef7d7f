/*
 * Wraps Google Mobile Ads banner, interstitial and rewarded video ads behind static entry points
 * on one shared instance, along with a store review link, image sharing and a go-home action. The
 * activity must be handed over through onCreate before InitAd, which posts the creation of each ad
 * to the UI thread and then sets hasInit. Until that flag is set, the static calls return early or
 * return false. Loaded state lives in flags written by ad listeners, and the Has* checks request a
 * fresh load whenever their flag is false. A rewarded video's outcome is reported back to the
 * activity, and shows, reviews and shares are logged to Firebase Analytics.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.File;
import java.io.IOException;

public class FireforceAds {

    /**
     * Eagerly created singleton; every static entry point acts on this instance.
     */
    private static FireforceAds _instance = new FireforceAds();

    public static FireforceAds getInstance() {
        return _instance;
    }

    /**
     * Must be set by onCreate before init, because every ad object and every UI-thread post uses
     * it.
     */
    private AppActivity appActivity;

    private AdView adBanner;
    private InterstitialAd adInterstitial;
    private RewardedVideoAd adRewardedVideoAd;

    /**
     * Built once in init and reused for every load and reload of all three ad types.
     */
    private AdRequest adRequest;

    /**
     * Kept because the rewarded API takes the unit id on each loadAd call, both after a close and
     * from HasRewardedVideoAd.
     */
    private String rewardId = "";

    /**
     * Set true by onAdLoaded and false on a failed load or on close; HasInterstitialAd reads it to
     * decide whether to show or to request a load.
     */
    private boolean mInterstitialLoaded = false;
    private boolean mRewardLoaded = false;
    /**
     * Set by a show request and cleared by a hide request.
     */
    private static boolean hasShowBannerAds = false;

    /**
     * True once the current rewarded video has played to completion, so the close callback does
     * not also report a failure.
     */
    private boolean watchFinish = false;
    /**
     * Set before the banner runnable is posted, so a repeated init does not add a second banner
     * view to the layout.
     */
    private boolean hasAddBannerAds = false;

    /**
     * Set at the end of init, before the posted UI-thread runnables have run, so the ad fields can
     * still be null just after it turns true.
     */
    private static boolean hasInit = false;

    public void onCreate(AppActivity activity) {
        appActivity = activity;
    }

    public static void InitAd(String bannerId, String interID, String rewardID)
    {
        getInstance().init(bannerId, interID, rewardID);
    }

    public void init(String bannerId, String interID, String rewardID) {
        // Initializes the SDK before any ad object is built.
        MobileAds.initialize(appActivity);
        adRequest = new AdRequest.Builder().build();
        initBanner(bannerId);
        initInterstitial(interID);
        initRewardedVideo(rewardID);
        hasInit = true;
    }

    private void initBanner(final String adId) {
        if (hasAddBannerAds) return;
        hasAddBannerAds = true;
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    adBanner = new AdView(appActivity);
                    adBanner.setAdSize(AdSize.SMART_BANNER);
                    adBanner.setAdUnitId(adId);

                    // Sizes the view to the smart banner's pixel width and height for this
                    // activity and pins it bottom-centre over the content layout.
                    FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(adBanner.getAdSize().getWidthInPixels(appActivity), adBanner.getAdSize().getHeightInPixels(appActivity));
                    adParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
                    FrameLayout contentViewGroup = appActivity.findViewById(android.R.id.content);
                    contentViewGroup.addView(adBanner, adParams);
                    // Starts hidden so it loads in the background; ShowBannerAd toggles its
                    // visibility later.
                    adBanner.setVisibility(View.INVISIBLE);
                    adBanner.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Retries at once only for network and no-fill errors; any other error
                            // code leaves the banner unloaded with no retry.
                            if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR || errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                                adBanner.loadAd(adRequest);
                            }
                        }

                        @Override
                        public void onAdClosed() {

                        }

                        @Override
                        public void onAdLeftApplication() {

                        }

                        @Override
                        public void onAdOpened() {

                        }

                        @Override
                        public void onAdLoaded() {
                            // Reapplies the layout params once a creative has loaded, recomputing
                            // the smart banner size in pixels.
                            FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(adBanner.getAdSize().getWidthInPixels(appActivity), adBanner.getAdSize().getHeightInPixels(appActivity));
                            adParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
                            adBanner.setLayoutParams(adParams);
                        }
                    });
                    adBanner.loadAd(adRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initInterstitial(final String adId) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created and loaded straight away so that a later show request can find an ad
                // ready.
                adInterstitial = new InterstitialAd(appActivity);
                adInterstitial.setAdUnitId(adId);
                adInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        mInterstitialLoaded = true;
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        mInterstitialLoaded = false;
                    }

                    @Override
                    public void onAdClosed() {
                        // A shown interstitial is not reused, so closing clears the flag and
                        // starts loading the next one.
                        mInterstitialLoaded = false;
                        adInterstitial.loadAd(adRequest);
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdOpened() {

                    }
                });
                adInterstitial.loadAd(adRequest);
            }
        });
    }

    private void initRewardedVideo(final String adId) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewardId = adId;
                adRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(appActivity);
                adRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLeftApplication() {
                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                        // If the video closes without onRewardedVideoCompleted having fired, the
                        // activity is told no reward was earned; the completed case was already
                        // reported there.
                        if(!watchFinish) {
                            appActivity.callBackShowRewardedVideoAd(false);
                        }
                        // Resets both flags and preloads the next video, so each shown video is
                        // followed by a fresh load.
                        mRewardLoaded = false;
                        watchFinish = false;
                        adRewardedVideoAd.loadAd(rewardId, adRequest);
                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int errorCode) {
                        mRewardLoaded = false;
                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                    }

                    @Override
                    public void onRewardedVideoAdLoaded() {
                        mRewardLoaded = true;
                        watchFinish = false;
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {

                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        watchFinish = true;
                        // Success is reported at completion rather than on close; onRewarded does
                        // nothing here.
                        appActivity.callBackShowRewardedVideoAd(true);
                    }

                    @Override
                    public void onRewardedVideoStarted() {

                    }
                });
                adRewardedVideoAd.loadAd(rewardId, adRequest);
            }
        });
    }

    private void showInterstitialAd() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checks the ad's own isLoaded as well as the flag the caller tested; when it is
                // not loaded, a load is requested instead of a show.
                if (adInterstitial != null && adInterstitial.isLoaded()) {
                    adInterstitial.show();
                    // Each show is logged to Firebase Analytics under the f_interstitial event
                    // with a count of 1.
                    Bundle bundle = new Bundle();
                    bundle.putString("show", "interstitial");
                    bundle.putInt("count", 1);
                    appActivity.mFirebaseAnalytics.logEvent("f_interstitial", bundle);
                } else {
                    adInterstitial.loadAd(adRequest);
                }
            }
        });
    }

    public static void ShowInterstitialAd() {
        if(hasInit == false) return;

        // HasInterstitialAd also starts a load when nothing is ready, so a show request that finds
        // no ad prepares the next one.
        if (HasInterstitialAd()) {
            getInstance().showInterstitialAd();
        }
    }

    public static boolean HasInterstitialAd() {
        if(hasInit == false) return false;

        // When no ad is loaded, a load is posted to the UI thread and false is still returned at
        // once; a later call returns true only after onAdLoaded has run.
        if (!getInstance().mInterstitialLoaded) {
            getInstance().appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getInstance().adInterstitial.loadAd(getInstance().adRequest);
                }
            });
        }
        return getInstance().mInterstitialLoaded;
    }

    public static boolean HasRewardedVideoAd() {
        if(hasInit == false) return false;

        // Same pattern as the interstitial check: a load is posted to the UI thread and false is
        // returned immediately.
        if (!getInstance().mRewardLoaded) {
            getInstance().appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getInstance().adRewardedVideoAd.loadAd(getInstance().rewardId, getInstance().adRequest);
                }
            });
        }
        return getInstance().mRewardLoaded;
    }

    public static void ShowRewardedVideoAd() {
        if(hasInit == false) return;

        if (HasRewardedVideoAd()) {
            getInstance().showRewardedVideoAd();
        }
    }

    private void showAppStoreReView() {
        final String appPackageName = appActivity.getPackageName();
        // Opens the Play Store listing for this app's own package name through an ACTION_VIEW
        // intent.
        appActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        Bundle bundle = new Bundle();
        bundle.putString("review", "review");
        bundle.putInt("count", 1);
        appActivity.mFirebaseAnalytics.logEvent("f_review", bundle);
    }

    public static void ShowAppStoreReView() {
        getInstance().showAppStoreReView();
    }

    public static void Share(String title)
    {
        getInstance().share(title);
    }
    private void share(String title)
    {
        // path
        String fullFileName = appActivity.getFilesDir().getAbsolutePath() + "/ffshare.png";

        // to sdcard
        ClassFileHelper fileHelper = new ClassFileHelper(appActivity);

        // Moves the image from the app's private files directory to a folder under the path given
        // by ClassFileHelper; if the move throws, nothing is shared or logged.
        String sdCardPath = fileHelper.getSDCardPath()+"/superexpert/ffshare.png";
        try {
            fileHelper.moveFileTo(new File(fullFileName), new File(sdCardPath));
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Try to share
        StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().build();
        // Installs an empty VM policy process-wide, replacing any StrictMode VM checks set
        // earlier, before a file Uri is put into the intent.
        StrictMode.setVmPolicy(vmPolicy);
        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sdCardPath)));
        try {
            // Wraps the send intent in a chooser with the given title; a failure to start is
            // printed, and the share is still logged below.
            appActivity.startActivity(Intent.createChooser(intent, title));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putString("share", "share");
        bundle.putInt("count", 1);
        appActivity.mFirebaseAnalytics.logEvent("f_game_share", bundle);
    }

    private void showRewardedVideoAd() {
        if(hasInit == false) return;
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows without rechecking isLoaded, because the only caller reaches here after
                // HasRewardedVideoAd returned true.
                adRewardedVideoAd.show();
                Bundle bundle = new Bundle();
                bundle.putString("show", "rewardedVideo");
                bundle.putInt("count", 1);
                appActivity.mFirebaseAnalytics.logEvent("f_rewardedVideo", bundle);
            }
        });
    }

    public static void ShowBannerAd(boolean show)
    {
        if(hasInit == false) return;

        // A show request is forwarded only while the banner is not shown already, while a hide
        // request always goes through.
        if(show){
            if(!hasShowBannerAds)
            {
                hasShowBannerAds = true;
                getInstance().showBannerAd(true);
            }
        }else{
            hasShowBannerAds = false;
            getInstance().showBannerAd(false);
        }
    }

    private void showBannerAd(final boolean show) {
        if(hasInit == false) return;
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // adBanner is assigned inside the runnable posted by initBanner, so this check
                // skips the change if that runnable has not run yet.
                if (adBanner != null) {
                    if (show) {
                        adBanner.setVisibility(View.VISIBLE);
                        adBanner.refreshDrawableState();
                    } else {
                        adBanner.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Sends the user to the home screen rather than finishing the activity.
     */
    public static void ShowExitAd() {
        if(hasInit == false) return;
        // Builds a main/home intent; starting it brings the home screen forward while this
        // activity stays alive.
        Intent home = new Intent();
        home.setAction(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        home.addCategory(Intent.CATEGORY_MONKEY);
        getInstance().appActivity.startActivity(home);
    }

    /**
     * Forwards the activity lifecycle to the rewarded video ad. It is skipped until the UI thread
     * has created the ad.
     */
    public void onResume() {
        if(hasInit == false || adRewardedVideoAd == null) return;
        adRewardedVideoAd.resume(appActivity);
    }

    /**
     * Same guard as onResume; pause and destroy pass the activity to the rewarded ad in the same
     * way.
     */
    public void onPause() {
        if(hasInit == false || adRewardedVideoAd == null) return;
        adRewardedVideoAd.pause(appActivity);
    }

    public void onDestroy() {
        if(hasInit == false || adRewardedVideoAd == null) return;
        adRewardedVideoAd.destroy(appActivity);
    }
}
