package com.elvalia.rewardedandplusuilib.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import payment.isAppPro

/** Decides whether the "go pro or watch an ad" choice stands before a pro item is used. */
class RewardedAndPlusViewModel : ViewModel() {

    private var featureName: String = ""
    private var proItemSelected = false
    private var isPro = false

    fun setFeatureName(featureName: String) {
        this.featureName = featureName
    }

    fun setProItemSelected(proItemSelected: Boolean) {
        this.proItemSelected = proItemSelected
    }

    /** Forgets the pro status read before, so the next check reads it again. */
    fun refresh() {
        isPro = false
    }

    fun shouldShow(context: Context?): Boolean {
        if (!isPro && context != null) isPro = isAppPro(context)
        return proItemSelected && !isPro
    }
}
