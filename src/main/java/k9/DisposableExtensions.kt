/*
 * Small helpers for adding to a CompositeDisposable, disposing only when not yet disposed, and
 * reading the screen width in pixels.
 */
package k9

import android.content.Context
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun CompositeDisposable.addDisposable(disposable: Disposable) {
  add(disposable)
}

fun Disposable.disposeSafely() {
  if (!isDisposed) dispose()
}

fun Context.getScreenWidth(): Int = resources.displayMetrics.widthPixels
