package nativead

import androidx.lifecycle.ViewModel
import com.elvalia.adlib.AdNative

/** Holds the dialog's native ad for the activity; a caller that shows no ads sets it to null. */
class NativeAdViewModel : ViewModel() {
    var adNativeDialog: AdNative? = AdNative()
}
