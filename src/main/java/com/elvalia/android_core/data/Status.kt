/*
 * The three states a Resource can report through its status.
 */
package com.elvalia.android_core.data

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
