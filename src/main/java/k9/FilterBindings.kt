package k9

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding
import g9.bindingBinder

/** Inflates [layoutId] into this view group and binds it with the binding class's static bind(View). */
inline fun <reified T : ViewBinding> ViewGroup.binding(@LayoutRes layoutId: Int): T {
    LayoutInflater.from(context).inflate(layoutId, this, true)
    return bindingBinder<T>()(this)
}
