package viewbinding

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import g9.ViewBindingProperty
import g9.bindingBinder

// The binding delegate of g9 under the names these files call it by.

object ViewBindingDelegates {
    inline fun <F : Fragment, reified T : ViewBinding> viewBinding(layoutId: Int): ViewBindingProperty<F, T> =
        ViewBindingProperty(layoutId, bindingBinder())
}

inline fun <reified T : ViewBinding> Fragment.viewBinding(layoutId: Int): ViewBindingProperty<Fragment, T> =
    ViewBindingProperty(layoutId, bindingBinder())
