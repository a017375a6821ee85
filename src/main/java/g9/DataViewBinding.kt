package g9

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * A written-out binding of a layout with variables: setting one schedules the views' update for
 * the next frame, executePendingBindings applies it at once.
 */
abstract class DataViewBinding(private val rootView: View) : ViewBinding {

    private var pending = false

    override fun getRoot(): View = rootView

    protected fun invalidate() {
        if (!pending) {
            pending = true
            rootView.post { executePendingBindings() }
        }
    }

    fun executePendingBindings() {
        if (pending) {
            pending = false
            executeBindings()
        }
    }

    protected abstract fun executeBindings()
}
