/*
 * Small helpers: show and makeVisible both set VISIBLE, runIfNull runs its block only for null,
 * and disposeIfNotDisposed skips a null Disposable.
 */
package extensions

import android.view.View
import io.reactivex.disposables.Disposable
import k9.disposeSafely

fun View.show() {
    visibility = View.VISIBLE
}

fun View.makeVisible() {
    visibility = View.VISIBLE
}

/** Runs [block] only when [value] is null. */
inline fun <T> runIfNull(value: T?, block: () -> Unit) {
    if (value == null) block()
}

fun disposeIfNotDisposed(disposable: Disposable?) {
    disposable?.disposeSafely()
}
