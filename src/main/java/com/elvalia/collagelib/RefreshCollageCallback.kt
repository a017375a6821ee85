/*
 * Callback that forwards to CollageFragment.refreshCollage for its fragment.
 */
package com.elvalia.collagelib

class RefreshCollageCallback(private val fragment: CollageFragment) : Function0<Unit> {

    override fun invoke() {
        CollageFragment.refreshCollage(fragment)
    }
}
