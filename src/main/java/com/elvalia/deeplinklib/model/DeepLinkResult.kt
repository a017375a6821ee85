package com.elvalia.deeplinklib.model

import android.net.Uri
import com.elvalia.deeplinklib.model.filter.DeepLinkFilterType

/**
 * A link that opened the app, parsed: <scheme>://facecamera opens the face camera,
 * <scheme>://filter/<type> (filter, glitch, overlay, adjust) opens the image filter on that tab.
 */
sealed class DeepLinkResult {

    object FaceCameraDeepLinkData : DeepLinkResult()

    data class FilterDeepLinkData(val filterType: DeepLinkFilterType) : DeepLinkResult()

    companion object {

        /** The link's result, or null when it names nothing the app opens. */
        @JvmStatic
        fun parse(uri: Uri): DeepLinkResult? = when (uri.host) {
            "facecamera" -> FaceCameraDeepLinkData
            "filter" -> DeepLinkFilterType.values()
                .firstOrNull { it.name.equals(uri.lastPathSegment, ignoreCase = true) }
                ?.let { FilterDeepLinkData(it) }
            else -> null
        }
    }
}
