/*
 * Pairs a cache key with a bitmap callers may replace or clear.
 */
package com.elvalia.photoeditorlib.history.data

import android.graphics.Bitmap

data class CachedData(var bitmap: Bitmap?, val cachedInfo: CachedInfo)
