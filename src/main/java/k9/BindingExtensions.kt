package k9

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import g9.bindingBinder

/** Inflates [layoutId] into this view group and binds it: the binding of a compound view. */
inline fun <reified T : ViewBinding> ViewGroup.binding(layoutId: Int): T {
    LayoutInflater.from(context).inflate(layoutId, this, true)
    return bindingBinder<T>()(this as View)
}
