/*
 * Picker screen that, once an image is chosen, either continues the base PhotoActivity flow or
 * opens MaqLayoutActivity with the selected path and a size limit; face-camera deep links are
 * logged and open FaceCameraActivity, others go to the base handler.
 */
package com.elvalia.beauty

import android.content.Intent
import imaging.BitmapLoader
import com.elvalia.deeplinklib.model.DeepLinkResult
import com.elvalia.facearlib.FaceCameraActivity
import com.elvalia.maquiagem.layout.MaqLayoutActivity
import com.elvalia.photoactivity.PhotoActivity
import net.elvalia.analyticslib.eventbox.EventLogger

class SelectBeautyImage : PhotoActivity() {

    override fun openNextScreen() {
        // The base flow runs only when the editor state is neither the default nor the face-camera
        // type; both of those open MaqLayoutActivity.
        if (getEditorContainerState() != getDefaultEditorContainerState() && getEditorContainerState() != getFaceCameraParamType()) {
            super.openNextScreen()
        } else {
            // The limit is computed here and sent as MAX_SIZE with the image path.
            val maxSize = BitmapLoader.calculateMaxSize(
                this,
                1,
                1500f,
                false
            )
            val maqIntent = Intent(
                applicationContext,
                MaqLayoutActivity::class.java
            )
            // imagePathResolver is asserted non-null, so a null resolver throws
            // NullPointerException here.
            maqIntent.putExtra(
                "selectedImagePath",
                imagePathResolver!!.sourceSelectedPath
            )
            maqIntent.putExtra(
                "isSession",
                false
            )
            maqIntent.putExtra(
                "MAX_SIZE",
                maxSize
            )
            startActivity(maqIntent)
        }
    }

    override fun handleDeepLink(deepLinkResult: DeepLinkResult) {
        if (deepLinkResult is DeepLinkResult.FaceCameraDeepLinkData) {
            EventLogger.logFaceCameraDeepLink()
            startActivity(Intent(applicationContext, FaceCameraActivity::class.java))
        } else {
            super.handleDeepLink(deepLinkResult)
        }
    }
}
