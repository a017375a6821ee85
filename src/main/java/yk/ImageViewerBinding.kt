/*
 * Finds the image viewer's close button, preview, info text and shimmer container under the given
 * root, and returns that root.
 */
package yk

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import xk.R

/** Binding of fragment_image_viewer, written out. */
class ImageViewerBinding private constructor(private val rootView: View) : ViewBinding {
  /**
   * Each lookup runs in the constructor; a root missing any of these ids makes bind throw, because
   * the properties are non-null.
   */
  val closeImageView: View = rootView.findViewById(R.id.closeImageView)
  val previewImageView: ImageView = rootView.findViewById(R.id.previewImageView)
  val textViewInfo: TextView = rootView.findViewById(R.id.textViewInfo)
  val shimmerViewContainer: View = rootView.findViewById(R.id.shimmerViewContainer)

  override fun getRoot(): View = rootView

  companion object {
    @JvmStatic
    fun bind(view: View) = ImageViewerBinding(view)
  }
}
