package payment

import android.content.Context
import pro.ProStatus

/** Whether the user owns pro, as the paywall records a purchase (ProStatus). */
fun isAppPro(context: Context): Boolean = ProStatus.isPro(context)
