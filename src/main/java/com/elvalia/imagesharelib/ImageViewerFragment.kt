/*
 * Shows a saved image full width, as a fragment pushed onto the back stack with its file path as
 * an argument. `onCreate` reads the path. `onActivityCreated` registers the back callback and
 * starts loading a bitmap on an IO thread. The result comes back on the main thread, where
 * `applyThumbnail` sizes the image view to the screen width at the bitmap's aspect ratio, fades
 * the image in and hides the shimmer placeholder. The close button and the back button both go
 * through the activity's back dispatch, and the pending load is disposed in `onDestroy`.
 */
package com.elvalia.imagesharelib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.uxcam.UXCam
import g9.viewBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import k9.addDisposable
import k9.disposeSafely
import k9.getScreenWidth
import xk.BitmapResult
import xk.R
import xk.ThumbnailLoader
import xk.isBitmapValid
import yk.ImageViewerBinding

class ImageViewerFragment : Fragment() {

  companion object {
    private const val KEY_BUNDLE_FILE_PATH = "KEY_BUNDLE_FILE_PATH"
    private const val TAG = "image_viewer_fragment"

    /**
     * `commitAllowingStateLoss` lets the transaction go through even after the activity has saved
     * its state, but the transaction may be lost if that state is later restored.
     */
    fun show(
      fragmentManager: FragmentManager,
      containerId: Int,
      savedImagePath: String
    ) {
      val fragment = ImageViewerFragment()
      fragment.arguments = Bundle().apply {
        putString(KEY_BUNDLE_FILE_PATH, savedImagePath)
      }

      fragmentManager.beginTransaction()
        .add(containerId, fragment)
        .addToBackStack(TAG)
        .commitAllowingStateLoss()
    }
  }

  private val binding: ImageViewerBinding by viewBinding(R.layout.fragment_image_viewer)

  /**
   * Set in `onCreate`; it is the empty string when the argument is missing.
   */
  private lateinit var filePath: String

  private val thumbnailLoader = ThumbnailLoader()

  private val disposables = CompositeDisposable()

  /**
   * Goes through the activity's back dispatch, so `backPressedCallback` does the actual pop.
   */
  private fun dismiss() {
    activity?.onBackPressed()
  }

  /**
   * The callback only pops while this viewer is shown in its container. It then disables itself so
   * later presses reach the next handler. While enabled, it takes every back press, even one that
   * pops nothing.
   */
  private val backPressedCallback = object : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
      // `id` is the container this fragment was added to, and `findFragmentById` returns the
      // fragment most recently added there. Any exception from the pop is swallowed.
      fragmentManager?.takeIf { fm ->
        fm.findFragmentById(id) == this@ImageViewerFragment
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

    // A missing path is still passed to the loader as an empty string.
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

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)

    UXCam.occludeSensitiveView(binding.previewImageView)

    binding.textViewInfo.animate()
      .alpha(1f)
      .setDuration(150)
      .start()
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // The callback is tied to the view lifecycle, so it is removed when the view is destroyed.
    activity?.onBackPressedDispatcher
      ?.addCallback(viewLifecycleOwner, backPressedCallback)

    // The result is observed on the main thread, so `applyThumbnail` can touch views directly.
    disposables.addDisposable(
      thumbnailLoader.load(filePath, 1000, MimeType.IMAGE)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { result -> applyThumbnail(this, result) }
    )
  }

  /**
   * The caller always passes this same fragment as `fragment`.
   */
  private fun applyThumbnail(
    fragment: ImageViewerFragment,
    result: BitmapResult
  ) {
    // If the bitmap is not valid, the method returns early and the shimmer stays visible.
    if (!isBitmapValid(result.bitmap)) return

    val imageView = fragment.binding.previewImageView

    val params = imageView.layoutParams as ViewGroup.MarginLayoutParams
    // The available width is the screen width minus the view's start and end margins. Example:
    // 1080 - (16 + 16) = 1048.
    val margin = params.marginStart + params.marginEnd
    val screenWidth = fragment.requireContext().getScreenWidth() - margin

    val bitmap = result.bitmap
    // The scale factor maps the bitmap width onto the available width. A 2000×1500 bitmap gives
    // ratio 2000 / 1048 ≈ 1.908 and height 1500 / 1.908 ≈ 786.
    val ratio = bitmap?.width
      ?.toFloat()
      ?.div(screenWidth)
      ?: 0f

    val height = bitmap
      ?.height
      ?.toFloat()
      ?.div(ratio)
      ?: 0f

    params.width = screenWidth
    params.height = height.toInt()

    imageView.layoutParams = params
    imageView.requestLayout()

    imageView.setImageBitmap(result.bitmap)
    imageView.animate()
      .alpha(1f)
      .setDuration(150)
      .start()

    // The placeholder is hidden only once a valid image has been applied.
    fragment.binding.shimmerViewContainer.visibility = View.GONE
  }

  override fun onDestroy() {
    // This cancels the load if the fragment is destroyed before it finishes.
    disposables.disposeSafely()
    super.onDestroy()
  }
}
