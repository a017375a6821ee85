/*
 * Shows one full-screen ad when the app process returns to the foreground, unless the user is
 * ad-free or AdUtil reports the feature disabled. The constructor registers this object for
 * activity callbacks and for lifecycle events. The activity callbacks keep currentActivity
 * pointing at the latest started or resumed activity, and the start and stop events drive onStart
 * and onStop. onStart calls showAdIfAvailable, which either presents the stored ad within ten
 * seconds of the start or calls loadAd. loadAd's callback stores the new ad and calls
 * showAdIfAvailable again. The static flags hasShownAd, isAdLoaded and isInBackground are shared
 * by every instance.
 */
package com.elvalia.adlib;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import analytics.event.core.Event;
import analytics.event.core.EventTracker;

import app.common.adfree.AdFreeStatus;
import app.common.res.StringRes;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import f.g.b.b.a.d_2;
import f.g.b.b.a.i_2;
import f.g.b.b.a.k_2;
import f.g.b.b.a.n_2;
import f.g.b.b.a.u.a;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class AdAppOpen implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    public AdOpenListener listener;
    /**
     * Static, so shared by all instances; set true when loadAd's callback receives an ad and false
     * when a shown ad is dismissed.
     */
    public static boolean isAdLoaded = false;
    /**
     * Set true by the show callback; while it is true, onStart makes no attempt to show.
     */
    public static boolean hasShownAd = false;
    /**
     * Written by onStart, onStop and setInBackground; while it is true, showAdIfAvailable will not
     * present the ad.
     */
    public static boolean isInBackground = false;
    public a appOpenAd = null;
    public boolean isAdShowing = false;
    /**
     * Wall-clock milliseconds of the last received ad, 0 until one arrives; hasValidAd measures
     * the 4-hour limit from it.
     */
    public long adLoadTime = 0;

    public a.a_2 loadCallback;
    public Activity currentActivity;
    public long lastStartTime = 0;

    public Application application;

    public static boolean isAdShown() {
        return hasShownAd;
    }

    public static void setInBackground(boolean inBackground) {
        isInBackground = inBackground;
    }

    public AdAppOpen(Application application) {
        boolean isAdDisabled = AdFreeStatus.isAdFree(application);
        // When ad-free or disabled, nothing is registered and application stays null, so the
        // platform delivers no callbacks to this instance.
        if (!isAdDisabled) {
            boolean isAdOpenEnabled = AdUtil.isAppOpenAdEnabled(application);
            if (isAdOpenEnabled) {
                n_2.a(application,
                        initializationStatus -> {
                        });

                this.application = application;
                application.registerActivityLifecycleCallbacks(this);
                ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // The start time opens the ten-second window that showAdIfAvailable checks.
        lastStartTime = new Date().getTime();
        isInBackground = false;
        if (!hasShownAd) {
            showAdIfAvailable();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        isInBackground = true;
    }

    public d_2 createAdRequest() {
        return new d_2.a().d();
    }

    public void loadAd() {
        try {
            // An ad received under 4 hours ago is reused instead of fetching another.
            if (hasValidAd()) {
                return;
            }

            loadCallback =
                    new a.a_2() {
                        @Override
                        public void b(k_2 loadAdError) {
                            // The failure path only logs and notifies the listener; no new load is
                            // scheduled here.
                            Log.e("AdAppOpen", loadAdError.toString());
                            if (listener != null) {
                                listener.onAdFailedToLoad();
                            }
                        }

                        @Override
                        public void c(a ad) {
                            // Storing the ad and its time first makes hasValidAd true, so the
                            // showAdIfAvailable call below takes its show branch instead of
                            // calling loadAd again.
                            appOpenAd = ad;
                            isAdLoaded = true;
                            adLoadTime = (new Date()).getTime();
                            // currentActivity is still null here if no activity has started yet;
                            // it is passed to AdUtil.shouldSkipAppOpenAd as is.
                            if (!isAdShown() && !AdUtil.shouldSkipAppOpenAd(currentActivity)) {
                                showAdIfAvailable();
                            }
                        }
                    };

            d_2 request = createAdRequest();
            // Any exception from building the callback, the request or this call is swallowed by
            // the empty catch below.
            a.a(
                    application,
                    application.getString(StringRes.app_open_ad_id),
                    request,
                    1,
                    loadCallback);
        } catch (Exception ignored) {
        }
    }

    public boolean hasValidAd() {
        // The limit is 4 × 3,600,000 = 14,400,000 ms: an ad 1,000 ms old passes, one 14,400,000 ms
        // old fails.
        return appOpenAd != null && isLoadedWithinHours(4);
    }

    public static boolean shouldShowAd() {
        // True only when an ad has loaded and none has been shown yet.
        return !hasShownAd && isAdLoaded;
    }

    public void showAdIfAvailable() {
        // isAdShowing blocks a second presentation while one is on screen.
        if (!isAdShowing && hasValidAd()) {
            i_2 fullScreenContentCallback =
                    new i_2() {
                        @Override
                        public void a() {
                            // Clearing the ad makes hasValidAd false, so the next
                            // showAdIfAvailable call loads a fresh one.
                            appOpenAd = null;
                            isAdLoaded = false;
                            isAdShowing = false;
                            if (listener != null) {
                                listener.onAdDismissed();
                            }
                        }

                        @Override
                        public void b(f.g.b.b.a.a adError) {
                            // On a show error, appOpenAd and isAdShowing are left as they were.
                            Log.e("AdAppOpen", adError.toString());

                            if (listener != null) {
                                listener.onAdFailedToShow();
                            }
                        }

                        @Override
                        public void c() {
                            isAdShowing = true;
                            hasShownAd = true;

                            // Each impression records one open_ad_impression event.
                            EventTracker.instance.track(
                                    new Event.Builder().build("open_ad_impression"));

                            if (listener != null) {
                                listener.onAdShown();
                            }
                        }
                    };
            long elapsedMillis = System.currentTimeMillis() - lastStartTime;
            // toSeconds truncates: 9,999 ms gives 9 and the ad is shown, while 10,000 ms gives 10
            // and it is not. If onStart never ran, lastStartTime is 0, so the gap is the whole
            // epoch time and nothing is shown.
            long elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(elapsedMillis);

            if (elapsedSeconds < 10 && !isInBackground) {
                String message = "Will show ad in " + elapsedSeconds + " secs";
                appOpenAd.b(currentActivity, fullScreenContentCallback);
            } else {
                // Outside the window, the ad stays stored for a later call.
                String message = "timeout " + elapsedSeconds + " secs";
            }

        } else {
            // Reached with no ad, a stale ad, or an ad already showing; in the last case loadAd
            // returns at once because the held ad is still valid.
            loadAd();
        }
    }

    public boolean isLoadedWithinHours(long hours) {
        long dateDifference = (new Date()).getTime() - this.adLoadTime;
        // hours is a long, so hours * 3600000 uses long arithmetic; with adLoadTime still 0 the
        // difference is the current epoch time and the check fails.
        return dateDifference < (hours * 3600000);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Started and resumed activities both become the target of the next show.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the current activity is destroyed; another one finishing leaves it.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    /**
     * Every call site checks listener for null, so setting one is optional.
     */
    public interface AdOpenListener {
        void onAdShown();

        void onAdDismissed();

        void onAdFailedToShow();

        void onAdFailedToLoad();
    }

}
