/*
 * Builds an Observable that, once subscribed, emits loading, then either an error resource or a
 * success holding the filtered bitmap and its file path, and then completes. The work runs inside
 * create, so it runs on the subscribing thread unless the caller sets a scheduler. The filter
 * controller is made once per saver and reused for every save.
 */
package saver

import android.content.Context
import android.graphics.Bitmap
import com.elvalia.imagefilterlib.GpuImageFilterController
import com.elvalia.imagefilterlib.Resource
import com.elvalia.imagefilterlib.StateData
import io.reactivex.Observable
import java.io.File
import java.io.FileOutputStream

/** The filtered bitmap and the JPEG file it was written to. */
data class SavedBitmap(val bitmap: Bitmap?, val filePath: String?)

/** Renders the state's filters on the full bitmap and writes it as a JPEG under files/imagefilter. */
class BitmapSaver(private val context: Context) {

    private val filterController = GpuImageFilterController(context)

    fun saveBitmap(bitmap: Bitmap?, stateData: StateData): Observable<Resource<SavedBitmap>> =
        Observable.create { emitter ->
            emitter.onNext(Resource.loading(null))
            if (bitmap == null) {
                emitter.onNext(Resource.error(IllegalStateException("There is no bitmap to save")))
            } else {
                // When there is no filter for the state, the original bitmap is written unchanged.
                val filtered = filterController.createFilter(stateData)?.applyTo(bitmap) ?: bitmap
                val dir = File(context.filesDir, "imagefilter").apply { mkdirs() }
                val file = File(dir, "filter_${System.currentTimeMillis()}.jpg")
                FileOutputStream(file).use { filtered.compress(Bitmap.CompressFormat.JPEG, 95, it) }
                emitter.onNext(Resource.success(SavedBitmap(filtered, file.absolutePath)))
            }
            // Reached after both branches, because the missing-bitmap error travels as an onNext
            // value, not through onError.
            emitter.onComplete()
        }
}
