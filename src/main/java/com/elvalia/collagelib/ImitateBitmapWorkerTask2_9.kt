package com.elvalia.collagelib

class ImitateBitmapWorkerTask2_9(private val fragment: CollageFragment) : Function0<Unit> {

    override fun invoke() {
        // Callback that delegates to CollageFragment.resetFilters.
        CollageFragment.resetFilters(fragment)
    }
}
