/*
 * Plays a saved video in a looping `VideoView`, as a fragment pushed onto the back stack with its
 * file path as an argument. It follows the same lifecycle as the image viewer: `onCreate` reads
 * the path, and `onCreateView` wires the close button to the activity's back dispatch.
 * `onActivityCreated` registers the back callback and starts playback. There is no background work
 * here, so nothing needs disposing.
 */
package com.elvalia.imagesharelib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import g9.viewBinding
import xk.R
import yk.VideoViewerBinding

class VideoViewerFragment : Fragment() {

  companion object {
    private const val KEY_BUNDLE_FILE_PATH = "KEY_BUNDLE_FILE_PATH"
    private const val TAG = "video_viewer_fragment"

    fun show(
      fragmentManager: FragmentManager,
      containerId: Int,
      savedVideoPath: String
    ) {
      // The path travels in the arguments bundle and is read back in `onCreate`.
      val fragment = VideoViewerFragment()
      fragment.arguments = Bundle().apply {
        putString(KEY_BUNDLE_FILE_PATH, savedVideoPath)
      }

      fragmentManager.beginTransaction()
        .add(containerId, fragment)
        .addToBackStack(TAG)
        .commitAllowingStateLoss()
    }
  }

  private val binding: VideoViewerBinding by viewBinding(R.layout.fragment_video_viewer)

  private lateinit var filePath: String

  /**
   * Closing goes through the activity's back dispatch, so `backPressedCallback` performs the pop.
   */
  private fun dismiss() {
    activity?.onBackPressed()
  }

  /**
   * The callback pops only while this viewer is shown in its container, then disables itself. While
   * enabled, it takes every back press.
   */
  private val backPressedCallback = object : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
      // The pop happens only if this fragment is the latest one in its container, and any
      // exception from it is swallowed.
      fragmentManager?.takeIf { fm ->
        fm.findFragmentById(id) == this@VideoViewerFragment
      }?.apply {
        try {
          popBackStackImmediate()
        } catch (ignored: Exception) {
        }
        isEnabled = false
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // A missing argument becomes an empty string, which `onActivityCreated` treats as "nothing to
    // play".
    filePath = arguments?.getString(KEY_BUNDLE_FILE_PATH) ?: ""
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding.closeImageView.setOnClickListener {
      dismiss()
    }
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.textViewInfo.animate()
      .alpha(1f)
      .setDuration(150)
      .start()
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // The callback is scoped to the view lifecycle, so it goes away together with the view.
    activity?.onBackPressedDispatcher
      ?.addCallback(viewLifecycleOwner, backPressedCallback)

    // An empty path skips playback and leaves the video view without a source.
    if (::filePath.isInitialized && filePath.isNotEmpty()) {
      binding.previewVideoView.setVideoPath(filePath)
      binding.previewVideoView.requestFocus()
      binding.previewVideoView.start()
      // This puts the video surface above the window itself, so it draws over any views that
      // overlap it.
      binding.previewVideoView.setZOrderOnTop(true)
      // Looping is switched on once the player has prepared, so playback repeats until the view is
      // torn down.
      binding.previewVideoView.setOnPreparedListener { mp ->
        mp.isLooping = true
      }
    }
  }
}
