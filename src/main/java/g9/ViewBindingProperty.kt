package g9

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A fragment's view binding, inflated from [layoutId] on first use (in onCreateView) and dropped
 * when the fragment's view is destroyed, so a new view gets a new binding.
 */
class ViewBindingProperty<in F : Fragment, out T : ViewBinding>(
    private val layoutId: Int,
    private val bind: (View) -> T
) : ReadOnlyProperty<F, T> {

    private var binding: T? = null
    private var observing = false

    override fun getValue(thisRef: F, property: KProperty<*>): T {
        binding?.let { return it }
        if (!observing) {
            observing = true
            thisRef.viewLifecycleOwnerLiveData.observeForever { owner ->
                if (owner == null) binding = null
            }
        }
        return bind(thisRef.layoutInflater.inflate(layoutId, null, false)).also { binding = it }
    }
}

/** The generated bind(View) of the binding class [T]. */
inline fun <reified T : ViewBinding> bindingBinder(): (View) -> T {
    val bindMethod = T::class.java.getMethod("bind", View::class.java)
    return { view -> bindMethod.invoke(null, view) as T }
}

object ViewBindingDelegates {
    inline fun <F : Fragment, reified T : ViewBinding> viewBinding(layoutId: Int): ViewBindingProperty<F, T> =
        ViewBindingProperty(layoutId, bindingBinder())
}

inline fun <reified T : ViewBinding> Fragment.viewBinding(layoutId: Int): ViewBindingProperty<Fragment, T> =
    ViewBindingProperty(layoutId, bindingBinder())
