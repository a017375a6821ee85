/*
 * Holds the promote-feature sheet's data class, its close callback and a tracker that writes show
 * and close events to logcat only.
 */
package oc

import android.util.Log

/** What the promote-feature sheet shows: string, drawable and colour resources. */
data class PromoteFeatureItemData(
    val title: Int,
    val description: Int,
    val imageRes: Int,
    val colorRes: Int,
    val labelRes: Int
)

interface PromoteFeatureListener {
    fun onClose()
}

object PromoteFeatureTracker {
    private const val TAG = "PromoteFeatureTracker"

    fun trackShow() {
        Log.i(TAG, "promote_feature_show")
    }

    fun trackClose() {
        Log.i(TAG, "promote_feature_close")
    }
}
