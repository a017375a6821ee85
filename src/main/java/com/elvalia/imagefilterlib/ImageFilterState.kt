package com.elvalia.imagefilterlib

import android.graphics.Bitmap
import com.elvalia.imagefilterlib.ui.FilterItem

/** The selected filter, glitch and overlay (null: none) and the adjust items with their values. */
data class StateData(
    val filterItem: FilterItem? = null,
    val glitchItem: FilterItem? = null,
    val overlayItem: FilterItem? = null,
    val adjustItems: List<FilterItem> = emptyList(),
)

/** What changed last. */
sealed class ProcessStatus {
    object Initial : ProcessStatus()
    object TabChanged : ProcessStatus()
    object Reselected : ProcessStatus()
    object ValueChanged : ProcessStatus()
    data class FilterSelected(val fromUser: Boolean) : ProcessStatus()
    object FilterNoneSelected : ProcessStatus()
    data class GlitchSelected(val fromUser: Boolean) : ProcessStatus()
    object GlitchNoneSelected : ProcessStatus()
    data class OverlaySelected(val fromUser: Boolean) : ProcessStatus()
    object OverlayNoneSelected : ProcessStatus()
    data class AdjustSelected(val hasProgress: Boolean) : ProcessStatus()
    data class AdjustValueChanged(val hasProgress: Boolean) : ProcessStatus()
}

/** One state of the screen: the last change, the selection, and the seek bar value for that change. */
data class ImageFilterState(
    val processStatus: ProcessStatus,
    val stateData: StateData,
    val selectedFilterName: String,
    val hasProItem: Boolean,
    val progress: Int,
)

sealed class ImageFilterBitmapState(open val bitmap: Bitmap? = null) {
    object Loading : ImageFilterBitmapState()
    object Failed : ImageFilterBitmapState()
    data class Loaded(val loadedBitmap: Bitmap) : ImageFilterBitmapState(loadedBitmap)
}

class Resource<out T>(val status: Status, val data: T?, private val throwable: Throwable?) {

    enum class Status { LOADING, SUCCESS, ERROR }

    val error: Throwable
        get() = throwable ?: IllegalStateException("Resource is not an error")

    fun isLoading() = status == Status.LOADING

    fun isSuccess() = status == Status.SUCCESS

    fun isError() = status == Status.ERROR

    companion object {
        fun <T> loading(data: T?) = Resource(Status.LOADING, data, null)

        fun <T> success(data: T) = Resource(Status.SUCCESS, data, null)

        fun <T> error(throwable: Throwable) = Resource<T>(Status.ERROR, null, throwable)
    }
}

/** A running save while its resource is loading; nothing when null. */
data class ProgressViewState(val resource: Resource<Any?>?) {
    fun isVisible() = resource?.isLoading() == true
}

data class FilterTabEvent(val filterTab: FilterTab)
