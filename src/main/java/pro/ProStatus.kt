/*
 * Answers whether the user is subscribed by asking SubscriptionPrefs with the given context.
 */
package pro

import android.content.Context
import jb.SubscriptionPrefs

object ProStatus {
    @JvmStatic
    fun isPro(context: Context): Boolean = SubscriptionPrefs.isSubscribed(context)
}
