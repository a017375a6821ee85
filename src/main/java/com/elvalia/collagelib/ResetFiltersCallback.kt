/*
 * Callback that forwards to CollageFragment.resetFilters for its fragment.
 */
package com.elvalia.collagelib

class ResetFiltersCallback(private val fragment: CollageFragment) : Function0<Unit> {

    override fun invoke() {
        CollageFragment.resetFilters(fragment)
    }
}
