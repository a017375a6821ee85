/*
 * Sets a page transformer on a ViewPager without reversing its drawing order.
 */
package tc

import androidx.viewpager.widget.ViewPager

object PageTransformerHelper {
    fun attach(viewPager: ViewPager, transformer: ViewPager.PageTransformer) {
        viewPager.setPageTransformer(false, transformer)
    }
}
