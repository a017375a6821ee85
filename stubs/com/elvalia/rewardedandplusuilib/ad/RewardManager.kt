// Stand-in for the rewarded ad: no ad network runs here, so no ad is ever available and no reward is granted.
package com.elvalia.rewardedandplusuilib.ad

import android.app.Activity
import android.util.Log

object RewardManager {

    /** Shows the rewarded ad for [featureName]; [onRewarded] on a watched ad, [onFailed] when there is none. */
    fun showRewardedAd(featureName: String, activity: Activity, onRewarded: () -> Unit, onFailed: () -> Unit) {
        Log.i("RewardManager", "no rewarded ad available for $featureName")
        onFailed()
    }
}
