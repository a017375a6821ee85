package viewbinding

import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A fragment's binding: the layout is inflated on first use (in onCreateView) and bound with the
 * binding class's static bind(View); it is dropped when the fragment's view is destroyed.
 */
inline fun <reified T : ViewBinding> Fragment.inflate(@LayoutRes layoutId: Int): ReadOnlyProperty<Fragment, T> =
    InflateBindingDelegate(this, layoutId) { view ->
        T::class.java.getMethod("bind", View::class.java).invoke(null, view) as T
    }

class InflateBindingDelegate<T : ViewBinding>(
    fragment: Fragment,
    @LayoutRes private val layoutId: Int,
    private val bind: (View) -> T,
) : ReadOnlyProperty<Fragment, T> {

    private var binding: T? = null

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                fragment.viewLifecycleOwnerLiveData.observe(fragment) { viewOwner ->
                    viewOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            binding = null
                        }
                    })
                }
            }
        })
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        binding ?: bind(thisRef.layoutInflater.inflate(layoutId, null, false)).also { binding = it }
}
