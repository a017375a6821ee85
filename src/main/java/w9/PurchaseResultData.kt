/*
 * Wraps one billing library PurchaseResult as a plain data holder.
 */
package w9

import com.elvalia.billinglib.PurchaseResult

data class PurchaseResultData(val purchaseResult: PurchaseResult)
