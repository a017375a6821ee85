/*
 * Finds the video viewer's close button, video preview and info text under the given root, and
 * returns that root.
 */
package yk

import android.view.View
import android.widget.TextView
import android.widget.VideoView
import androidx.viewbinding.ViewBinding
import xk.R

/** Binding of fragment_video_viewer, written out. */
class VideoViewerBinding private constructor(private val rootView: View) : ViewBinding {
  /**
   * The lookups run during bind; a missing id fails there, because each property is declared
   * non-null.
   */
  val closeImageView: View = rootView.findViewById(R.id.closeImageView)
  val previewVideoView: VideoView = rootView.findViewById(R.id.previewVideoView)
  val textViewInfo: TextView = rootView.findViewById(R.id.textViewInfo)

  override fun getRoot(): View = rootView

  companion object {
    @JvmStatic
    fun bind(view: View) = VideoViewerBinding(view)
  }
}
