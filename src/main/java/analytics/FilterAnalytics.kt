package analytics

import android.util.Log

/** The filter screen's analytics events (written to the log: no analytics service here). */
object FilterAnalytics {

    private const val TAG = "FilterAnalytics"

    fun logFilterScreenOpened() {
        Log.i(TAG, "filter_screen_opened")
    }

    fun logFilterSelected(filterName: String) {
        Log.i(TAG, "filter_selected $filterName")
    }

    fun logFilterApplied(filterName: String) {
        Log.i(TAG, "filter_applied $filterName")
    }
}
