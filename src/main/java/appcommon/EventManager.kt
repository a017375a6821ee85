package appcommon

import android.app.Activity
import android.util.Log
import com.elvalia.common_libs.PHEventName
import promo.PromoHelper

/** The face camera's events. */
object EventManager {
    fun onCameraOpened() {
        Log.i("EventManager", "camera opened")
    }

    /** A saved photo or video, reported for promotion with the package it comes from. */
    fun onMediaSaved(activity: Activity, packageName: String, eventName: PHEventName) {
        PromoHelper.INSTANCE.trackEvent(activity, packageName, eventName)
    }
}
