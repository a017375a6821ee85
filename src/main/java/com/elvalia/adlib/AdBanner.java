/*
 * Places an adaptive-width banner AdView in a FrameLayout and keeps trying ad unit ids until one
 * fills. The ids come from resolveAdUnitIds. That is either the fixed bannerIdRes order or, under
 * the day-test flag, a copy whose first two slots come from one of three per-group tables.
 * loadBanner replaces any previous view and, on each failure, advances adUnitIndex and calls
 * itself. After eight such steps it resets and posts reloadRunnable 15 seconds later, at most
 * twice. On success, the frame height is capped once drawn. The instance observes its activity's
 * lifecycle, so onDestroy cancels pending reloads and tears down the view.
 */
package com.elvalia.adlib;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import app.common.adfree.AdFreeStatus;
import app.common.res.BoolRes;
import app.common.res.StringRes;

import com.google.android.gms.ads.AdView;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import f.g.b.b.a.b;
import f.g.b.b.a.d_2;
import f.g.b.b.a.e_2;
import f.g.b.b.a.k_2;

import java.lang.ref.WeakReference;
import java.util.Random;

public class AdBanner implements LifecycleObserver {

    //@formatter:off
    public final static int[] bannerIdRes = new int[]{
            StringRes.banner_ad_id_highest,
            StringRes.banner_ad_id_high,
            StringRes.banner_ad_id_manual_hm,
            StringRes.banner_ad_id_manual_hm2,
            StringRes.banner_ad_id_mid,
            StringRes.banner_ad_id_manual_ml,
            StringRes.banner_ad_id_manual_ml2,
            StringRes.banner_ad_id_low
    };

    //@formatter:off
    public final static int[][] groupATestIds = new int[][]{
            new int[]{StringRes.banner_day_test_a_1_highest, StringRes.banner_day_test_a_1_high},
            new int[]{StringRes.banner_day_test_a_2_highest, StringRes.banner_day_test_a_2_high},
            new int[]{StringRes.banner_day_test_a_3_highest, StringRes.banner_day_test_a_3_high},
            new int[]{StringRes.banner_day_test_a_4_highest, StringRes.banner_day_test_a_4_high},
            new int[]{StringRes.banner_day_test_a_5_highest, StringRes.banner_day_test_a_5_high},
            new int[]{StringRes.banner_day_test_a_6_highest, StringRes.banner_day_test_a_6_high},
            new int[]{StringRes.banner_day_test_a_7_highest, StringRes.banner_day_test_a_7_high},
    };


    //@formatter:off
    public final static int[][] groupBTestIds = new int[][]{
            new int[]{StringRes.banner_day_test_b_1_highest, StringRes.banner_day_test_b_1_high},
            new int[]{StringRes.banner_day_test_b_2_highest, StringRes.banner_day_test_b_2_high},
            new int[]{StringRes.banner_day_test_b_3_highest, StringRes.banner_day_test_b_3_high},
            new int[]{StringRes.banner_day_test_b_4_highest, StringRes.banner_day_test_b_4_high},
            new int[]{StringRes.banner_day_test_b_5_highest, StringRes.banner_day_test_b_5_high},
            new int[]{StringRes.banner_day_test_b_6_highest, StringRes.banner_day_test_b_6_high},
            new int[]{StringRes.banner_day_test_b_7_highest, StringRes.banner_day_test_b_7_high},
    };

    //@formatter:off
    public final static int[][] groupCTestIds = new int[][]{
            new int[]{StringRes.banner_day_test_c_1_highest, StringRes.banner_day_test_c_1_high},
            new int[]{StringRes.banner_day_test_c_2_highest, StringRes.banner_day_test_c_2_high},
            new int[]{StringRes.banner_day_test_c_3_highest, StringRes.banner_day_test_c_3_high},
            new int[]{StringRes.banner_day_test_c_4_highest, StringRes.banner_day_test_c_4_high},
            new int[]{StringRes.banner_day_test_c_5_highest, StringRes.banner_day_test_c_5_high},
            new int[]{StringRes.banner_day_test_c_6_highest, StringRes.banner_day_test_c_6_high},
            new int[]{StringRes.banner_day_test_c_7_highest, StringRes.banner_day_test_c_7_high},
    };

    /**
     * Replaced on every loadBanner call; destroyBannerView acts on whatever view it currently
     * holds.
     */
    public AdView bannerView;
    /**
     * Counts id switches in the current run of failures; it is reset to 0 only when a run ends,
     * not when a load succeeds.
     */
    public int failCount = 0;
    /**
     * Counts delayed reloads; capped at 2 and not reset in this class.
     */
    public int retryCount = 0;
    /**
     * Index into adUnitIds for the next load; it wraps with the array length.
     */
    public int adUnitIndex = 0;

    public String[] adUnitIds;

    public e_2 adSize;
    /**
     * Bound to the looper of the thread that constructs this object.
     */
    public Handler handler = new Handler();
    /**
     * Set in initBanner; it holds only a weak reference to the activity.
     */
    public Runnable reloadRunnable;
    public FrameLayout frameLayout;

    public AdBanner(AppCompatActivity appCompatActivity, int frameLayoutId) {
        // With a null activity the object stays uninitialised: no ids, no size and no lifecycle
        // observer.
        if (appCompatActivity == null) return;
        WeakReference<AppCompatActivity> appCompatActivityRef = new WeakReference<>(appCompatActivity);

        frameLayout = appCompatActivityRef.get().findViewById(frameLayoutId);
        // The frame is brought to the front only when the id resolves to a view.
        if (frameLayout != null) frameLayout.bringToFront();
        initBanner(appCompatActivityRef.get());
    }

    public AdBanner(AppCompatActivity appCompatActivity, FrameLayout frameLayout) {
        if (appCompatActivity == null) return;

        WeakReference<AppCompatActivity> appCompatActivityRef = new WeakReference<>(appCompatActivity);

        this.frameLayout = frameLayout;
        // Unlike the id-based constructor, this one does not bring the given frame to the front.
        initBanner(appCompatActivityRef.get());
    }

    /**
     * Runs the given runnable 700 ms after the view's next pre-draw pass.
     *
     * @param view A view to wait until laid out.
     * @param runnable A runnable to be executed after laid out.
     */
    public static void runAfterPreDraw(final View view, final Runnable runnable) {

        ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                if (view != null && runnable != null) {
                    // The listener removes itself on the first pass, so the runnable is posted
                    // once; returning true lets that draw proceed.
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    new Handler().postDelayed(runnable, 700);
                }
                return true;
            }
        };

        // With a null view nothing is registered and the runnable never runs.
        if (view != null && view.getViewTreeObserver() != null) {
            view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }


    public String[] resolveAdUnitIds(Activity activity) {
        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        int[] resList;
        // With the day-test flag off, the fixed list is used as is.
        if (activityRef.get().getResources().getBoolean(BoolRes.banner_day_test)) {

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activityRef.get());
            int admobTestGroup = preferences.getInt("banner_group_key", AdUtil.AdMobDayGroup.NOT_SET.getValue());

            // A stored value of 0 or less means no group yet. nextInt(3) gives 0 to 2, so the new
            // group is 1 to 3; a draw of 2 gives group 3. It is saved so later launches reuse the
            // same group.
            if (admobTestGroup <= 0) {
                Random rand = new Random();
                admobTestGroup = 1 + rand.nextInt(3);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("banner_group_key", admobTestGroup);
                editor.apply();
            }

            resList = getTestAdUnitIds(AdUtil.AdMobDayGroup.fromValue(admobTestGroup));
            Log.e("BannerHelper", "banner admobtestGroup " + admobTestGroup);

        } else {
            resList = bannerIdRes;
        }

        // The returned strings keep the resource order, so index 0 is tried first.
        String[] adUnitIds = new String[resList.length];
        for (int i = 0; i < resList.length; i++) {
            adUnitIds[i] = activityRef.get().getString(resList[i]);
        }

        return adUnitIds;
    }

    public static int[] getTestAdUnitIds(AdUtil.AdMobDayGroup adMobDayGroup) {
        // The day index selects a row in each seven-row table, so it must lie between 0 and 6.
        int groupPos = AdUtil.getDayIndex(adMobDayGroup);
        int[] resList = new int[bannerIdRes.length];
        // Working on a copy leaves the shared bannerIdRes untouched.
        System.arraycopy(bannerIdRes, 0, resList, 0, bannerIdRes.length);


        // For example, GROUP_B with day index 2 puts groupBTestIds[2][0] and [2][1] in slots 0 and
        // 1 and keeps slots 2 to 7. Any other group returns the plain list.
        if ((adMobDayGroup == AdUtil.AdMobDayGroup.GROUP_A)) {
            resList[0] = groupATestIds[groupPos][0];
            resList[1] = groupATestIds[groupPos][1];
        } else if ((adMobDayGroup == AdUtil.AdMobDayGroup.GROUP_B)) {
            resList[0] = groupBTestIds[groupPos][0];
            resList[1] = groupBTestIds[groupPos][1];
        } else if ((adMobDayGroup == AdUtil.AdMobDayGroup.GROUP_C)) {
            resList[0] = groupCTestIds[groupPos][0];
            resList[1] = groupCTestIds[groupPos][1];
        }

        return resList;
    }


    public void initBanner(AppCompatActivity appCompatActivity) {
        // The observer is registered first, so onDestroy reaches this instance even when no load
        // happens.
        appCompatActivity.getLifecycle().addObserver(this);
        WeakReference<AppCompatActivity> appCompatActivityRef = new WeakReference<>(appCompatActivity);

        adUnitIds = resolveAdUnitIds(appCompatActivityRef.get());

        // Determine the screen width in dp to use for the ad width.
        Display display = appCompatActivityRef.get().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in dp, truncated by the cast: 1080 px at density 2.75 gives 392.7, so 392.
        int adWidth = (int) (widthPixels / density);

        adSize = e_2.a(appCompatActivityRef.get(), adWidth);

        if (!AdFreeStatus.isAdFree(appCompatActivityRef.get()))
            loadBanner(appCompatActivityRef.get());


        // The runnable captures only the weak reference; once the activity is collected,
        // loadBanner receives null and returns after destroying the old view.
        reloadRunnable = () -> retryLoadBanner(appCompatActivityRef);

    }

    private void retryLoadBanner(WeakReference<AppCompatActivity> appCompatActivityRef) {
        loadBanner(appCompatActivityRef.get());
    }

    ///// AD REQUEST
    public void loadBanner(Activity activity) {
        Log.e("BannerHelper", "loadAd");
        WeakReference<Activity> activityRef = new WeakReference<>(activity);

        // The old view is torn down before the null checks, so a call without an activity still
        // clears it.
        destroyBannerView();

        if (activityRef.get() == null) return;
        if (adUnitIds == null || adUnitIds.length == 0) return;
        // Create an AdView and set the ad unit ID on it.
        bannerView = new AdView(activityRef.get());
        bannerView.setAdSize(adSize);

        // The frame holds only the current banner; earlier ones are removed first.
        frameLayout.removeAllViews();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        frameLayout.addView(bannerView, layoutParams);

        String adUnitId = adUnitIds[adUnitIndex];
        // Falls back to admob_id when the chosen id is empty. The id is set once: an AdView takes
        // no second one.
        if (adUnitId == null || adUnitId.isEmpty()) {
            adUnitId = activityRef.get().getString(StringRes.admob_id);
        }
        bannerView.setAdUnitId(adUnitId);

        d_2 adRequest = new d_2.a().d();

        bannerView.setAdListener(new b() {

            @Override
            public void H(k_2 loadAdError) {
                Log.e("BannerHelper", "onAdFailedToLoad " + loadAdError.toString());
                Log.e("BannerHelper", "bannerFailCount " + failCount);

                // Trace with eight ids starting at index 0: failures one to eight move the index
                // to 1, 2 … 7 and then wrap to 0, each followed by a new load. The ninth failure
                // in a row resets index and count and may post a reload. Each id is tried once per
                // run and the first one twice.
                if (failCount < 8) {
                    adUnitIndex = (adUnitIndex + 1) % adUnitIds.length;
                    loadBanner(activityRef.get());
                    failCount++;
                } else {
                    Log.e("BannerHelper", "banner will be requested again after 15 seconds");
                    adUnitIndex = 0;
                    failCount = 0;
                    if (retryCount < 2) {
                        retryCount++;
                        // At most two delayed reloads are posted over the object's life, since
                        // retryCount is not reset here.
                        handler.postDelayed(reloadRunnable, 15000);
                    }
                }

            }


            @Override
            public void S() {

                Log.e("BannerHelper", "onAdLoaded ");

                // The height check waits for the next pre-draw plus 700 ms, so the frame's
                // laid-out height can be read.
                runAfterPreDraw(bannerView, () -> {

                    if (bannerView != null) {
                        Log.e("BannerHelper", "runJustBeforeBeingDrawn banner ad height = " + bannerView.getHeight());
                    }
                    if (frameLayout != null) {
                        Log.e("BannerHelper", "runJustBeforeBeingDrawn frame ad height = " + frameLayout.getHeight());
                    }

                    int bottomMargin = adSize.c(activityRef.get());
                    Log.e("BannerHelper", "ADAPTIVE_BANNER " + bottomMargin);
                    // The frame is shrunk to bottomMargin when it is more than 1.9 times that
                    // tall. With 150, a 300 px frame (over 285) drops to 150, while a 280 px frame
                    // is left as is.
                    if (bottomMargin > 0 && frameLayout != null && (frameLayout.getHeight() > (bottomMargin * 1.9f))) {
                        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
                        layoutParams.height = bottomMargin;
                        frameLayout.setLayoutParams(layoutParams);
                        Log.e("BannerHelper", "forced the height");
                    }
                });
            }
        });

        bannerView.b(adRequest);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Removing every pending message drops a scheduled reload, so no load starts after
        // destroy.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        destroyBannerView();
    }

    public void destroyBannerView() {
        if (bannerView != null) {
            bannerView.removeAllViews();
            bannerView.a();
        }
    }
}
