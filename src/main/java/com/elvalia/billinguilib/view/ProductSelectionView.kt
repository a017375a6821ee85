/*
 * Every setProducts call rebuilds all children, one text row per product showing its title and
 * price. A row is marked selected when its product equals the given one.
 */
package com.elvalia.billinguilib.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import ra.R
import ua.Product

// One choice per product; a tap selects it and tells the listener.
class ProductSelectionView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    class Item(val product: Product, val selected: Boolean)

    private var itemSelectedListener: ((Item) -> Unit)? = null

    fun setItemSelectedListener(listener: (Item) -> Unit) {
        itemSelectedListener = listener
    }

    fun setProducts(products: List<Product>, selectedProduct: Product?) {
        removeAllViews()
        for (product in products) {
            // Selection uses Product equality, so a null selectedProduct marks no row.
            val item = Item(product, product == selectedProduct)
            val view = TextView(context)
            view.text = "${product.skuDetail.title} ${product.skuDetail.price}".trim()
            view.setBackgroundResource(R.drawable.paywall_product_background)
            view.isSelected = item.selected
            view.setPadding(24, 24, 24, 24)
            // A click hands back the Item built for that row, with the selected flag it had when
            // built. The highlight only changes when setProducts runs again.
            view.setOnClickListener { itemSelectedListener?.invoke(item) }
            // Width 0 with weight 1 splits the space evenly in a horizontal layout; for example,
            // three products get a third each.
            addView(view, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
