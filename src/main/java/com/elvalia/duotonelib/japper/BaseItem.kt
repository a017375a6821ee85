/*
 * Holds one item and converts it into an ItemDataModel, turning its two hex color strings into one
 * ColorMatrixColorFilter. mapTo parses the dark and light strings, builds the filter, and copies
 * the other fields unchanged together with the caller's Origin.
 */
package com.elvalia.duotonelib.japper

import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter

import androidx.annotation.ColorInt

import com.elvalia.duotonelib.model.ItemDataModel
import com.elvalia.duotonelib.model.Origin

data class BaseItem(
    val id: String,
    val iconUrl: String,
    val backgroundData: BackgroundData,
    val duoColorData: DuoColorData,
    val layerData: LayerData
) {

    // Grayscale, then contrast by level, then maps luminance from the dark to the light color.
    private fun duotoneColorFilter(
        @ColorInt dark: Int,
        @ColorInt light: Int,
        level: Float = 0f
    ): ColorFilter {
        // The three luminance weights sum to 1, so white stays 255 and every output channel gets
        // the same gray value.
        val grayscale = ColorMatrix()
        grayscale.set(
            floatArrayOf(
                .2125f, .7154f, .0721f, 0f, 0f,
                .2125f, .7154f, .0721f, 0f, 0f,
                .2125f, .7154f, .0721f, 0f, 0f,
                0f, 0f, 0f, 1f, 0f
            )
        )

        // At level 0 the scale is 1 and the offset (-0.5+0.5)*255 is 0, so this step changes
        // nothing. At level 1 the scale is 2 and the offset is -127.5, stretching values away from
        // 127.5.
        val levels = ColorMatrix()
        levels.set(
            floatArrayOf(
                1 + level, 0f, 0f, 0f, (-.5f * (1 + level) + .5f) * 255,
                0f, 1 + level, 0f, 0f, (-.5f * (1 + level) + .5f) * 255,
                0f, 0f, 1 + level, 0f, (-.5f * (1 + level) + .5f) * 255,
                0f, 0f, 0f, 1f, 0f
            )
        )
        val result = ColorMatrix()

        val r = Color.red(light)
        val g = Color.green(light)
        val b = Color.blue(light)

        val rd = Color.red(dark)
        val gd = Color.green(dark)
        val bd = Color.blue(dark)

        // Every row reads only the red input column, which works because grayscale already made
        // all channels equal. Gray 0 gives the dark color and 255 gives the light one; with black
        // and #FF8000, gray 128 gives R 128, G about 64, B 0.
        val darken = ColorMatrix()
        darken.set(
            floatArrayOf(
                (r - rd) / 255f, 0f, 0f, 0f, rd.toFloat(),
                (g - gd) / 255f, 0f, 0f, 0f, gd.toFloat(),
                (b - bd) / 255f, 0f, 0f, 0f, bd.toFloat(),
                0f, 0f, 0f, 1f, 0f
            )
        )
        // postConcat applies each matrix after the ones already added, so grayscale runs before
        // darken reads its red channel.
        result.postConcat(grayscale)
        result.postConcat(levels)
        result.postConcat(darken)

        return ColorMatrixColorFilter(result)
    }

    /**
     * Uses the default level 0, so the contrast step is identity. Color.parseColor throws
     * IllegalArgumentException on an unparseable string.
     */
    fun mapTo(origin : Origin): ItemDataModel {
        return ItemDataModel(
            id = id,
            iconUrl = iconUrl,
            backgroundData = backgroundData,
            colorFilter = duotoneColorFilter(
                Color.parseColor(duoColorData.darkColor),
                Color.parseColor(duoColorData.lightColor)
            ),
            layerData = layerData,
            origin = origin
        )
    }
}
