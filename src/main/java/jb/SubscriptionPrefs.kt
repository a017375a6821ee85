/*
 * Keeps two flags in a private SharedPreferences file: the last subscription answer and whether
 * the on-boarding was seen. Each reads false until it is first written.
 */
package jb

import android.content.Context

// What the billing manager last answered, and whether the on-boarding was seen.
object SubscriptionPrefs {
    private const val PREFS = "subscription_prefs"
    private const val KEY_SUBSCRIBED = "KEY_SUBSCRIBED"
    private const val KEY_ONBOARDING_SHOWN = "KEY_ONBOARDING_SHOWN"

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun setSubscribed(context: Context, subscribed: Boolean) {
        // apply() saves in the background, yet isSubscribed sees the new value at once.
        prefs(context).edit().putBoolean(KEY_SUBSCRIBED, subscribed).apply()
    }

    @JvmStatic
    fun isSubscribed(context: Context): Boolean = prefs(context).getBoolean(KEY_SUBSCRIBED, false)

    @JvmStatic
    fun setOnBoardingShown(context: Context) {
        // This only ever writes true, and no method here clears the flag.
        prefs(context).edit().putBoolean(KEY_ONBOARDING_SHOWN, true).apply()
    }

    @JvmStatic
    fun wasOnBoardingShown(context: Context): Boolean = prefs(context).getBoolean(KEY_ONBOARDING_SHOWN, false)
}
