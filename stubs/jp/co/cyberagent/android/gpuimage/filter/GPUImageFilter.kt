// Stand-in for GPUImage's GPUImageFilter (GL does not run under Robolectric): a filter computed on the CPU; this base passes the image through.
package jp.co.cyberagent.android.gpuimage.filter

import android.graphics.Bitmap

open class GPUImageFilter {
    /** Returns a new bitmap with the filter applied to [source]; the source is left as it is. */
    open fun applyTo(source: Bitmap): Bitmap = source.copy(Bitmap.Config.ARGB_8888, true)
}
