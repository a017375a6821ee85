/*
 * Draws two rows: a scrollable strip with the current tab's items and, below it, one label per tab
 * from the tab config. It keeps the latest list state for each tab but redraws the strip only for
 * the visible tab. A tap is compared with the stored selected id to decide between none, select
 * and reselect, and goes to the listener registered for that tab. Taps change no selection here,
 * so the strip updates only when a new list state arrives.
 */
package com.elvalia.imagefilterlib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.elvalia.imagefilterlib.FilterTab
import com.elvalia.imagefilterlib.FilterTabConfig
import com.elvalia.imagefilterlib.R

/**
 * The item strip of the selected tab above the row of tabs. Items and selection come from the view
 * model's list states; taps and seek bar changes go out through the listeners.
 */
class ImageFilterControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val itemsContainer = LinearLayout(context)
    private val tabsContainer = LinearLayout(context)
    /**
     * Latest state per tab; a tab without an entry shows an empty strip.
     */
    private val listStates = mutableMapOf<FilterTab, FilterListViewState>()
    /**
     * updateProgress and render both act on this tab.
     */
    private var currentTab = FilterTab.FILTER

    private var onTabChanged: ((FilterTab) -> Unit)? = null
    /**
     * Callbacks are keyed by tab so the same render and click code serves every tab; a tab with no
     * registered callback ignores that tap.
     */
    private val onSelected = mutableMapOf<FilterTab, (FilterItem) -> Unit>()
    private val onReselected = mutableMapOf<FilterTab, () -> Unit>()
    private val onValueChanged = mutableMapOf<FilterTab, (FilterItem) -> Unit>()
    private val onNoneSelected = mutableMapOf<FilterTab, () -> Unit>()

    init {
        orientation = VERTICAL
        // The strip scrolls sideways inside its own HorizontalScrollView, while the tab labels
        // share the full width below it.
        addView(HorizontalScrollView(context).apply { addView(itemsContainer) })
        addView(tabsContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setFilterTabsConfig(filterTabConfig: FilterTabConfig, selectedTab: FilterTab) {
        // Set without calling onTabChanged, so the listener hears only taps.
        currentTab = selectedTab
        tabsContainer.removeAllViews()
        filterTabConfig.tabs.forEach { tab ->
            tabsContainer.addView(
                label(context.getString(tabTitle(tab)), 0).apply {
                    // The tag lets render mark the label of the current tab as selected.
                    tag = tab
                    setOnClickListener { selectTab(tab) }
                },
                LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f),
            )
        }
        // Redraws the new tab row and the given tab's strip.
        render()
    }

    fun setOnTabChangedListener(listener: (FilterTab) -> Unit) { onTabChanged = listener }

    fun setOnFilterSelectedListener(listener: (FilterItem) -> Unit) { onSelected[FilterTab.FILTER] = listener }
    fun setOnFilterReselectedListener(listener: () -> Unit) { onReselected[FilterTab.FILTER] = listener }
    fun setOnFilterValueChangedListener(listener: (FilterItem) -> Unit) { onValueChanged[FilterTab.FILTER] = listener }
    fun setOnFilterNoneSelectedListener(listener: () -> Unit) { onNoneSelected[FilterTab.FILTER] = listener }

    fun setOnGlitchSelectedListener(listener: (FilterItem) -> Unit) { onSelected[FilterTab.GLITCH] = listener }
    fun setOnGlitchReselectedListener(listener: () -> Unit) { onReselected[FilterTab.GLITCH] = listener }
    fun setOnGlitchValueChangedListener(listener: (FilterItem) -> Unit) { onValueChanged[FilterTab.GLITCH] = listener }
    fun setOnGlitchNoneSelectedListener(listener: () -> Unit) { onNoneSelected[FilterTab.GLITCH] = listener }

    fun setOnOverlaySelectedListener(listener: (FilterItem) -> Unit) { onSelected[FilterTab.OVERLAY] = listener }
    fun setOnOverlayReselectedListener(listener: () -> Unit) { onReselected[FilterTab.OVERLAY] = listener }
    fun setOnOverlayValueChangedListener(listener: (FilterItem) -> Unit) { onValueChanged[FilterTab.OVERLAY] = listener }
    fun setOnOverlayNoneSelectedListener(listener: () -> Unit) { onNoneSelected[FilterTab.OVERLAY] = listener }

    // An adjust item is selected to move its value; there is no "none" among them.
    fun setOnAdjustSelectedListener(listener: (FilterItem) -> Unit) { onSelected[FilterTab.ADJUST] = listener }
    fun setOnAdjustValueChangedListener(listener: (FilterItem) -> Unit) { onValueChanged[FilterTab.ADJUST] = listener }

    fun setFilterListViewState(state: FilterListViewState) = setListState(FilterTab.FILTER, state)
    fun setGlitchListViewState(state: FilterListViewState) = setListState(FilterTab.GLITCH, state)
    fun setOverlayItemViewStateList(state: FilterListViewState) = setListState(FilterTab.OVERLAY, state)
    fun setAdjustListViewState(state: FilterListViewState) = setListState(FilterTab.ADJUST, state)

    /** The seek bar moved: the selected item of the current tab takes the new value. */
    fun updateProgress(progress: Int) {
        // Without a selection in the current tab the change is dropped; on the adjust tab the
        // selection is the item the view model last put in focus.
        val item = selectedItem(currentTab) ?: return
        // withProgress returns the item unchanged when it has no Progress value, so such an item
        // reports its old value.
        onValueChanged[currentTab]?.invoke(item.withProgress(progress))
    }

    fun hasSelectedFilter(): Boolean = selectedItems().isNotEmpty()

    /**
     * Joins ids in tab order, so sepia, rgbsplit and a moved brightness give
     * sepia_rgbsplit_brightness.
     */
    fun getSelectedFiltersCombinedName(): String = selectedItems().joinToString("_") { it.id }

    fun getCurrSelectedTab(): FilterTab = currentTab

    // The chosen filter, glitch and overlay, and the adjust items moved away from their middle.
    private fun selectedItems(): List<FilterItem> =
        listOf(FilterTab.FILTER, FilterTab.GLITCH, FilterTab.OVERLAY).mapNotNull { selectedItem(it) } +
            (listStates[FilterTab.ADJUST]?.items ?: emptyList()).filter {
                (it.filterValue as? FilterValue.Progress)?.progress != FilterItems.ADJUST_DEFAULT
            }

    private fun selectedItem(tab: FilterTab): FilterItem? {
        val state = listStates[tab] ?: return null
        // A null selected id, or one that matches no item, gives null.
        return state.items.firstOrNull { it.id == state.selectedItemId }
    }

    private fun setListState(tab: FilterTab, state: FilterListViewState) {
        listStates[tab] = state
        // States for hidden tabs are only stored, and drawn once their tab is selected.
        if (tab == currentTab) render()
    }

    private fun selectTab(tab: FilterTab) {
        // Tapping the current tab does nothing, so the listener is not called twice.
        if (tab == currentTab) return
        currentTab = tab
        // The strip is redrawn before the listener runs.
        render()
        onTabChanged?.invoke(tab)
    }

    private fun render() {
        for (i in 0 until tabsContainer.childCount) {
            // Compares each label's FilterTab tag with the current tab.
            tabsContainer.getChildAt(i).isSelected = tabsContainer.getChildAt(i).tag == currentTab
        }
        // All item views are rebuilt on every call, and their click lambdas capture this state, so
        // a newer state needs a new render.
        itemsContainer.removeAllViews()
        val tab = currentTab
        // With no state yet the strip stays empty.
        val state = listStates[tab] ?: return
        // Adjust is the only tab without a none entry.
        if (tab != FilterTab.ADJUST) {
            itemsContainer.addView(itemView(context.getString(R.string.imagefilter_none), NONE_COLOR, NONE_TAG, state.selectedItemId == null) {
                // Tapping none while nothing is selected sends nothing.
                if (state.selectedItemId != null) onNoneSelected[tab]?.invoke()
            })
        }
        state.items.forEach { item ->
            val text = if (item.isPro) context.getString(R.string.imagefilter_pro_item, item.id) else item.id
            // The view is tagged with the item id, and the selected id decides its highlight.
            itemsContainer.addView(itemView(text, item.previewColor, item.id, item.id == state.selectedItemId) {
                // Tapping the selected item reports a reselect; any other item reports a selection
                // with the item as listed, including the value it shows.
                if (item.id == state.selectedItemId) onReselected[tab]?.invoke() else onSelected[tab]?.invoke(item)
            })
        }
    }

    private fun itemView(text: String, color: Int, itemTag: String, selected: Boolean, onClick: () -> Unit) =
        label(text, color).apply {
            tag = itemTag
            isSelected = selected
            // the selected item stands out at full strength, the others are dimmed
            alpha = if (selected) 1f else 0.6f
            setOnClickListener { onClick() }
        }

    private fun label(text: String, color: Int) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        minWidth = resources.getDimensionPixelSize(R.dimen.imagefilterItemSize)
        minHeight = resources.getDimensionPixelSize(R.dimen.imagefilterItemSize)
        // Colour 0 means no preview colour and takes the drawable background, as the tab labels
        // do.
        if (color != 0) setBackgroundColor(color) else setBackgroundResource(R.drawable.imagefilter_tab_background)
        setTextColor(0xFFFFFFFF.toInt())
        setShadowLayer(2f, 0f, 0f, 0xFF000000.toInt())
    }

    private fun tabTitle(tab: FilterTab) = when (tab) {
        FilterTab.FILTER -> R.string.imagefilter_tab_filter
        FilterTab.GLITCH -> R.string.imagefilter_tab_glitch
        FilterTab.OVERLAY -> R.string.imagefilter_tab_overlay
        FilterTab.ADJUST -> R.string.imagefilter_tab_adjust
    }

    companion object {
        const val NONE_TAG = "none"
        /**
         * Preview colour of the none entry.
         */
        private const val NONE_COLOR = 0xFF404040.toInt()
    }
}
