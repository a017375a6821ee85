/*
 * Shows the thumbnail of a saved photo or video and sends the file to another app. newInstance
 * stores the path and a ShareFragmentConfig in the fragment's arguments, and the view reads both
 * back on each access. The thumbnail loads off the main thread and is delivered on it. Back and
 * home only call the listeners the host registers. MimeType's extension check decides both the
 * thumbnail loader's mode and the share intent's MIME type.
 */
package com.elvalia.imagesharelib

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import k9.addDisposable
import k9.disposeSafely
import xk.R
import xk.ThumbnailLoader
import xk.isBitmapValid
import java.io.File

/**
 * The page shown after a photo or video is saved: its preview, share (the system chooser), back
 * and home. Back and home are handed to the caller's listeners.
 */
class ImageShareFragment : Fragment() {

  companion object {
    private const val KEY_BUNDLE_FILE_PATH = "KEY_BUNDLE_FILE_PATH"
    private const val KEY_BUNDLE_CONFIG = "KEY_BUNDLE_CONFIG"

    @JvmOverloads
    fun newInstance(
      savedPath: String,
      config: ShareFragmentConfig = ShareFragmentConfig(null, true)
    ): ImageShareFragment {
      val fragment = ImageShareFragment()
      fragment.arguments = Bundle().apply {
        putString(KEY_BUNDLE_FILE_PATH, savedPath)
        putParcelable(KEY_BUNDLE_CONFIG, config)
      }
      return fragment
    }
  }

  /**
   * Listeners live only in these fields, not in the arguments. After the system recreates the
   * fragment they are null until the host sets them again, so back and home taps do nothing until
   * then.
   */
  private var onBackListener: (() -> Unit)? = null
  private var onHomeListener: (() -> Unit)? = null

  private val disposables = CompositeDisposable()

  fun setOnBackListener(listener: () -> Unit) {
    onBackListener = listener
  }

  fun setOnHomeListener(listener: () -> Unit) {
    onHomeListener = listener
  }

  private val filePath: String
    get() = arguments?.getString(KEY_BUNDLE_FILE_PATH) ?: ""

  private val config: ShareFragmentConfig
    get() = arguments?.getParcelable(KEY_BUNDLE_CONFIG) ?: ShareFragmentConfig(null, true)

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.fragment_image_share, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    view.findViewById<View>(R.id.buttonShare).setOnClickListener { share() }
    view.findViewById<View>(R.id.buttonBack).setOnClickListener { onBackListener?.invoke() }
    val home = view.findViewById<View>(R.id.buttonHome)
    home.visibility = if (config.isHomeVisible) View.VISIBLE else View.GONE
    home.setOnClickListener { onHomeListener?.invoke() }

    val preview = view.findViewById<ImageView>(R.id.imageViewSaved)
    // A bitmap that fails isBitmapValid, or an error, leaves the preview as the layout set it.
    // Errors are only printed.
    disposables.addDisposable(
      ThumbnailLoader().load(filePath, 1000, MimeType.fromPath(filePath))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ result ->
          if (isBitmapValid(result.bitmap)) preview.setImageBitmap(result.bitmap)
        }, { it.printStackTrace() })
    )
  }

  /** Offers the saved file to the apps that take its type, through this app's file provider. */
  private fun share() {
    val context = requireContext()
    // The authority must match a FileProvider declared in the app's manifest. getUriForFile throws
    // IllegalArgumentException for a file outside that provider's configured paths.
    val uri = FileProvider.getUriForFile(
      context, context.packageName + ".imagesharelib.fileprovider", File(filePath)
    )
    val intent = Intent(Intent.ACTION_SEND).apply {
      type = MimeType.fromPath(filePath).type
      putExtra(Intent.EXTRA_STREAM, uri)
      config.shareText?.let { putExtra(Intent.EXTRA_TEXT, it) }
      // Without this flag the app picked in the chooser could not open the content URI.
      addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    startActivity(Intent.createChooser(intent, getString(R.string.imageshare_share_with)))
  }

  override fun onDestroyView() {
    // clear() disposes the running load but keeps the container usable for a later view's load.
    // onDestroy then ends the container through disposeSafely.
    disposables.clear()
    super.onDestroyView()
  }

  override fun onDestroy() {
    disposables.disposeSafely()
    super.onDestroy()
  }
}
