/*
 * Models a cache operation's outcome: loading, failed, critically failed, or completed with button
 * state and optional result data.
 */
package com.elvalia.photoeditorlib.history.data

import com.elvalia.photoeditorlib.main.HistoryViewState

sealed class CacheResult {
    fun isLoading() = this == Loading

    data class Completed(
        val historyViewState: HistoryViewState,
        val cacheResultData: CacheResultData?
    ) : CacheResult()

    object Loading : CacheResult()
    object Failed : CacheResult()
    object CriticallyFailed : CacheResult()
}
