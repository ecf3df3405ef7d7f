/*
 * Drives the static FireforceAds entry points from a Robolectric-built AppActivity. Each test
 * checks the effects: children of the content frame, started intents, and log lines tagged
 * FirebaseAnalytics, DuAdNetwork and Cocos2dxJavascriptJavaBridge. The ad classes post their
 * answers on the main looper through MobileAds.answer, so tests call idle() to deliver them before
 * asserting. Private fields are read and reset by reflection through get and set. startApp resets
 * the static state before the activity is built, so onCreate hands the activity to a fresh
 * singleton.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FireforceAdsTest {

    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    /** FireforceAds lives as long as the process: each test starts it anew, before InitAd. */
    @Before
    public void startApp() throws Exception {
        set(FireforceAds.class, null, "_instance", new FireforceAds());
        set(FireforceAds.class, null, "hasInit", false);
        set(FireforceAds.class, null, "hasShowBannerAds", false);
        // setup() runs create, start and resume, so onCreate has already passed this activity to
        // the reset singleton.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void startsFromManifest() throws Exception {
        assertTrue(activity.getApplication() instanceof SEApplication);
        // The first DuAdNetwork line proves assets/duad.json was read at startup and parsed into
        // an object that begins with the native key.
        assertTrue(logs("DuAdNetwork").get(0).startsWith("configured from duad.json: {\"native\""));
        // appActivity is private, so it is read by reflection to prove onCreate handed this very
        // activity over.
        assertSame(activity, get(FireforceAds.class, FireforceAds.getInstance(), "appActivity"));
        assertNotNull(activity.mFirebaseAnalytics);
        // Walks the rest of the lifecycle, so the forwarding in onPause, onResume and onDestroy
        // must run without throwing.
        controller.pause().resume().pause().stop().destroy();
    }

    @Test
    public void adEntryPointsDoNothingBeforeInitAd() {
        FireforceAds.ShowBannerAd(true);
        FireforceAds.ShowInterstitialAd();
        FireforceAds.ShowRewardedVideoAd();
        FireforceAds.ShowExitAd();
        assertFalse(FireforceAds.HasInterstitialAd());
        assertFalse(FireforceAds.HasRewardedVideoAd());
        // Idling first means anything these calls might have posted has run, so the empty checks
        // below also rule out late UI work.
        idle();
        assertEquals(0, content().getChildCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(logs("FirebaseAnalytics").isEmpty());
    }

    @Test
    public void bannerIsAddedHiddenThenShownAndHidden() {
        initAd();
        // InitAd adds exactly one child, the banner, which starts invisible at the bottom centre.
        assertEquals(1, content().getChildCount());
        AdView banner = (AdView) content().getChildAt(0);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // Each toggle is followed by idle() before the check, so a change posted to the main
        // looper is in place; showing again after hiding proves it works both ways.
        FireforceAds.ShowBannerAd(true);
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        FireforceAds.ShowBannerAd(false);
        idle();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        FireforceAds.ShowBannerAd(true);
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void bannerRetriesOnlyNetworkAndNoFillErrors() throws Exception {
        initAd();
        // The banner's listener is taken from AdView's private field and called directly, as a
        // failed network answer would.
        AdListener listener = (AdListener) get(AdView.class, content().getChildAt(0), "listener");
        // Code 2 must leave work queued on the main looper, a retry; idle() runs it before the
        // next case.
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        idle();
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        idle();
        // Code 0 is neither of the two retried codes (2 and 3), so nothing may be queued.
        listener.onAdFailedToLoad(0);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void interstitialShowsLogsAndReloadsOnClose() {
        initAd();
        assertTrue(FireforceAds.HasInterstitialAd());
        FireforceAds.ShowInterstitialAd();
        idle();
        // One show logs exactly one f_interstitial event.
        assertEquals(1, logs("FirebaseAnalytics").size());
        assertTrue(logs("FirebaseAnalytics").get(0).startsWith("f_interstitial "));
        // Still true after the show: the close led to a new load, and idle() delivered that answer
        // in the same pass.
        assertTrue(FireforceAds.HasInterstitialAd());
    }

    @Test
    public void rewardedVideoGivesOneResultPerShow() throws Exception {
        // The game thread inits; the activity pauses and resumes before the UI thread makes the ads.
        Thread game = new Thread(() -> FireforceAds.InitAd("banner", "interstitial", "reward"));
        // Joining first fixes the order: InitAd has returned on another thread before the pause
        // and resume below.
        game.start();
        game.join();
        controller.pause().resume();
        idle();
        assertTrue(FireforceAds.HasRewardedVideoAd());
        FireforceAds.ShowRewardedVideoAd();
        idle();
        assertTrue(logs("FirebaseAnalytics").get(0).startsWith("f_rewardedVideo "));
        // MobileAds hands out one shared rewarded video, so the listener FireforceAds set is read
        // from it.
        RewardedVideoAdListener listener = (RewardedVideoAdListener)
                get(RewardedVideoAd.class, MobileAds.getRewardedVideoAdInstance(activity), "listener");
        // The show's own answer already ran opened, started, completed and closed, giving true;
        // this extra open and close with no completion must give false.
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoAdClosed();
        idle();
        // Exactly two bridge lines, one result per close and no duplicate.
        assertEquals(List.of("callBackShowRewardedVideoAd(true)", "callBackShowRewardedVideoAd(false)"),
                logs("Cocos2dxJavascriptJavaBridge"));
    }

    @Test
    public void storeReviewOpensTheAppsPage() {
        // Needs no InitAd.
        FireforceAds.ShowAppStoreReView();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=org.cocos2dx.javascript"), intent.getData());
        assertTrue(logs("FirebaseAnalytics").get(0).startsWith("f_review "));
    }

    @Test
    public void shareMovesTheImageAndSharesIt() throws Exception {
        byte[] image = {1, 2, 3};
        // Share looks for the image at filesDir/ffshare.png.
        File source = new File(activity.getFilesDir(), "ffshare.png");
        Files.write(source.toPath(), image);
        // No idle() is needed, because the chooser has been started by the time Share returns.
        FireforceAds.Share("Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        File shared = new File(Environment.getExternalStorageDirectory(), "superexpert/ffshare.png");
        assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Moved, not copied: the same bytes are under external storage and the source is gone.
        assertArrayEquals(image, Files.readAllBytes(shared.toPath()));
        assertFalse(source.exists());
        assertTrue(logs("FirebaseAnalytics").get(0).startsWith("f_game_share "));

        // With the source already moved, a second Share starts nothing and logs no second event.
        FireforceAds.Share("Share");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, logs("FirebaseAnalytics").size());
    }

    @Test
    public void exitStartsTheHomeScreenAfterInitAd() {
        initAd();
        FireforceAds.ShowExitAd();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // The home screen is started, but the activity itself is left running.
        assertFalse(activity.isFinishing());
    }

    private void initAd() {
        FireforceAds.InitAd("banner", "interstitial", "reward");
        idle();
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, including tasks posted while it runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FrameLayout content() {
        return activity.findViewById(android.R.id.content);
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    /**
     * target is null for a static field, as startApp uses set.
     */
    private static Object get(Class<?> type, Object target, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
