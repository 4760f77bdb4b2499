package com.lorvovio.lib_gdtad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvovio.lib_gdtad.config.Config;
import com.lorvovio.lib_gdtad.util.AdShowUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ad helper as the app calls it, against the ad SDK stand-in that never has an ad. The helper
 * is a process singleton that other tests init too, so each test inits it with its own config.
 */
@RunWith(RobolectricTestRunner.class)
public class AdShowUtilsTest {

    private final AdShowUtils ads = AdShowUtils.getInstance();
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ads.init(app, config("splash_id"), 0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initNeedsAnAppId() {
        ads.init(app, new Config(), 0);
        assertEquals(AdShowUtils.AdInitStatus.INIT_ERROR, ads.getInitStatus());
        ads.init(app, config("splash_id"), 0);
        assertEquals(AdShowUtils.AdInitStatus.INIT_ED, ads.getInitStatus());
    }

    @Test
    public void splashGoesOnToMainWithAndWithoutSplashId() {
        int[] jumps = {0};
        FrameLayout container = new FrameLayout(activity);
        ads.init(app, config(""), 0);
        ads.loadSplashAd(activity, container, () -> jumps[0]++);
        assertEquals(1, jumps[0]);

        ads.init(app, config("splash_id"), 0);
        ads.loadSplashAd(activity, container, () -> jumps[0]++);
        idle();
        assertEquals(2, jumps[0]);
    }

    @Test
    public void fullScreenInterstitialWithoutAdEndsInLoadError() {
        Events events = new Events();
        ads.loadChapinFull(activity, ads.getChapinAdKey("test"), events);
        idle();
        assertEquals(Collections.singletonList("loadError"), events.list);
    }

    @Test
    public void eachRewardVideoCallerHearsItsOwnLoadError() {
        // After an error the next call must build a fresh ad bound to its own listener.
        Events first = new Events();
        Events second = new Events();
        ads.loadRewardVideoAd(activity, first);
        idle();
        ads.loadRewardVideoAd(activity, second);
        idle();
        assertEquals(Collections.singletonList("loadError"), first.list);
        assertEquals(Collections.singletonList("loadError"), second.list);
    }

    @Test
    public void bannerIsAddedAndDestroyBannerLetsGoOfIt() {
        FrameLayout container = new FrameLayout(activity);
        ads.loadBannerAd(activity, "TestBanner", container);
        idle();
        assertEquals(1, container.getChildCount());
        View banner = container.getChildAt(0);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertTrue(lp.width > 0);
        assertEquals(Math.round(lp.width / 6.4f), lp.height);

        // The stand-in's destroy takes the view out of its container.
        ads.destroyBanner("TestBanner");
        assertEquals(0, container.getChildCount());
        // The helper no longer holds it, so a second destroy does not reach it.
        container.addView(banner);
        ads.destroyBanner("TestBanner");
        assertSame(banner, container.getChildAt(0));
    }

    @Test
    public void chapinKeySuffixIsSharedAcrossBaseKeys() {
        String first = ads.getChapinAdKey("home");
        assertTrue(first.startsWith("home_"));
        // Other tests may have taken keys before, so the suffixes are checked relative to the first.
        int n = Integer.parseInt(first.substring("home_".length()));
        assertEquals("shop_" + (n + 1), ads.getChapinAdKey("shop"));
        assertEquals("home_" + (n + 2), ads.getChapinAdKey("home"));
    }

    private static Config config(String splashId) {
        return new Config().setAPPID("app_id").setSplashID(splashId).setBannerID("banner_id")
                .setChapinHalfID("half_id").setChapinFullID("full_id").setRewardVideoID("reward_id");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Records what a full-screen or reward ad reports.
     */
    private static class Events implements AdShowUtils.InteractionFullListener, AdShowUtils.RewardAdCompleteListener {
        final List<String> list = new ArrayList<>();

        @Override
        public void onSkippedVideo() {
            list.add("skipped");
        }

        @Override
        public void onVideoComplete() {
            list.add("complete");
        }

        @Override
        public void onAdClose() {
            list.add("close");
        }

        @Override
        public void onAdLoadError() {
            list.add("loadError");
        }
    }
}
