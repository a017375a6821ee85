/*
 * Keeps the image, the three chosen items, the adjust values and the adjust item in focus, and
 * hands them to the fragment as LiveData. Each handler replaces stateData with a copied value and
 * then calls publish. publish sends fresh list states for all four tabs, then one ImageFilterState
 * with the cause of the change and the progress for the seek bar. initialize must run first, and
 * it is ignored once a state exists, so a recreated view keeps the selection held here.
 */
package com.elvalia.imagefilterlib.viewmodel

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elvalia.imagefilterlib.FilterTab
import com.elvalia.imagefilterlib.ImageFilterBitmapState
import com.elvalia.imagefilterlib.ImageFilterFragmentSavedState
import com.elvalia.imagefilterlib.ImageFilterState
import com.elvalia.imagefilterlib.PresetFilterConfig
import com.elvalia.imagefilterlib.ProcessStatus
import com.elvalia.imagefilterlib.StateData
import com.elvalia.imagefilterlib.ui.FilterItem
import com.elvalia.imagefilterlib.ui.FilterItems
import com.elvalia.imagefilterlib.ui.FilterListViewState
import com.elvalia.imagefilterlib.ui.FilterValue

/** Holds the image and the selection of every tab; each handler makes the next ImageFilterState. */
class ImageFilterFragmentViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Loading until initialize sets Loaded or Failed.
     */
    private val bitmapStateLiveData = MutableLiveData<ImageFilterBitmapState>(ImageFilterBitmapState.Loading)
    private val imageFilterStateLiveData = MutableLiveData<ImageFilterState?>()
    private val filterListViewStateLiveData = MutableLiveData<FilterListViewState?>()
    private val glitchListViewStateLiveData = MutableLiveData<FilterListViewState?>()
    private val overlayListViewStateLiveData = MutableLiveData<FilterListViewState?>()
    private val adjustListViewStateLiveData = MutableLiveData<FilterListViewState?>()

    /**
     * Replaced as a whole on each change rather than edited in place.
     */
    private var stateData = StateData(adjustItems = FilterItems.adjusts)
    /**
     * The adjust item in focus, kept outside stateData and shown through the adjust list state;
     * null until an adjust item is tapped.
     */
    private var selectedAdjustId: String? = null

    fun getBitmapStateLiveData(): LiveData<ImageFilterBitmapState> = bitmapStateLiveData
    fun getImageFilterStateLiveData(): LiveData<ImageFilterState?> = imageFilterStateLiveData
    fun getFilterListViewStateLiveData(): LiveData<FilterListViewState?> = filterListViewStateLiveData
    fun getGlitchListViewStateLiveData(): LiveData<FilterListViewState?> = glitchListViewStateLiveData
    fun getOverlayListViewStateLiveData(): LiveData<FilterListViewState?> = overlayListViewStateLiveData
    fun getAdjustListViewStateLiveData(): LiveData<FilterListViewState?> = adjustListViewStateLiveData

    /** Takes the image and the preset on the first call; a view recreated later keeps the selection. */
    fun initialize(initialBitmap: Bitmap?, savedState: ImageFilterFragmentSavedState) {
        // A published state means initialize has already run.
        if (imageFilterStateLiveData.value != null) return
        bitmapStateLiveData.value =
            if (initialBitmap != null) ImageFilterBitmapState.Loaded(initialBitmap) else ImageFilterBitmapState.Failed
        val preset = savedState.presetFilterConfig
        // Preset ids are looked up in the catalogue; a null or unknown id leaves that slot at
        // none, and found items start with their default values.
        stateData = stateData.copy(
            filterItem = FilterItems.filters.firstOrNull { it.id == preset.filterId },
            glitchItem = FilterItems.glitches.firstOrNull { it.id == preset.glitchId },
            overlayItem = FilterItems.overlays.firstOrNull { it.id == preset.overlayId },
        )
        // The initial state reports progress 0.
        publish(ProcessStatus.Initial, 0)
    }

    /**
     * Carries only the three chosen ids; adjust values are not part of it.
     */
    fun getPresetFilterConfig() = PresetFilterConfig(
        stateData.filterItem?.id,
        stateData.glitchItem?.id,
        stateData.overlayItem?.id,
    )

    // The progress is the value of the new tab's selected item.
    fun onTabChanged(tab: FilterTab) = publish(
        ProcessStatus.TabChanged,
        when (tab) {
            FilterTab.FILTER -> stateData.filterItem
            FilterTab.GLITCH -> stateData.glitchItem
            FilterTab.OVERLAY -> stateData.overlayItem
            // Adjust uses the item in focus; no item in focus, or an item without Progress, gives
            // 0.
            FilterTab.ADJUST -> stateData.adjustItems.firstOrNull { it.id == selectedAdjustId }
        }?.let { progressOf(it) } ?: 0,
    )

    fun onFilterSelected(item: FilterItem) {
        stateData = stateData.copy(filterItem = item)
        // true marks the selection as made by the user.
        publish(ProcessStatus.FilterSelected(true), progressOf(item))
    }

    /**
     * A reselect changes no data and reports progress 0.
     */
    fun onFilterReselected() = publish(ProcessStatus.Reselected, 0)

    fun onFilterValueChanged(item: FilterItem) {
        stateData = stateData.copy(filterItem = item)
        publish(ProcessStatus.ValueChanged, progressOf(item))
    }

    fun onFilterNoneSelected() {
        stateData = stateData.copy(filterItem = null)
        publish(ProcessStatus.FilterNoneSelected, 0)
    }

    fun onGlitchSelected(item: FilterItem) {
        stateData = stateData.copy(glitchItem = item)
        publish(ProcessStatus.GlitchSelected(true), progressOf(item))
    }

    fun onGlitchReselected() = publish(ProcessStatus.Reselected, 0)

    fun onGlitchValueChanged(item: FilterItem) {
        stateData = stateData.copy(glitchItem = item)
        publish(ProcessStatus.ValueChanged, progressOf(item))
    }

    fun onGlitchNoneSelected() {
        stateData = stateData.copy(glitchItem = null)
        publish(ProcessStatus.GlitchNoneSelected, 0)
    }

    fun onOverlaySelected(item: FilterItem) {
        stateData = stateData.copy(overlayItem = item)
        publish(ProcessStatus.OverlaySelected(true), progressOf(item))
    }

    fun onOverlayReselected() = publish(ProcessStatus.Reselected, 0)

    fun onOverlayValueChanged(item: FilterItem) {
        stateData = stateData.copy(overlayItem = item)
        publish(ProcessStatus.ValueChanged, progressOf(item))
    }

    fun onOverlayNoneSelected() {
        stateData = stateData.copy(overlayItem = null)
        publish(ProcessStatus.OverlayNoneSelected, 0)
    }

    fun onAdjustSelected(item: FilterItem) {
        selectedAdjustId = item.id
        // Throws if the id is not among the adjust items; the stored item gives the progress, so
        // the seek bar shows the value saved for it.
        val current = stateData.adjustItems.first { it.id == item.id }
        publish(ProcessStatus.AdjustSelected(current.filterValue is FilterValue.Progress), progressOf(current))
    }

    fun onAdjustValueChanged(item: FilterItem) {
        // Replaces the item with the same id; an id that is not in the list changes nothing but is
        // still published.
        stateData = stateData.copy(adjustItems = stateData.adjustItems.map { if (it.id == item.id) item else it })
        publish(ProcessStatus.AdjustValueChanged(item.filterValue is FilterValue.Progress), progressOf(item))
    }

    /**
     * A None value reports 0.
     */
    private fun progressOf(item: FilterItem) = (item.filterValue as? FilterValue.Progress)?.progress ?: 0

    // The selected item is shown with its current value.
    private fun listState(items: List<FilterItem>, selected: FilterItem?) =
        FilterListViewState(items.map { if (it.id == selected?.id) selected else it }, selected?.id)

    private fun publish(processStatus: ProcessStatus, progress: Int) {
        val data = stateData
        // Adjust items are left out, so the name and the pro flag reflect only filter, glitch and
        // overlay.
        val selected = listOfNotNull(data.filterItem, data.glitchItem, data.overlayItem)
        // Catalogue items keep their defaults except the selected one, which carries its changed
        // value.
        filterListViewStateLiveData.value = listState(FilterItems.filters, data.filterItem)
        glitchListViewStateLiveData.value = listState(FilterItems.glitches, data.glitchItem)
        overlayListViewStateLiveData.value = listState(FilterItems.overlays, data.overlayItem)
        // The adjust list shows the stored values, not the catalogue defaults.
        adjustListViewStateLiveData.value = FilterListViewState(data.adjustItems, selectedAdjustId)
        // Sent after the list states, so observers of this state find the lists already updated.
        imageFilterStateLiveData.value = ImageFilterState(
            processStatus,
            data,
            selected.joinToString("_") { it.id },
            selected.any { it.isPro },
            progress,
        )
    }
}
