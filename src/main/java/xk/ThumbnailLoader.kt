package xk

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.elvalia.imagesharelib.MimeType
import imaging.BitmapLoader
import io.reactivex.Single

/** A loaded thumbnail; bitmap is null when the file could not be read. */
class BitmapResult(val bitmap: Bitmap?)

fun isBitmapValid(bitmap: Bitmap?): Boolean =
  bitmap != null && !bitmap.isRecycled && bitmap.width > 0 && bitmap.height > 0

/** Loads a saved image or a video's first frame, scaled down to about [size] pixels. */
class ThumbnailLoader {

  fun load(path: String, size: Int, mimeType: MimeType): Single<BitmapResult> =
    Single.fromCallable {
      BitmapResult(if (mimeType == MimeType.VIDEO) loadVideoFrame(path, size) else BitmapLoader.load(path, size))
    }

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
