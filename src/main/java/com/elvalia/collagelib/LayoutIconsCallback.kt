/*
 * Callback that, for a layout position, resets the collage adapter's selection to index 0, loads
 * that position's icon set and redraws the list.
 */
package com.elvalia.collagelib

import layouts.CollageLayouts

class LayoutIconsCallback(private val fragment: CollageFragment) :
    Function1<Int, Unit> {

    fun applyLayoutIcons(position: Int) {
        // The adapter is fetched and null-checked before each step, so with no adapter all three
        // steps are skipped.
        val collageAdapter = CollageFragment.collageAdapter(
            fragment
        )
        if (collageAdapter != null) {
            collageAdapter.selectedIndex = 0
        }
        val collageAdapter2 = CollageFragment.collageAdapter(
            fragment
        )
        if (collageAdapter2 != null) {
            // Position is 1-based: position 1 reads icons[0], and position 0 would throw
            // IndexOutOfBoundsException.
            collageAdapter2.setLayoutIcons(CollageLayouts.icons[position - 1])
        }
        val collageAdapter3 = CollageFragment.collageAdapter(
            fragment
        )
        collageAdapter3?.notifyDataSetChanged()
    }

    override fun invoke(p1: Int) {
        this.applyLayoutIcons(p1)
    }
}
