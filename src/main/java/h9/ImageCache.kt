package h9

import android.graphics.Bitmap
import android.util.LruCache

// Decoded bitmaps by path, held while the paywall lives.
class ImageCache {
    private val cache = LruCache<String, Bitmap>(4)

    fun get(path: String): Bitmap? = cache.get(path)

    fun put(path: String, bitmap: Bitmap) {
        cache.put(path, bitmap)
    }
}
