/*
 * Logs purchase_done to UXCam with one parameter, launchType, taken from the given launch type.
 */
package wa

import com.elvalia.billinguilib.events.SubscriptionLaunchType
import com.uxcam.UXCam

object PurchaseResultAnalytics {
    fun trackPurchased(launchType: SubscriptionLaunchType) =
        UXCam.logEvent("purchase_done", mapOf("launchType" to launchType.launchType))
}
