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

    private PromoHelper() {
    }

    public void trackEvent(Activity activity, String packageName, PHEventName eventName) {
        if (activity == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("package", packageName);
        FirebaseAnalytics.getInstance(activity).logEvent(eventName.name().toLowerCase(java.util.Locale.ROOT), bundle);
    }
}
