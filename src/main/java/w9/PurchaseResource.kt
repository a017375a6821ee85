/*
 * Pairs a core Status with optional data: success carries data, loading carries null, and
 * isLoading checks only the status.
 */
package w9

import com.elvalia.android_core.data.Status

data class PurchaseResource<out T>(val status: Status, val data: T?) {
    val isLoading: Boolean get() = status == Status.LOADING

    companion object {
        fun <T> success(data: T): PurchaseResource<T> = PurchaseResource(Status.SUCCESS, data)
        fun <T> loading(): PurchaseResource<T> = PurchaseResource(Status.LOADING, null)
    }
}
