package com.elvalia.collagelib

class ImitateBitmapWorkerTask2_6(private val fragment: CollageFragment) : Function0<Unit> {

    override fun invoke() {
        // Sets progress to max so the bar shows as full.
        CollageFragment.binding(fragment).progressBar.progress =
            CollageFragment.binding(fragment).progressBar.max
    }
}
