// Stand-in for the exit screen's native ad (the ad network can't be had here): it loads no ad.
package com.elvalia.adlib

import android.app.Activity

object ExitAdProvider {
    fun onResume(activity: Activity) {
    }

    fun onPurchased(activity: Activity) {
    }
}
