package com.elvalia.collagelib

class ImitateBitmapWorkerTask2_8(private val fragment: CollageFragment) : Function0<Unit> {

    override fun invoke() {
        // Callback that switches the fragment to mode 2.
        CollageFragment.setMode(fragment, 2)
    }
}
