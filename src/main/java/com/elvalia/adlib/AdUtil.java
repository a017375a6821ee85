/*
 * Picks and shows full-screen ads, keeps ad settings in default SharedPreferences, and logs ad
 * events to Firebase Analytics. initAds starts MobileAds and hands g_2.k().x a defaults map built
 * from the saved settings and the bundled ad_config_v4.json asset. fetchConfig then attaches a
 * FetchCompleteListener to g_2.k().i(). applyRemoteConfig, also reached through onConfigFetched,
 * copies the "ad_config_v4" JSON string and three scalar settings into preferences, passes list A
 * to AdInterstitial and starts an interstitial load. The list and enabled getters re-parse that
 * stored JSON with Gson on every call, and showAd checks the saved interval against the static
 * lastInterstitialTime before choosing between AdInterstitial and AdRewarded.
 */
package com.elvalia.adlib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import adsupport.AdDialogs;
import adsupport.FetchCompleteListener;
import adsupport.RemoteAdConfig;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import k8.g_2;

import purchase.PurchaseChecker;

public class AdUtil {


    /**
     * Fallback that getListA returns when no context is given or no ad_config_v4 JSON is stored;
     * it holds eight ascending values starting at 0.
     */
    public static final int[] defaultListA = {0, 13, 30, 45, 55, 62, 74, 89};
    /**
     * Same fallback role for getListB.
     */
    public static final int[] defaultListB = {0, 11, 21, 40, 55, 61, 69, 79};

    /**
     * Epoch milliseconds checked by showAd; while it is 0 the elapsed time equals the whole
     * current timestamp, so the interval check passes.
     */
    public static long lastInterstitialTime;

    public static class AdConfig {

        public int groupIndex;
        public float ratio;

        public AdConfig(int groupIndex, float ratio) {
            this.groupIndex = groupIndex;
            this.ratio = ratio;
        }
    }

    /**
     * Maps integer codes to groups: -1 is NOT_SET and codes 1 to 3 map to groups A to C.
     */
    public enum AdMobDayGroup {
        NOT_SET(-1), GROUP_A(1), GROUP_B(2), GROUP_C(3);

        private final int value;

        AdMobDayGroup(final int newValue) {
            value = newValue;
        }

        /**
         * Linear search over values(); a code with no match, such as 0 or 4, yields NOT_SET, as
         * does -1 itself.
         */
        public static AdMobDayGroup fromValue(int value) {
            for (AdMobDayGroup type : AdMobDayGroup.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }

            return NOT_SET;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Forwards straight to applyRemoteConfig with the same arguments.
     */
    public static void onConfigFetched(g_2 remoteConfig, Context context, Task<Boolean> task) {

        applyRemoteConfig(remoteConfig, context, task);
    }

    /**
     * Shows at most one ad and returns silently when it skips. Checks run in this order: minimum
     * interval, purchase status, pending dialog, then the floor comparison.
     */
    public static void showAd(Activity activity, OnUserEarnedRewardListener rewardListener, FullScreenContentCallback fullScreenContentCallback) {

        long diff = System.currentTimeMillis() - lastInterstitialTime;

        // The interval is in seconds. With the default of 15 and a last interstitial 10 s ago,
        // diff is 10000 ms, below 15000 ms, so the call logs and returns.
        if (diff < getInterPeriod(activity) * 1000L) {
            Log.e("AdUtil", "Too frequent ad");
            return;
        }

        if (PurchaseChecker.isPurchased(activity)) {
            return;
        }

        // A pending dialog takes the place of any ad for this call.
        if (AdDialogs.isPending(activity)) {
            AdDialogs.showPending(activity);
            return;
        }

        float interFloor = AdInterstitial.getInterstitialFloor(activity);

        float rewardedFloor;
        if (AdRewarded.isLoaded(activity)) {
            rewardedFloor = AdRewarded.getFloor(activity);
        } else {
            // An unloaded rewarded ad gets -1, which loses every comparison below and blocks the
            // rewarded branch.
            rewardedFloor = -1f;
        }

        // The interstitial is shown only when its floor is above -1, at least the rewarded floor,
        // and no reward listener was passed. Ties go to the interstitial. For example, an
        // interstitial floor of 2.0 against an unloaded rewarded ad (-1) shows the interstitial,
        // while any non-null listener forces the rewarded path.
        if (interFloor > -1 && interFloor >= rewardedFloor && rewardListener == null) {
            AdInterstitial.showInterstitial(activity, fullScreenContentCallback);
        } else if (rewardedFloor > -1) {
            AdRewarded.show(activity, rewardListener, fullScreenContentCallback);
        }

    }


    public static void fetchConfig(Context context) {
        final g_2 remoteConfig = g_2.k();
        // The listener receives remoteConfig and context, the same pair that applyRemoteConfig
        // takes.
        remoteConfig.i().addOnCompleteListener(new FetchCompleteListener(remoteConfig, context));

    }



    /**
     * Counts whole days elapsed since the fixed start and returns that count modulo 7, so the
     * result is 0 to 6. For example, 200 hours elapsed gives 8 days and index 1.
     */
    public static int getDailyIndex() {
        long start = 1554534000000L; // 2019-04-06 07:00:00 UTC
        long msDiff = System.currentTimeMillis() - start;
        // Integer division truncates, so a partial hour or day does not count.
        int hours = (int) (msDiff / (60 * 60 * 1000));
        int days = hours / 24;
        int index = days % 7;

        Log.e("AdUtil", "inter getDailyList hours " + hours);
        Log.e("AdUtil", "inter getDailyList days " + days);
        Log.e("AdUtil", "inter getDailyList dayIndex " + index);

        // Before the start time msDiff is negative and Java's % gives a negative result, which is
        // clamped to 0.
        return index < 0 ? 0 : index;
    }

    public static boolean isEraserVisible(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        return sharedPreferences.getBoolean("eraser_visibility", false);
    }

    /**
     * Value in seconds, which showAd multiplies by 1000. saveConfig writes it under "inter_inter";
     * it is 15 when never saved.
     */
    public static long getInterPeriod(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);


        return sharedPreferences.getLong("inter_inter", 15);
    }


    /**
     * The weak reference is built from the caller's strong reference, so get() is null only when
     * context itself is null.
     */
    public static int[] getListA(Context context) {
        WeakReference<Context> contextWr = new WeakReference<>(context);

        if (contextWr.get() == null) {
            return defaultListA;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(contextWr.get());

        String data = sharedPreferences.getString("ad_config_v4", "");

        // Gson returns null for the empty default string, which selects defaultListA; malformed
        // JSON throws from here uncaught.
        RemoteAdConfig remoteAdConfig = new Gson().fromJson(data, new TypeToken<RemoteAdConfig>() {
        }.getType());

        if (remoteAdConfig == null) {
            return defaultListA;
        }

        // Returns the parsed list as is, with no fallback if the stored config lacks it.
        return remoteAdConfig.getListA();
    }

    /**
     * Same lookup as getListA, but for list B with defaultListB.
     */
    public static int[] getListB(Context context) {
        WeakReference<Context> contextWr = new WeakReference<>(context);

        if (contextWr.get() == null) {
            return defaultListB;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(contextWr.get());

        String data = sharedPreferences.getString("ad_config_v4", "");

        RemoteAdConfig remoteAdConfig = new Gson().fromJson(data, new TypeToken<RemoteAdConfig>() {
        }.getType());

        if (remoteAdConfig == null) {
            return defaultListB;
        }

        return remoteAdConfig.getListB();
    }

    /**
     * Read and written under "rewarded_inter_floor"; it is 5000 when never saved.
     */
    public static long getRewardedInterFloor(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        return sharedPreferences.getLong("rewarded_inter_floor", 5000);
    }

    public static boolean isRewardedAvailable(Context context) {
        return AdRewarded.isLoaded(context);
    }

    /**
     * The whole sequence sits in one try block, so an exception from any step prints its trace and
     * skips the remaining steps, including the fetch.
     */
    public static void initAds(Activity activity) {

        try {
            MobileAds.initialize(activity.getApplicationContext());

            AdDialogs.markShown(activity);

            final Map<String, Object> defaults = new TreeMap<>();
            // Defaults come from the currently saved values, so they follow the last
            // applyRemoteConfig. This key is "inter_period", while the saved interval lives under
            // "inter_inter".
            defaults.put("inter_period", AdUtil.getInterPeriod(activity));
            // May be null when the asset cannot be read.
            defaults.put("ad_config_v4", readConfigFromAssets(activity));
            defaults.put("rewarded_inter_floor", AdUtil.getRewardedInterFloor(activity));

            // Remote config defaults
            g_2.k().x(defaults);

            // Defaults are set before the fetch listener is attached.
            AdUtil.fetchConfig(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Unlike the list getters, a missing context or missing stored config yields false rather than
     * a fallback.
     */
    public static boolean isInterstitialEnabled(Context context) {

        WeakReference<Context> contextWr = new WeakReference<>(context);

        if (contextWr.get() == null) {
            return false;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(contextWr.get());

        String data = sharedPreferences.getString("ad_config_v4", "");

        RemoteAdConfig remoteAdConfig = new Gson().fromJson(data, new TypeToken<RemoteAdConfig>() {
        }.getType());

        if (remoteAdConfig == null) {
            return false;
        }

        return remoteAdConfig.isInterstitialEnabled();
    }

    /**
     * Same lookup as isInterstitialEnabled; it returns false when nothing is stored.
     */
    public static boolean isRewardedEnabled(Context context) {

        WeakReference<Context> contextWr = new WeakReference<>(context);

        if (contextWr.get() == null) {
            return false;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(contextWr.get());

        String data = sharedPreferences.getString("ad_config_v4", "");

        RemoteAdConfig remoteAdConfig = new Gson().fromJson(data, new TypeToken<RemoteAdConfig>() {
        }.getType());

        if (remoteAdConfig == null) {
            return false;
        }

        return remoteAdConfig.isRewardedEnabled();
    }

    /**
     * Writes the JSON string first, even when it is empty, after which the getters fall back to
     * their defaults. apply() updates the in-memory preferences at once and writes to disk in the
     * background.
     */
    public static void applyRemoteConfig(g_2 remoteConfig, Context context, Task<Boolean> task) {

        String adConfigString = remoteConfig.n("ad_config_v4");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ad_config_v4", adConfigString);
        editor.apply();

        // An empty string skips parsing and leaves AdInterstitial's list unchanged.
        if (!adConfigString.isEmpty()) {
            RemoteAdConfig remoteAdConfig = new Gson().fromJson(adConfigString, new TypeToken<RemoteAdConfig>() {
            }.getType());

            if (remoteAdConfig != null) {

                AdInterstitial.setDefaultList(remoteAdConfig.getListA());

            }
        }

        // Runs whether or not a new list was set.
        AdInterstitial.loadInterstitial(context);

        // The scalar settings are read by key and stored through saveConfig.
        saveConfig(context, remoteConfig.m("inter_period"), remoteConfig.j("eraser_visible"), remoteConfig.m("rewarded_inter_floor"));

    }


    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8; returns
     * null on IOException.
     */
    public static String readConfigFromAssets(Context context) {

        String configStr = null;
        try {
            InputStream is = context.getAssets().open("ad_config_v4.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            configStr = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return configStr;
    }

    /**
     * Returns the text after the last dot: "a.b.Ad" gives "Ad", "Ad" is returned unchanged, and
     * "a.b." gives an empty string.
     */
    public static String getSimpleName(String className) {
        int lastDotIndex = className.lastIndexOf(".");
        if (lastDotIndex == -1) {
            return className;
        }
        return className.substring(lastDotIndex + 1);
    }

    /**
     * first_impression_duration is added only when firstImTime is non-zero, so 0 means the
     * duration is not logged.
     */
    public static void logImpression(Context context, String format, float cpm, String pg, int wf, String network, long firstImTime) {

        Bundle bundle = new Bundle();

        bundle.putString("format", format);
        bundle.putFloat("cpm", cpm);
        bundle.putString("page", pg);
        bundle.putInt("wf_index", wf);
        bundle.putString("network", getSimpleName(network));

        if (firstImTime != 0) {
            bundle.putLong("first_impression_duration", firstImTime);
        }

        FirebaseAnalytics mFbAnalytics = FirebaseAnalytics.getInstance(context);

        mFbAnalytics.logEvent("ls_ad_impression", bundle);
    }

    /**
     * The value stays in micros as AdValue supplies it, so 1500000 means 1.5 units of the given
     * currency.
     */
    public static void logPaidImpression(Context context, String format, String id, String network, AdValue adValue) {

        Bundle bundle = new Bundle();

        bundle.putString("format", format);
        bundle.putString("adunitid", id);
        bundle.putString("network", getSimpleName(network));
        bundle.putLong("valuemicros", adValue.getValueMicros());
        bundle.putString("currency", adValue.getCurrencyCode());
        bundle.putInt("precision", adValue.getPrecisionType());

        FirebaseAnalytics mFbAnalytics = FirebaseAnalytics.getInstance(context);

        mFbAnalytics.logEvent("paid_ad_impression", bundle);
    }

    /**
     * Logs an interstitial that was not shown, along with page, wf_index and whether it was the
     * first ad.
     */
    public static void logMissedInterImpression(Context context, String pg, int wf, boolean isFirstAd) {

        Bundle bundle = new Bundle();

        bundle.putString("page", pg);
        bundle.putInt("wf_index", wf);
        bundle.putBoolean("is_first_ad", isFirstAd);

        FirebaseAnalytics mFbAnalytics = FirebaseAnalytics.getInstance(context);

        mFbAnalytics.logEvent("missed_inter_impression", bundle);
    }

    /**
     * One editor applies the three settings read by getInterPeriod, isEraserVisible and
     * getRewardedInterFloor; interEnterval is in seconds.
     */
    public static void saveConfig(Context context, long interEnterval, boolean eraserVisible, long rewardedFloor) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putLong("inter_inter", interEnterval);
        editor.putBoolean("eraser_visibility", eraserVisible);
        editor.putLong("rewarded_inter_floor", rewardedFloor);

        editor.apply();
    }

}
