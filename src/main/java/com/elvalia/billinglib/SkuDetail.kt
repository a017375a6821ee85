package com.elvalia.billinglib

// A product as the store describes it.
data class SkuDetail(val sku: String, val type: String, val title: String, val price: String) {
    companion object {
        const val TYPE_SUBS = "subs"
    }
}
