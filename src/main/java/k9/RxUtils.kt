/*
 * Java-callable wrappers for a CompositeDisposable; clear disposes every held disposable but
 * leaves the composite open for new ones.
 */
package k9

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

object RxUtils {
    @JvmStatic
    fun add(disposables: CompositeDisposable, disposable: Disposable) {
        disposables.add(disposable)
    }

    @JvmStatic
    fun clear(disposables: CompositeDisposable) {
        disposables.clear()
    }
}
