/*
 * Wraps a list of PromotedAppItem entries in one data class.
 */
package com.elvalia.homepagelib.promo.model

data class PromotedAppResponse(
    val promotedApps: List<PromotedAppItem>
)
