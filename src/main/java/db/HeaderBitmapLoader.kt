/*
 * Reads the two header pictures named in a SubscriptionUIConfig, preferring ImageCache over
 * decoding the file, and reports them as a Resource stream.
 */
package db

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.elvalia.android_core.data.Resource
import com.elvalia.billinguilib.fragment.SubscriptionUIConfig
import h9.ImageCache
import io.reactivex.Observable

data class HeaderBitmaps(val originalBitmap: Bitmap, val filteredBitmap: Bitmap)

// Loads the caller's before/after pictures for the paywall header; without them the cover shows.
class HeaderBitmapLoader(private val imageCache: ImageCache) {

    /**
     * Emits loading first, then a single success or error. The decoding runs in the callable on
     * subscription, on whatever thread the subscriber chooses.
     */
    fun loadHeaderBitmap(config: SubscriptionUIConfig?): Observable<Resource<HeaderBitmaps>> =
        Observable.fromCallable<Resource<HeaderBitmaps>> {
            val original = config?.originalImagePath?.let { load(it) }
            val filtered = config?.filteredImagePath?.let { load(it) }
            if (original != null && filtered != null) {
                Resource.success(HeaderBitmaps(original, filtered))
            } else {
                // A null config, a missing path or a file that fails to decode gives this error,
                // even when the other picture loaded.
                Resource.error(IllegalStateException("no header pictures"))
            }
        }.startWith(Resource.loading())

    /**
     * Only a successfully decoded bitmap goes into the cache; a failed decode returns null and
     * caches nothing.
     */
    private fun load(path: String): Bitmap? =
        imageCache.get(path) ?: BitmapFactory.decodeFile(path)?.also { imageCache.put(path, it) }
}
