/*
 * Holds a feature's icon drawable id and title string id.
 */
package xa

data class FeatureItem(val iconRes: Int, val titleRes: Int)
