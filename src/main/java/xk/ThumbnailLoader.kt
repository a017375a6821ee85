package xk

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import com.elvalia.imagesharelib.MimeType
import io.reactivex.Single
import java.io.FileInputStream

/** A loaded thumbnail; bitmap is null when the file could not be read. */
class BitmapResult(val bitmap: Bitmap?)

fun isBitmapValid(bitmap: Bitmap?): Boolean =
  bitmap != null && !bitmap.isRecycled && bitmap.width > 0 && bitmap.height > 0

/** Loads a saved image or a video's first frame, scaled down to about [size] pixels. */
class ThumbnailLoader {

  fun load(path: String, size: Int, mimeType: MimeType): Single<BitmapResult> =
    Single.fromCallable {
      BitmapResult(if (mimeType == MimeType.VIDEO) loadVideoFrame(path, size) else loadImage(path, size))
    }

  private fun loadImage(path: String, size: Int): Bitmap? {
    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    decode(path, options)
    var sampleSize = 1
    while (options.outWidth / (sampleSize * 2) >= size && options.outHeight / (sampleSize * 2) >= size) {
      sampleSize *= 2
    }
    options.inJustDecodeBounds = false
    options.inSampleSize = sampleSize
    return decode(path, options)
  }

  // through a stream: BitmapFactory.decodeFile closes its descriptor in a way the JVM host refuses
  private fun decode(path: String, options: BitmapFactory.Options): Bitmap? =
    FileInputStream(path).use { BitmapFactory.decodeStream(it, null, options) }

  private fun loadVideoFrame(path: String, size: Int): Bitmap? {
    val retriever = MediaMetadataRetriever()
    return try {
      retriever.setDataSource(path)
      val frame = retriever.frameAtTime ?: return null
      val scale = size.toFloat() / maxOf(frame.width, frame.height)
      if (scale >= 1f) frame
      else Bitmap.createScaledBitmap(frame, (frame.width * scale).toInt(), (frame.height * scale).toInt(), true)
    } catch (e: RuntimeException) {
      // a file the platform cannot read as a video
      null
    } finally {
      retriever.release()
    }
  }
}
