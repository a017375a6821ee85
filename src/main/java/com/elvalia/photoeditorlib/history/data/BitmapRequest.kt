/*
 * Wraps a bitmap as a Cacheable whose cache entry is keyed by the wall-clock time at conversion.
 */
package com.elvalia.photoeditorlib.history.data

import android.graphics.Bitmap

data class BitmapRequest(val bitmap: Bitmap) : Cacheable {

    override fun toCachedData(): CachedData = CachedData(
        bitmap = bitmap,
        cachedInfo = CachedInfo(
            bitmapKey = "bitmap_${System.currentTimeMillis()}"
        )
    )

    companion object {
        fun create(
            bitmap: Bitmap
        ): BitmapRequest {
            return BitmapRequest(
                bitmap = bitmap
            )
        }
    }

}
