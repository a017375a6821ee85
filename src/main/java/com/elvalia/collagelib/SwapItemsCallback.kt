/*
 * Callback that swaps two entries in the fragment's filter config list, then turns swap mode off
 * in the fragment, the collage view and the overlay.
 */
package com.elvalia.collagelib

import android.view.View

class SwapItemsCallback(private val fragment: CollageFragment) : Function2<Int, Int, Unit> {

    fun swapItems(currentIndex: Int, targetIndex: Int) {
        // The current entry is held aside so it can go into targetIndex after that slot's entry
        // moves; for example [A, B] with 0 and 1 becomes [B, A].
        val newTarget =
            CollageFragment.filterConfigs(
                fragment
            )[currentIndex]
        CollageFragment.filterConfigs(
            fragment
        )[currentIndex] =
            CollageFragment.filterConfigs(fragment)[targetIndex]
        CollageFragment.filterConfigs(
            fragment
        )[targetIndex] = newTarget
        // Swap state is cleared on all three holders; the view is skipped if null, and INVISIBLE
        // keeps the overlay's layout space.
        CollageFragment.setSwapActive(
            fragment,
            false
        )
        val collageView = CollageFragment.collageView(fragment)
        collageView?.setSwapMode(false)
        CollageFragment.binding(
            fragment
        ).swapOverlay.visibility = View.INVISIBLE
    }

    override fun invoke(p1: Int, p2: Int) {
        this.swapItems(p1, p2)
    }
}
