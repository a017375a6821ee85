/*
 * Wraps a loading, successful or failed result: success holds data, error holds the Throwable, and
 * loading holds neither. isLoading reads the status only.
 */
package com.elvalia.android_core.data

data class Resource<out T>(val status: Status, val data: T?, val error: Throwable?) {
    val isLoading: Boolean get() = status == Status.LOADING

    companion object {
        fun <T> success(data: T): Resource<T> = Resource(Status.SUCCESS, data, null)
        fun <T> error(error: Throwable): Resource<T> = Resource(Status.ERROR, null, error)
        fun <T> loading(): Resource<T> = Resource(Status.LOADING, null, null)
    }
}
