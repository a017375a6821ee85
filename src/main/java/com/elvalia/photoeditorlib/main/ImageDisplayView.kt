/*
 * Draws one bitmap scaled to fit inside the view, centered and with its aspect ratio kept. Setting
 * a bitmap or a size change recomputes the shared matrix, and onDraw paints the bitmap through it.
 * getResultBitmap returns the bitmap as set, not scaled.
 */
package com.elvalia.photoeditorlib.main

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

import extensions.ifNotNull

class ImageDisplayView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(
    context, attr, defStyleAttr
) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val matrix = Matrix()
    private val imageRect = RectF()
    private var viewRect = RectF()
    private var viewWidth: Float = 0f
    private var viewHeight: Float = 0f
    private var bitmap: Bitmap? = null

    // Scales the bitmap to fit inside the view and centers it.
    private fun updateMatrix() {
        // With no bitmap the matrix is left as is, and onDraw draws nothing.
        val bitmap = bitmap ?: return

        imageRect.set(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        // Before the first onSizeChanged viewRect is empty, so the scale is 0 until the size
        // arrives and this runs again.
        val widthScale = viewRect.width() / imageRect.width()
        val heightScale = viewRect.height() / imageRect.height()
        // The smaller scale keeps the whole image visible; for example, a 1000x500 image in a
        // 500x500 view gives scales 0.5 and 1, so 0.5, drawing 500x250.
        val minScale = min(widthScale, heightScale)
        // setScale replaces the previous matrix, so repeated calls don't stack translations.
        matrix.setScale(minScale, minScale)

        // Continuing the example: dx = (500 - 500) / 2 = 0 and dy = (500 - 250) / 2 = 125,
        // centering the image vertically.
        val dx = (viewRect.width() - imageRect.width() * minScale) / 2.0f
        val dy = (viewRect.height() - imageRect.height() * minScale) / 2.0f
        matrix.postTranslate(dx, dy)
        invalidate()
    }

    fun getResultBitmap(): Bitmap? {
        return bitmap
    }

    override fun onDraw(canvas: Canvas) {
        bitmap.ifNotNull { ifNotNullBitmap ->
            canvas.drawBitmap(ifNotNullBitmap, matrix, paint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w.toFloat()
        viewHeight = h.toFloat()
        viewRect.set(0f, 0f, viewWidth, viewHeight)
        updateMatrix()
    }

    fun setImageBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        updateMatrix()
        invalidate()
    }
}
