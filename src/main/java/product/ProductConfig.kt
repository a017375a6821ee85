package product

import com.elvalia.billinguilib.fragment.purchase.Feature
import ra.R

object ProductConfig {
    // the paywall's cover picture
    val page: Int = R.drawable.paywall_cover

    val pageItems: List<Feature> = listOf(
        Feature(R.drawable.paywall_feature, R.string.paywall_feature_no_ads),
        Feature(R.drawable.paywall_feature, R.string.paywall_feature_all_tools)
    )

    // the products offered when the caller names none
    val productIds: List<String> = listOf("pro_weekly", "pro_yearly")
}
