/*
 * Callback that forwards to CollageFragment.finishSwap for its fragment.
 */
package com.elvalia.collagelib

class FinishSwapCallback(private val fragment: CollageFragment) : Function0<Unit> {

    override fun invoke() {
        CollageFragment.finishSwap(fragment)
    }
}
