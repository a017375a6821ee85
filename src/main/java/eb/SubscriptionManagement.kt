package eb

import android.content.Intent
import android.net.Uri

object SubscriptionManagement {
    // the store's page where the user manages or cancels the subscription
    fun intent(): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"))
}
