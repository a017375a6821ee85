package payment

import android.content.Context

const val PRO_PREFERENCES = "payment"
const val KEY_IS_APP_PRO = "isAppPro"

/** Whether the user owns pro, as the billing side recorded it; false until a purchase is recorded. */
fun isAppPro(context: Context): Boolean =
    context.getSharedPreferences(PRO_PREFERENCES, Context.MODE_PRIVATE).getBoolean(KEY_IS_APP_PRO, false)
