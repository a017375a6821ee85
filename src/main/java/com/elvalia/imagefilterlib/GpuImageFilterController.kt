/*
 * Turns a StateData into a chain of pixel passes, each wrapped as a GPUImageFilter. createFilter
 * collects the passes in a fixed order, and FilterGroup feeds each pass the bitmap the previous
 * one produced. Colour effects, the adjust sliders and the filter presets, are 4x5 ColorMatrix
 * arrays that ColorMatrixFilter applies to every pixel. Glitch and overlay passes rewrite the
 * pixel arrays directly. Each pass reads its input bitmap and writes a new ARGB_8888 bitmap, so
 * earlier results are left as they were.
 */
package com.elvalia.imagefilterlib

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorMatrix
import com.elvalia.imagefilterlib.ui.FilterItem
import com.elvalia.imagefilterlib.ui.FilterItems
import com.elvalia.imagefilterlib.ui.FilterValue
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

/**
 * Builds the filter for a state: adjust, then the filter, the glitch and the overlay, each at the
 * strength of its item's progress. Every filter works on the bitmap's pixels.
 */
class GpuImageFilterController(private val context: Context) {

    fun createFilter(imageFilterState: ImageFilterState): GPUImageFilter? = createFilter(imageFilterState.stateData)

    fun createFilter(stateData: StateData): GPUImageFilter? {
        val filters = mutableListOf<GPUImageFilter>()
        // Adjust is skipped entirely when every adjust item sits at its middle value, since
        // adjustMatrix then returns null.
        adjustMatrix(stateData.adjustItems)?.let { filters.add(ColorMatrixFilter(it)) }
        stateData.filterItem?.let { filters.add(ColorMatrixFilter(filterMatrix(it))) }
        // Glitch and overlay passes get only the id and a 0..1 strength, not a matrix; the id
        // picks the effect inside the pass.
        stateData.glitchItem?.let { filters.add(GlitchFilter(it.id, strength(it))) }
        stateData.overlayItem?.let { filters.add(OverlayFilter(it.id, strength(it))) }
        // Absent selections add no pass; with nothing selected the list is empty and the fold
        // returns the base result of super.applyTo.
        return FilterGroup(filters)
    }

    /**
     * Maps progress 0..100 to 0..1; items whose value is not a Progress, such as invert with None,
     * count as 100 and so always run at full strength.
     */
    private fun strength(item: FilterItem): Float =
        ((item.filterValue as? FilterValue.Progress)?.progress ?: 100) / 100f

    private fun filterMatrix(item: FilterItem): ColorMatrix {
        // Unknown ids fall to an identity matrix, which leaves pixels unchanged at any strength.
        val preset = when (item.id) {
            "mono" -> ColorMatrix().apply { setSaturation(0f) }
            "sepia" -> ColorMatrix(floatArrayOf(
                0.393f, 0.769f, 0.189f, 0f, 0f,
                0.349f, 0.686f, 0.168f, 0f, 0f,
                0.272f, 0.534f, 0.131f, 0f, 0f,
                0f, 0f, 0f, 1f, 0f,
            ))
            "cool" -> ColorMatrix().apply { setScale(0.8f, 1f, 1.1f, 1f) }
            "invert" -> ColorMatrix(floatArrayOf(
                -1f, 0f, 0f, 0f, 255f,
                0f, -1f, 0f, 0f, 255f,
                0f, 0f, -1f, 0f, 255f,
                0f, 0f, 0f, 1f, 0f,
            ))
            "noir" -> ColorMatrix().apply {
                // postConcat applies the contrast after the desaturation, so noir turns grey first
                // and is then pushed away from mid grey by factor 1.6.
                setSaturation(0f)
                postConcat(contrastMatrix(1.6f))
            }
            else -> ColorMatrix()
        }
        // Intensity blends the identity (0) into the full preset (100).
        val t = strength(item)
        val identity = ColorMatrix().array
        val full = preset.array
        // Each of the 20 entries is interpolated linearly, offsets included; for sepia at progress
        // 50, t is 0.5 and the first entry becomes 1 + (0.393 − 1) × 0.5 = 0.6965.
        return ColorMatrix(FloatArray(20) { identity[it] + (full[it] - identity[it]) * t })
    }

    private fun adjustMatrix(adjustItems: List<FilterItem>): ColorMatrix? {
        val matrix = ColorMatrix()
        var changed = false
        for (item in adjustItems) {
            // Items without a Progress value are skipped and cannot mark the matrix as changed.
            val progress = (item.filterValue as? FilterValue.Progress)?.progress ?: continue
            // The middle value means untouched, so it neither alters the matrix nor sets changed.
            if (progress == FilterItems.ADJUST_DEFAULT) continue
            changed = true
            // -1..1 around the middle of the seek bar
            val v = (progress - FilterItems.ADJUST_DEFAULT) / FilterItems.ADJUST_DEFAULT.toFloat()
            // Each item is composed after the ones before it in list order; with v = 0.5,
            // brightness adds 50 to each channel, contrast scales by 1.4 and saturation by 1.5. An
            // unknown id only sets changed.
            when (item.id) {
                "brightness" -> matrix.postConcat(ColorMatrix(floatArrayOf(
                    1f, 0f, 0f, 0f, v * 100f,
                    0f, 1f, 0f, 0f, v * 100f,
                    0f, 0f, 1f, 0f, v * 100f,
                    0f, 0f, 0f, 1f, 0f,
                )))
                "contrast" -> matrix.postConcat(contrastMatrix(1f + v * 0.8f))
                "saturation" -> matrix.postConcat(ColorMatrix().apply { setSaturation(1f + v) })
            }
        }
        // Null tells createFilter to add no adjust pass.
        return if (changed) matrix else null
    }

    private fun contrastMatrix(c: Float): ColorMatrix {
        // The offset keeps mid grey fixed: 128 × c + 128 × (1 − c) = 128. For c = 1.6 the offset
        // is −76.8, so dark values fall and light ones rise.
        val offset = 128f * (1f - c)
        return ColorMatrix(floatArrayOf(
            c, 0f, 0f, 0f, offset,
            0f, c, 0f, 0f, offset,
            0f, 0f, c, 0f, offset,
            0f, 0f, 0f, 1f, 0f,
        ))
    }

    /** A filter that rewrites the ARGB pixels of a copy of the image. */
    abstract class PixelFilter : GPUImageFilter() {
        /**
         * Reads the pixels as packed ARGB ints in rows of stride w and puts the result of process
         * into a new bitmap of the same size, so process must return w × h values.
         */
        override fun applyTo(source: Bitmap): Bitmap {
            val w = source.width
            val h = source.height
            val pixels = IntArray(w * h)
            source.getPixels(pixels, 0, w, 0, 0, w, h)
            val result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            result.setPixels(process(pixels, w, h), 0, w, 0, 0, w, h)
            return result
        }

        abstract fun process(pixels: IntArray, w: Int, h: Int): IntArray
    }

    class FilterGroup(private val filters: List<GPUImageFilter>) : GPUImageFilter() {
        /**
         * Each filter receives the previous output, so list order is the order in which the
         * effects stack.
         */
        override fun applyTo(source: Bitmap): Bitmap =
            filters.fold(super.applyTo(source)) { bitmap, filter -> filter.applyTo(bitmap) }
    }

    class ColorMatrixFilter(colorMatrix: ColorMatrix) : PixelFilter() {
        /**
         * Row-major 4x5: entries 0..4 give red, 5..9 green, 10..14 blue and 15..19 alpha.
         */
        private val m = colorMatrix.array

        override fun process(pixels: IntArray, w: Int, h: Int): IntArray {
            for (i in pixels.indices) {
                val c = pixels[i]
                // ushr keeps alpha in 0..255 instead of going negative for opaque pixels.
                val a = c ushr 24
                val r = (c shr 16) and 0xFF
                val g = (c shr 8) and 0xFF
                val b = c and 0xFF
                // Alpha passes through unchanged, because the alpha row 15..19 is never read.
                val nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4])
                val ng = clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9])
                val nb = clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14])
                // Writes back into the same array, which applyTo created for this pass.
                pixels[i] = (a shl 24) or (nr shl 16) or (ng shl 8) or nb
            }
            return pixels
        }
    }

    /** rgbsplit: red and blue taken from pixels shifted apart; slices: bands of rows shifted sideways. */
    class GlitchFilter(private val id: String, private val strength: Float) : PixelFilter() {
        override fun process(pixels: IntArray, w: Int, h: Int): IntArray {
            // At least one pixel; a 400-pixel-wide image at strength 0.5 gets a shift of 400 ×
            // 0.05 × 0.5 = 10.
            val shift = maxOf(1, (w * 0.05f * strength).toInt())
            // A separate output array is used because each pixel reads neighbours that must still
            // hold their input values.
            val out = IntArray(pixels.size)
            for (y in 0 until h) {
                val row = y * w
                for (x in 0 until w) {
                    // Any id other than slices takes the rgbsplit path.
                    out[row + x] = if (id == "slices") {
                        // The height is cut into twelve equal bands and even bands stay in place;
                        // odd bands move by shift × (band % 3 + 1), so band 1 moves 2 × shift,
                        // band 3 moves 1 × shift and band 5 moves 3 × shift.
                        val band = y * 12 / h
                        val dx = if (band % 2 == 0) 0 else shift * (band % 3 + 1)
                        // floorMod wraps pixels pushed past the right edge back in at the left.
                        pixels[row + Math.floorMod(x - dx, w)]
                    } else {
                        // Red comes from shift pixels to the right and blue from shift pixels to
                        // the left, both clamped at the row edges, while alpha and green stay from
                        // the pixel itself.
                        val red = pixels[row + minOf(w - 1, x + shift)] and 0x00FF0000
                        val blue = pixels[row + maxOf(0, x - shift)] and 0x000000FF
                        (pixels[row + x] and 0xFF00FF00.toInt()) or red or blue
                    }
                }
            }
            return out
        }
    }

    /** leak: an orange light fading from the left edge; haze: a white screen over the whole image. */
    class OverlayFilter(private val id: String, private val strength: Float) : PixelFilter() {
        override fun process(pixels: IntArray, w: Int, h: Int): IntArray {
            for (y in 0 until h) {
                for (x in 0 until w) {
                    val i = y * w + x
                    val c = pixels[i]
                    // Any id other than haze is drawn as leak.
                    val haze = id == "haze"
                    // Haze covers the image evenly at half the strength; leak starts at 0.8 ×
                    // strength on the left edge and fades linearly toward zero on the right. At
                    // the default progress 60 that gives 0.3 for haze and 0.48 at the left edge
                    // for leak.
                    val alpha = if (haze) strength * 0.5f else strength * 0.8f * (1f - x.toFloat() / w)
                    val or = 255f
                    val og = if (haze) 255f else 140f
                    val ob = if (haze) 255f else 0f
                    val r = blend((c shr 16) and 0xFF, or, alpha)
                    val g = blend((c shr 8) and 0xFF, og, alpha)
                    val b = blend(c and 0xFF, ob, alpha)
                    // Alpha is kept; only the colour channels are mixed toward the overlay colour.
                    pixels[i] = (c and 0xFF000000.toInt()) or (r shl 16) or (g shl 8) or b
                }
            }
            return pixels
        }

        /**
         * A linear mix: alpha 0 keeps the channel and alpha 1 gives the overlay colour.
         */
        private fun blend(channel: Int, overlay: Float, alpha: Float) = clamp(channel * (1f - alpha) + overlay * alpha)
    }

    companion object {
        /**
         * Shared by the nested passes; it truncates toward zero, then bounds the value to one
         * byte, so −3.7 gives 0 and 300.2 gives 255.
         */
        private fun clamp(value: Float): Int = value.toInt().coerceIn(0, 255)
    }
}
