/*
 * Turns a basic action sheet's config into its texts, ad layout and back behaviour. A null config
 * gives 0 for every text; BasicActionListener declares the positive and negative button callbacks.
 */
package basicaction

import com.elvalia.dialogslib.basic.BasicActionDialogConfig
import dialogslib.R

interface BasicActionListener {
    fun onPositiveClicked()
    fun onNegativeClicked()
}

/** What the sheet shows for its config: string resources, 0 where there is none. */
class BasicActionState(config: BasicActionDialogConfig?) {
    val titleRes: Int = config?.titleRes ?: 0
    val descriptionRes: Int = config?.descriptionRes ?: 0
    val positiveTextRes: Int = config?.positiveTextRes ?: 0
}

object ConfigUtils {
    /**
     * 0 means unset, so nativeAdLayoutRes 0 yields the library's app-install ad layout; any other
     * value is used as is.
     */
    fun getNativeAdLayout(config: BasicActionDialogConfig): Int =
        if (config.nativeAdLayoutRes != 0) config.nativeAdLayoutRes else R.layout.admob_native_ad_app_install_dialog

    fun isCancelable(config: BasicActionDialogConfig): Boolean = config.cancelable
}
