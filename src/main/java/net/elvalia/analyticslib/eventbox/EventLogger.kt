package net.elvalia.analyticslib.eventbox

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The app's analytics events, written to the analytics service that AppInitializer sets up.
 */
object EventLogger {

    private lateinit var analytics: FirebaseAnalytics

    @JvmStatic
    fun init(context: Context) {
        analytics = FirebaseAnalytics.getInstance(context)
    }

    @JvmStatic
    fun logFaceCameraDeepLink() {
        analytics.logEvent("face_camera_deep_link", null)
    }
}
