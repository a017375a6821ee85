// Stand-in for the interstitial ad (the ad network can't be had here): it shows no ad.
package com.elvalia.adlib

import android.app.Activity

object AdInterstitial {
    fun show(activity: Activity) {
    }
}
