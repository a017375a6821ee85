// Stand-in for GPUImage's GPUImageView (GL does not run under Robolectric): shows the image with the filter applied on the CPU.
package jp.co.cyberagent.android.gpuimage

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

class GPUImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
    private var image: Bitmap? = null
    private var filter = GPUImageFilter()
    private var rendered: Bitmap? = null

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setImage(bitmap: Bitmap) {
        image = bitmap
        requestRender()
    }

    fun setFilter(filter: GPUImageFilter) {
        this.filter = filter
        requestRender()
    }

    fun requestRender() {
        rendered = image?.let { filter.applyTo(it) }
        imageView.setImageBitmap(rendered)
    }

    /**
     * This stub returns the copy made by the last requestRender, null before any image is set;
     * GPUImage reads the pixels back from its GL surface instead.
     */
    fun getBitmapWithFilterApplied(): Bitmap? = rendered
}
