package com.elvalia.photoeditorlib.history.data

/** A request whose content can be kept in the editor's history cache. */
interface Cacheable {
    fun toCachedData(): CachedData
}
