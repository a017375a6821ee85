/*
 * Pairs a billing library SkuDetail with a free-form type string.
 */
package ua

import com.elvalia.billinglib.SkuDetail

data class Product(val skuDetail: SkuDetail, val type: String)
