/*
 * Outcomes of a purchase: bought, already owned, cancelled or failed.
 */
package com.elvalia.billinglib

enum class PurchaseResult {
    PURCHASED,
    ALREADY_HAVE,
    CANCELLED,
    ERROR
}
