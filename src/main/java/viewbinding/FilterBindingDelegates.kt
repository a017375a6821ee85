package viewbinding

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import g9.ViewBindingProperty
import g9.bindingBinder

/** The binding delegate of g9 under the name the filter screen calls it by. */
inline fun <reified T : ViewBinding> Fragment.inflate(@LayoutRes layoutId: Int): ViewBindingProperty<Fragment, T> =
    ViewBindingProperty(layoutId, bindingBinder())
