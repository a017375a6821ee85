/*
 * Converts billing UI Feature entries to FeatureItems, keeping their order and both resource ids.
 */
package xa

import com.elvalia.billinguilib.fragment.purchase.Feature

object FeatureItemMapper {
    fun map(features: List<Feature>): List<FeatureItem> = features.map { FeatureItem(it.iconRes, it.titleRes) }
}
