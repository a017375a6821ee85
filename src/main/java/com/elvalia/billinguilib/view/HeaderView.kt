/*
 * Draws the normal image first, then the filtered bitmap on top. Setting a bitmap triggers a
 * redraw, and a null bitmap leaves only the image.
 */
package com.elvalia.billinguilib.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

// The paywall header: the original picture, its filtered version drawn over the right half.
class HeaderView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private var filteredBitmap: Bitmap? = null

    fun setFilteredBitmap(bitmap: Bitmap?) {
        filteredBitmap = bitmap
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmap = filteredBitmap ?: return
        // The source is the bitmap's right half and the destination is the view's right half, and
        // each is scaled on its own. For example, in a 600-wide view a 1000-wide bitmap maps
        // source x 500..1000 onto view x 300..600.
        val half = width / 2
        canvas.drawBitmap(
            bitmap,
            Rect(bitmap.width / 2, 0, bitmap.width, bitmap.height),
            Rect(half, 0, width, height),
            null
        )
    }
}
