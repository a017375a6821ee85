/*
 * Reports the paywall opening and closing to UXCam, each event carrying the launch type's
 * launchType value under the key launchType.
 */
package cb

import com.elvalia.billinguilib.events.SubscriptionLaunchType
import com.uxcam.UXCam

object SubscriptionAnalytics {
    fun trackOpen(launchType: SubscriptionLaunchType) =
        UXCam.logEvent("subscription_open", mapOf("launchType" to launchType.launchType))

    fun trackClose(launchType: SubscriptionLaunchType) =
        UXCam.logEvent("subscription_close", mapOf("launchType" to launchType.launchType))
}
