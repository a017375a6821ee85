/*
 * Singleton error handler that accepts any Throwable and does nothing with it.
 */
package com.elvalia.collagelib

object IgnoreErrorCallback : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        // Do nothing
    }
}
