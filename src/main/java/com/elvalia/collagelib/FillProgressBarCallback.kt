/*
 * Callback that fills the fragment's progress bar by setting its progress to its max.
 */
package com.elvalia.collagelib

class FillProgressBarCallback(private val fragment: CollageFragment) : Function0<Unit> {

    override fun invoke() {
        CollageFragment.binding(fragment).progressBar.progress =
            CollageFragment.binding(fragment).progressBar.max
    }
}
