package promo;

import android.app.Activity;
import android.os.Bundle;

import com.elvalia.common_libs.PHEventName;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Reports the editors' events for promotion, with the package they come from.
 */
public final class PromoHelper {

    public static final PromoHelper INSTANCE = new PromoHelper();

    /** The face camera's online mask screen and its delete screen. */
    public static final String MASK_ONLINE_SCREEN = "mask_online";
    public static final String MASK_DELETE_SCREEN = "mask_delete";

    private String currentScreen;

    private PromoHelper() {
    }

    public void setCurrentScreen(String screenName) {
        currentScreen = screenName;
    }

    /** A move between the face camera's screens, reported with the screen shown. */
    public void onNavigate(Activity activity) {
        logScreenEvent(activity, "navigate");
    }

    /** No promotion is served here: the chance to show one is reported with the screen shown. */
    public void showPromo(Activity activity) {
        logScreenEvent(activity, "promo_chance");
    }

    private void logScreenEvent(Activity activity, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("screen", currentScreen);
        FirebaseAnalytics.getInstance(activity).logEvent(name, bundle);
    }

    public void trackEvent(Activity activity, String packageName, PHEventName eventName) {
        if (activity == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("package", packageName);
        FirebaseAnalytics.getInstance(activity).logEvent(eventName.name().toLowerCase(java.util.Locale.ROOT), bundle);
    }
}
