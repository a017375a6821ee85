// Stand-in for the Play Billing manager (Play Billing can't be had here): it answers unpaid; only a test's own call sets it paid.
package com.elvalia.billinglib

import android.app.Activity
import android.content.Context
import android.widget.Toast
import io.reactivex.Observable
import w9.PurchaseResource
import w9.PurchaseResultData

class BillingManager(private val context: Context) {

    fun isBillingAvailable(): Observable<Boolean> = Observable.just(true)

    // The store's details of the asked products; the stand-in knows no titles or prices.
    fun getSkuDetails(skus: List<String>): Observable<List<SkuDetail>> =
        Observable.just(skus.map { SkuDetail(it, SkuDetail.TYPE_SUBS, it, "") })

    fun isSubscribed(sku: String): Observable<Boolean> = Observable.fromCallable { paid }

    // Emits true for each restored purchase: nothing to restore while unpaid.
    fun restorePurchases(): Observable<Boolean> = Observable.fromCallable { paid }.filter { it }

    fun purchase(activity: Activity, skuDetail: SkuDetail, type: String): Observable<PurchaseResource<PurchaseResultData>> =
        Observable.create { emitter ->
            emitter.onNext(PurchaseResource.loading())
            if (paid) {
                emitter.onNext(PurchaseResource.success(PurchaseResultData(PurchaseResult.PURCHASED)))
            } else {
                // the store's own purchase sheet would tell the user; the stand-in says it with a toast
                activity.runOnUiThread {
                    Toast.makeText(activity, "Purchase did not go through: no store here", Toast.LENGTH_SHORT).show()
                }
                emitter.onNext(PurchaseResource.success(PurchaseResultData(PurchaseResult.ERROR)))
            }
            emitter.onComplete()
        }

    companion object {
        @Volatile
        private var paid = false

        // For tests only: nothing in the app calls it.
        @JvmStatic
        fun setPaidForTest(value: Boolean) {
            paid = value
        }
    }
}
