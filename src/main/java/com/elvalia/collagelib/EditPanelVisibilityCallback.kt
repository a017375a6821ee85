/*
 * Callback that sets the collage fragment's edit panel to the given View visibility constant and,
 * only when that is VISIBLE, selects tab 7.
 */
package com.elvalia.collagelib

import android.view.View

class EditPanelVisibilityCallback(private val fragment: CollageFragment) :
    Function1<Int, Unit> {

    fun applyVisibility(
        visibility: Int
    ) {
        CollageFragment.binding(
            fragment
        ).editPanel.visibility = visibility
        if (visibility == View.VISIBLE) {
            CollageFragment.selectTab(
                fragment,
                7
            )
        }
    }

    override fun invoke(p1: Int) {
        this.applyVisibility(p1)
    }
}
