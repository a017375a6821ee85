// Stand-in for the ad network's native ad (no ad network here): it is ready at once and shows the ad layout as a plain placeholder.
package com.elvalia.adlib

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity

class AdNative {

    private var adListener: (() -> Unit)? = null

    /** Called when the ad has loaded. */
    fun setAdListener(listener: (() -> Unit)?) {
        adListener = listener
    }

    fun loadAndShowAd(activity: AppCompatActivity, container: ViewGroup, layoutId: Int) {
        val listener = adListener
        if (listener != null) listener() else showAd(activity, container, layoutId)
    }

    fun showAd(activity: AppCompatActivity, container: ViewGroup, layoutId: Int) {
        container.removeAllViews()
        LayoutInflater.from(activity).inflate(layoutId, container, true)
    }
}
