/*
 * Sends purchase open, close and buy-click events to UXCam; only the buy click carries a
 * parameter, the sku.
 */
package wa

import com.uxcam.UXCam

object PurchaseAnalytics {
    fun trackOpen() = UXCam.logEvent("purchase_open", emptyMap<String, String>())

    fun trackClose() = UXCam.logEvent("purchase_close", emptyMap<String, String>())

    fun trackBuyClick(sku: String) = UXCam.logEvent("purchase_buy_click", mapOf("sku" to sku))
}
