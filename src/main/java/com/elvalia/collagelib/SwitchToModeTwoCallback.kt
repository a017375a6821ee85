/*
 * Callback that sets the fragment's mode to 2 through CollageFragment.setMode.
 */
package com.elvalia.collagelib

class SwitchToModeTwoCallback(private val fragment: CollageFragment) : Function0<Unit> {

    override fun invoke() {
        CollageFragment.setMode(fragment, 2)
    }
}
