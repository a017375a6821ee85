/*
 * Displays one picture named in its arguments and, on OK, writes it as a JPEG under the app's
 * files directory and hands the path to the host. The host creates it with show, passes a
 * MagicFragmentArgs through applyConfig before the view is created, and registers callbacks for
 * OK, back, purchase, remove-ads and save errors. Each button only calls its callback, and a null
 * callback makes the tap do nothing. The ads config may change at any time: it is applied to the
 * two offer buttons at once if the view exists, otherwise when the view is created.
 */
package com.elvalia.magiclib.ui.magic

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.elvalia.fragment.args.MagicFragmentArgs
import com.elvalia.magiclib.R
import imaging.BitmapLoader
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

// The magic screen: shows the picture; OK saves it and hands its path on, the other buttons tell the host.
class MagicImageFragment : Fragment() {

    /**
     * savePath is nullable by type, but save() always passes a non-null absolute path.
     */
    class MagicResult(val savePath: String?)

    companion object {
        private const val KEY_MAGIC_ARGS = "KEY_MAGIC_ARGS"
        private const val LAUNCH_TYPE = "magic"

        // The magic screen has no filter editing of its own: nothing reads the flag.
        fun show(filterEditEnabled: Boolean) = MagicImageFragment()
    }

    private var okListener: ((MagicResult) -> Unit)? = null
    private var backListener: (() -> Unit)? = null
    private var purchaseListener: ((String) -> Unit)? = null
    private var removeAdsListener: (() -> Unit)? = null
    private var saveErrorListener: (() -> Unit)? = null
    private var adsConfig = MagicAdsConfig(true, true)
    private var bitmap: Bitmap? = null
    /**
     * Holds only the most recent save; each OK tap replaces it, and onDestroy disposes whatever it
     * holds then.
     */
    private var disposable: Disposable? = null

    fun onMagicOkClicked(listener: (MagicResult) -> Unit) {
        okListener = listener
    }

    fun onMagicBackClicked(listener: () -> Unit) {
        backListener = listener
    }

    fun onPurchaseClickedMagic(listener: (String) -> Unit) {
        purchaseListener = listener
    }

    fun onRemoveAdsClickedMagic(listener: () -> Unit) {
        removeAdsListener = listener
    }

    fun onErrorWhileSavingMagic(listener: () -> Unit) {
        saveErrorListener = listener
    }

    fun onRemoveAdsResultMagicUsage(config: MagicAdsConfig) {
        adsConfig = config
        // With no view yet, the new config is kept and onViewCreated applies it.
        view?.let { showAdsConfig(it) }
    }

    fun applyConfig(args: MagicFragmentArgs) {
        // Merges into any existing arguments so other keys survive. Unlike the listeners and
        // adsConfig, the arguments are restored when the fragment is recreated.
        arguments = (arguments ?: Bundle()).apply { putParcelable(KEY_MAGIC_ARGS, args) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_magic_image, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments?.getParcelable<MagicFragmentArgs>(KEY_MAGIC_ARGS)
        // A maxSize of 0 or less means no limit: 0 becomes Int.MAX_VALUE, while 1080 stays 1080.
        // With no args or no path the bitmap stays null, the image view is cleared, and a later OK
        // reaches the error callback.
        bitmap = args?.filePath?.let { BitmapLoader.load(it, if (args.maxSize > 0) args.maxSize else Int.MAX_VALUE) }
        view.findViewById<ImageView>(R.id.magicImageView).setImageBitmap(bitmap)
        view.findViewById<View>(R.id.magicOkButton).setOnClickListener { save() }
        view.findViewById<View>(R.id.magicBackButton).setOnClickListener { backListener?.invoke() }
        view.findViewById<View>(R.id.magicProButton).setOnClickListener { purchaseListener?.invoke(LAUNCH_TYPE) }
        view.findViewById<View>(R.id.magicRemoveAdsButton).setOnClickListener { removeAdsListener?.invoke() }
        showAdsConfig(view)
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    private fun showAdsConfig(view: View) {
        view.findViewById<View>(R.id.magicProButton).visibility = if (adsConfig.proButtonVisible) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.magicRemoveAdsButton).visibility = if (adsConfig.removeAdsButtonVisible) View.VISIBLE else View.GONE
    }

    private fun save() {
        // The callable runs on an IO thread and uses only this application-wide context.
        val context = requireContext().applicationContext
        disposable = Single.fromCallable {
            val image = bitmap ?: throw IllegalStateException("no picture to save")
            // mkdirs creates filesDir/magic on first use. The name carries the current time in
            // milliseconds, for example magic_123456.jpg.
            val file = File(File(context.filesDir, "magic").apply { mkdirs() }, "magic_${System.currentTimeMillis()}.jpg")
            // use closes the stream even if compress throws. 95 is the JPEG quality on its 0 to
            // 100 scale.
            file.outputStream().use { image.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            file.absolutePath
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ path -> okListener?.invoke(MagicResult(path)) }, { saveErrorListener?.invoke() })
    }
}
