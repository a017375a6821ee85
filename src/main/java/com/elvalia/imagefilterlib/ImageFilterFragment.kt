/*
 * Runs an image filter editing screen. It builds its starting state from a restored bundle or from
 * its creation arguments, then hands that state and the host-supplied bitmap to
 * ImageFilterFragmentViewModel. It redraws the GPU preview, the seek bar and the four item lists
 * whenever the view model's LiveData emit. User input from the controller view and the seek bar
 * goes back into the view model, and the new state returns through the filter-state observer.
 * Apply either returns the unfiltered bitmap at once, shows the rewarded-or-pro panel, or saves
 * the filtered bitmap on an IO thread and reports the result through host callbacks, which the
 * host must set with the setter methods and set again after onDestroyView clears them.
 */
package com.elvalia.imagefilterlib

import analytics.FilterAnalytics
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.elvalia.deeplinklib.model.DeepLinkResult
import com.elvalia.deeplinklib.model.filter.DeepLinkFilterType
import com.elvalia.imagefilterlib.databinding.FragmentImageFilterBinding
import com.elvalia.imagefilterlib.ui.FilterValue
import com.elvalia.imagefilterlib.viewmodel.ImageFilterFragmentViewModel
import com.elvalia.rewardedandplusuilib.ad.RewardManager
import com.elvalia.rewardedandplusuilib.ui.RewardedAndPlusViewModel
import extensions.disposeIfNotDisposed
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import extensions.makeVisible
import extensions.runIfNull
import extensions.show
import kotlinx.coroutines.launch
import payment.isAppPro
import saver.BitmapSaver
import seekbar.SeekBarListener
import util.hide
import util.toFilterTab
import util.toPresetFilterConfig
import viewbinding.inflate

class ImageFilterFragment : Fragment() {

    /**
     * Every view access in this class goes through this binding. Data-binding variables such as
     * progressViewState, filterTabEvent and imageFilterState are pushed with
     * executePendingBindings right after being set, so the layout updates in the same frame.
     */
    private val binding: FragmentImageFilterBinding by inflate(R.layout.fragment_image_filter)

    // callbacks
    private var initialBitmap: Bitmap? = null
    /**
     * Called with the combined name of the selected filters when the user picks the pro option or
     * the rewarded ad reports the second outcome.
     */
    private var onProClickCallback: ((selectedFiltersName: String) -> Unit)? = null
    /**
     * Receives the final bitmap, its file path and the preset config, either after a successful
     * save or directly when no filter is selected.
     */
    private var onApplyCallback: ((applyResult: ApplyResult) -> Unit)? = null
    /**
     * The Boolean is true when the controller view has a selected filter, so the host can decide
     * whether to ask before leaving.
     */
    private var onBackPressedCallback: ((isBackActionHandled: Boolean) -> Unit)? = null
    /**
     * Reports a missing saver, a failed initial bitmap, or a failed save; each of those paths also
     * sets isBackPressBlocked.
     */
    private var onErrorCallback: ((throwable: Throwable) -> Unit)? = null

    // state
    private var saveDisposable: Disposable? = null
    /**
     * Created in onActivityCreated; applyFilterState uses it, so filter-state emissions must not
     * arrive before then.
     */
    private lateinit var gpuImageFilterController: GpuImageFilterController
    /**
     * Set in onCreate and read with !! in onActivityCreated and onViewCreated, so both depend on
     * onCreate having run first. onSaveInstanceState also writes the current tab into it.
     */
    private var savedState: ImageFilterFragmentSavedState? = null
    private lateinit var imageFilterFragmentViewModel: ImageFilterFragmentViewModel
    /**
     * Left null until onActivityCreated; onApplyResultEvent reports an error instead of saving
     * while it is null.
     */
    private var bitmapSaver: BitmapSaver? = null
    private var rewardedAndPlusViewModel: RewardedAndPlusViewModel? = null

    // ui helpers
    private val handler = Handler()
    /**
     * Used only to post the save after a rewarded ad. It is kept apart from handler, and both are
     * cleared in onDestroyView.
     */
    private val rewardHandler = Handler()

    // back key
    private var isBackPressBlocked: Boolean = false

    // -----

    private fun createSavedState(savedInstanceState: Bundle?): ImageFilterFragmentSavedState {
        // A restored bundle wins over the arguments completely. After a process restart, the tab,
        // preset and tab config come from the last onSaveInstanceState, not from newInstance.
        val restoredState = savedInstanceState?.getParcelable<ImageFilterFragmentSavedState>(KEY_FRAGMENT_SAVED_STATE)
        // Each argument falls back to its own default on its own, so a bundle holding only a tab
        // config still gets the FILTER tab and an empty PresetFilterConfig.
        return restoredState ?: run {
            //build selected tab
            val filterTab = (arguments?.getSerializable(BUNDLE_KEY_FILTER_SELECTED_TAB) as? FilterTab) ?: FilterTab.FILTER
            //build preset config
            val presetFilterConfig =
                arguments?.getParcelable<PresetFilterConfig>(BUNDLE_KEY_PRESET_FILTER_CONFIG)
                    ?: PresetFilterConfig()
            //build filterTabConfig
            val filterTabConfig =
                arguments?.getParcelable<FilterTabConfig>(BUNDLE_KEY_FILTER_TAB_CONFIG) ?: FilterTabConfig.createDefault()

            // The image path is null for a fresh screen; the no-filter branch of the apply button
            // passes it on unchanged.
            ImageFilterFragmentSavedState(
                filterTab,
                presetFilterConfig,
                filterTabConfig,
                null,
            )
        }
    }

    /**
     * Runs the save-and-apply flow. It shows the loading state, saves the current bitmap with the
     * current state data off the main thread, and on success hands an ApplyResult to the host. It
     * is reached from the apply button and from a rewarded-ad success.
     */
    private fun onApplyResultEvent() {
        // Drops any earlier save subscription, so a second tap does not deliver two results.
        disposeIfNotDisposed(saveDisposable)

        if (bitmapSaver == null) {
            // From here on the key listener stops consuming back presses. Nothing in this class
            // sets the flag back to false.
            isBackPressBlocked = true
            onErrorCallback?.invoke(RuntimeException("Bitmap saver can not be initialized"))
            return
        }

        // Logs before the save starts, so the event is recorded even if the save later fails.
        FilterAnalytics.logFilterApplied(binding.imageFilterControllerView.getSelectedFiltersCombinedName())

        // Shows progress at once instead of waiting for the saver's first emission.
        binding.progressViewState = ProgressViewState(Resource.loading(null))
        binding.executePendingBindings()

        // The state data comes from binding.imageFilterState, which only the filter-state observer
        // sets; the !! assumes at least one state has been emitted. The saver runs on the IO
        // scheduler and its results arrive on the main thread, where touching the binding is
        // allowed.
        bitmapSaver?.let { saver ->
            saveDisposable = saver.saveBitmap(
                imageFilterFragmentViewModel.getBitmapStateLiveData().value?.bitmap,
                binding.imageFilterState!!.stateData,
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { resource ->
                    if (resource.isLoading()) {
                        // The saver may emit loading more than once; each emission keeps the
                        // progress view shown.
                        binding.progressViewState = ProgressViewState(Resource.loading(null))
                        binding.executePendingBindings()
                    } else if (resource.isSuccess()) {
                        // Progress is cleared before the callback runs, so a host that hides this
                        // fragment does not leave the spinner set.
                        binding.progressViewState = ProgressViewState(null)
                        binding.executePendingBindings()
                        // A success that carries no bitmap or no file path throws here through the
                        // !! operators.
                        onApplyCallback?.invoke(
                            ApplyResult(
                                resource.data!!.bitmap!!,
                                resource.data.filePath!!,
                                imageFilterFragmentViewModel.getPresetFilterConfig(),
                            ),
                        )
                    } else if (resource.isError()) {
                        // A failure wrapped in the resource and an exception from the stream are
                        // handled the same way: clear progress, block back, report.
                        binding.progressViewState = ProgressViewState(null)
                        binding.executePendingBindings()
                        isBackPressBlocked = true
                        onErrorCallback?.invoke(resource.error)
                    }
                },
                { error ->
                    binding.progressViewState = ProgressViewState(null)
                    // Covers errors thrown by the stream itself rather than reported inside a
                    // resource.
                    binding.executePendingBindings()
                    isBackPressBlocked = true
                    onErrorCallback?.invoke(error)
                },
            )
        }
    }

    /**
     * When createFilter returns null, the preview keeps whatever filter it had before.
     */
    private fun applyFilterState(imageFilterState: ImageFilterState) {
        gpuImageFilterController.createFilter(imageFilterState)?.let {
            binding.imageViewFilter.setFilter(it)
        }
    }

    /**
     * Routes the tab through the binding variable; updateSeekBarVisibility later reads it back
     * from binding.filterTabEvent.
     */
    private fun onClickTabEvent(tab: FilterTab) {
        binding.filterTabEvent = FilterTabEvent(tab)
        binding.executePendingBindings()
    }

    /**
     * Only user-started filter, glitch or overlay selections are logged. Programmatic restores and
     * adjust changes produce no event.
     */
    private fun onFilterState(imageFilterState: ImageFilterState) {
        val status = imageFilterState.processStatus
        if ((status is ProcessStatus.FilterSelected && status.fromUser) ||
            (status is ProcessStatus.GlitchSelected && status.fromUser) ||
            (status is ProcessStatus.OverlaySelected && status.fromUser)
        ) {
            // For example, a FilterSelected status with fromUser false, from a preset, logs
            // nothing here.
            FilterAnalytics.logFilterSelected(imageFilterState.selectedFilterName)
        }
    }

    // -----

    fun ImageFilterFragmentSetOnProClickCallback(onProClickCallback: ((selectedFiltersName: String) -> Unit)?) {
        this.onProClickCallback = onProClickCallback
    }

    fun ImageFilterFragmentSetOnApplyCallback(onApplyCallback: ((applyResult: ApplyResult) -> Unit)?) {
        this.onApplyCallback = onApplyCallback
    }

    fun ImageFilterFragmentSetInitialBitmap(initialBitmap: Bitmap?) {
        this.initialBitmap = initialBitmap
    }

    fun ImageFilterFragmentSetOnBackPressedCallback(onBackPressedCallback: ((isHandled: Boolean) -> Unit)?) {
        this.onBackPressedCallback = onBackPressedCallback
    }

    fun ImageFilterFragmentSetOnErrorCallback(onErrorCallback: ((error: Throwable) -> Unit)?) {
        this.onErrorCallback = onErrorCallback
    }

    /**
     * Copies the state's progress into the seek bar only for selection and adjust-value changes.
     * Any other status leaves the bar where it is. The seek bar listener ignores changes that are
     * not from the user, so this write does not loop back into the controller view.
     */
    private fun updateSeekBarProgress(imageFilterState: ImageFilterState) {
        when (imageFilterState.processStatus) {
            is ProcessStatus.FilterSelected,
            ProcessStatus.FilterNoneSelected,
            is ProcessStatus.GlitchSelected,
            ProcessStatus.GlitchNoneSelected,
            is ProcessStatus.OverlaySelected,
            ProcessStatus.OverlayNoneSelected,
            is ProcessStatus.AdjustValueChanged,
            -> {
                // Setting progress from code here is what moves the bar to a newly selected item's
                // stored value.
                binding.seekBar.progress = imageFilterState.progress
            }
            else -> {}
        }
    }

    /**
     * Tab checks come first. On the filter, glitch or overlay tab, the bar shows only when that
     * tab's selected item has a Progress value, and hides otherwise, whatever the process status
     * is.
     */
    private fun updateSeekBarVisibility(processStatus: ProcessStatus, stateData: StateData) {
        // Null before onClickTabEvent has run; then only the process-status branches can apply.
        val selectedTab = binding.filterTabEvent?.filterTab

        // For example, on GLITCH with a glitch item whose value is not Progress, the bar hides
        // even if the status is AdjustValueChanged.
        val visibility = when {
            selectedTab == FilterTab.FILTER && stateData.filterItem?.filterValue is FilterValue.Progress -> View.VISIBLE
            selectedTab == FilterTab.FILTER -> View.GONE
            selectedTab == FilterTab.GLITCH && stateData.glitchItem?.filterValue is FilterValue.Progress -> View.VISIBLE
            selectedTab == FilterTab.GLITCH -> View.GONE
            selectedTab == FilterTab.OVERLAY && stateData.overlayItem?.filterValue is FilterValue.Progress -> View.VISIBLE
            selectedTab == FilterTab.OVERLAY -> View.GONE
            (processStatus is ProcessStatus.AdjustValueChanged && processStatus.hasProgress) -> View.VISIBLE
            (processStatus is ProcessStatus.AdjustSelected && processStatus.hasProgress) -> View.VISIBLE
            (processStatus is ProcessStatus.Initial) -> View.GONE
            else -> null
        }

        // A null result, such as an adjust status without progress, leaves the current visibility
        // unchanged.
        visibility?.let {
            binding.seekBar.visibility = it
        }
    }

    // Fits the filtered image view to the bitmap's aspect ratio once both sizes are known.
    private fun setupBitmapLayoutListener() {
        // The listener stays attached through every layout pass until both the view width and the
        // bitmap are known, then removes itself, so the fit happens once per view.
        binding.imageViewFilter.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val measuredWidth = binding.imageViewFilter.measuredWidth
                val measuredHeight = binding.imageViewFilter.measuredHeight
                // The layout pass can run before onActivityCreated has created the view model; the
                // bitmap is treated as missing until then.
                val bitmap = if (::imageFilterFragmentViewModel.isInitialized) {
                    imageFilterFragmentViewModel.getBitmapStateLiveData().value?.bitmap
                } else {
                    null
                }
                // With no bitmap the sizes are 0, so the scale below divides by zero; the
                // params.width and bitmap guard keeps that result from being applied.
                val bitmapWidth = (bitmap?.width ?: 0).toFloat()
                val bitmapHeight = (bitmap?.height ?: 0).toFloat()
                val viewWidth = measuredWidth.toFloat()
                val viewHeight = measuredHeight.toFloat()
                // Takes the smaller ratio so the whole bitmap fits. For example, a 1080×1920 view
                // and a 2000×1000 bitmap give min(0.54, 1.92) = 0.54, a 1080×540 image area.
                val scale = Math.min(viewWidth / bitmapWidth, viewHeight / bitmapHeight)
                val params = RelativeLayout.LayoutParams(measuredWidth, measuredHeight)
                // Continuing the example: (1080 − 1080) / 2 = 0 on each side horizontally, and
                // (1920 − 540) / 2 = 690 on top and bottom.
                val horizontalMargin = ((viewWidth - bitmapWidth * scale) / 2).toInt()
                params.leftMargin = horizontalMargin
                params.rightMargin = horizontalMargin
                val verticalMargin = ((viewHeight - scale * bitmapHeight) / 2).toInt()
                params.topMargin = verticalMargin
                params.bottomMargin = verticalMargin
                // A zero measured width means layout has not happened yet, so the listener waits
                // for a later pass.
                if (params.width != 0 && bitmap != null) {
                    binding.imageViewFilter.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    binding.imageViewFilter.layoutParams = params
                    binding.imageViewFilter.requestLayout()
                    binding.imageViewFilter.invalidate()
                }
            }
        })
    }

    // -----

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The rewarded/pro view model is scoped to this fragment and given this library's feature
        // name before any refresh.
        rewardedAndPlusViewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(RewardedAndPlusViewModel::class.java)
        rewardedAndPlusViewModel!!.setFeatureName("imagefilterlib")

        viewLifecycleOwner.lifecycleScope.launch {
            // The block restarts on every resume, so the rewarded/pro state is refreshed each time
            // the screen comes back.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                rewardedAndPlusViewModel?.refresh()
            }
        }

        gpuImageFilterController = GpuImageFilterController(requireContext().applicationContext)

        imageFilterFragmentViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application),
        ).get(ImageFilterFragmentViewModel::class.java)

        // Loaded shows the same bitmap in the GPU view and in the plain view used by the compare
        // buttons. Failed blocks back and reports an error.
        imageFilterFragmentViewModel.getBitmapStateLiveData().observe(viewLifecycleOwner) {
            when (it) {
                is ImageFilterBitmapState.Loaded -> {
                    binding.imageViewFilter.setImage(it.loadedBitmap)
                    binding.imageViewOriginal.setImageBitmap(it.loadedBitmap)
                }
                ImageFilterBitmapState.Failed -> {
                    isBackPressBlocked = true
                    onErrorCallback?.invoke(Throwable("initial bitmap can not be created"))
                }
                ImageFilterBitmapState.Loading -> {}
            }
        }

        // Needs initialBitmap to have been set by the host before this point and savedState from
        // onCreate.
        imageFilterFragmentViewModel.initialize(initialBitmap, savedState!!)

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Flushes any binding changes made while the screen was paused.
                binding.executePendingBindings()
            }
        }

        // Main render path. It applies the GPU filter, tells the rewarded/pro model whether a pro
        // item is selected, logs the selection, and updates the seek bar before storing the state
        // in the binding. updateSeekBarVisibility reads the tab from the binding, not from this
        // state.
        imageFilterFragmentViewModel.getImageFilterStateLiveData().observe(viewLifecycleOwner) { state ->
            applyFilterState(state!!)

            rewardedAndPlusViewModel?.setProItemSelected(state.hasProItem)
            onFilterState(state)

            updateSeekBarProgress(state)
            updateSeekBarVisibility(state.processStatus, state.stateData)

            binding.imageFilterState = state
            binding.executePendingBindings()
        }

        imageFilterFragmentViewModel.getFilterListViewStateLiveData().observe(viewLifecycleOwner) {
            // Each list observer forwards its view state to the controller view; the !! assumes
            // the view model never emits null.
            binding.imageFilterControllerView.setFilterListViewState(it!!)
            binding.executePendingBindings()
        }

        imageFilterFragmentViewModel.getGlitchListViewStateLiveData().observe(viewLifecycleOwner) {
            binding.imageFilterControllerView.setGlitchListViewState(it!!)
            binding.executePendingBindings()
        }

        imageFilterFragmentViewModel.getOverlayListViewStateLiveData().observe(viewLifecycleOwner) {
            binding.imageFilterControllerView.setOverlayItemViewStateList(it!!)
            binding.executePendingBindings()
        }

        imageFilterFragmentViewModel.getAdjustListViewStateLiveData().observe(viewLifecycleOwner) {
            binding.imageFilterControllerView.setAdjustListViewState(it!!)
            binding.executePendingBindings()
        }

        // Created last, so an apply tap before onActivityCreated finishes finds it null and takes
        // the error path.
        bitmapSaver = BitmapSaver(requireActivity().applicationContext)

        // Remembered across resumes; the loop below refreshes only when the pro status changes
        // between resumes, for example after a purchase made elsewhere.
        var previouslyIsAppPro = isAppPro(requireContext().applicationContext)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                val isPro = isAppPro(requireContext().applicationContext)
                if (isPro != previouslyIsAppPro) {
                    previouslyIsAppPro = isPro
                    rewardedAndPlusViewModel?.refresh()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built here so it exists before both onViewCreated and onActivityCreated read it.
        savedState = createSavedState(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Registered before the view is attached, so the first layout pass already triggers it.
        setupBitmapLayoutListener()
        binding.root.isFocusableInTouchMode = true
        // The root takes focus so the key listener installed below receives the back key.
        binding.root.requestFocus()
        setupBackKeyListener()

        return binding.root
    }

    private fun removeBackKeyListener() {
        // Uses the same 300 ms delay and handler as setupBackKeyListener. Posts with equal delay
        // run in order, so a hide followed quickly by a show removes the old listener before the
        // new one is installed.
        handler.postDelayed({
            binding.root.setOnKeyListener(null)
        }, 300L)
    }

    private fun setupBackKeyListener() {
        // Installed after a 300 ms delay, so a back press in that window is not seen by this
        // listener.
        handler.postDelayed({
            binding.root.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN && !isBackPressBlocked) {
                    if (binding.imageFilterControllerView.hasSelectedFilter()) {
                        onBackPressedCallback?.invoke(true)
                    } else {
                        onBackPressedCallback?.invoke(false)
                    }
                    true
                } else {
                    false
                }
            }
        }, 300L)
    }

    override fun onDestroyView() {
        // The callbacks are cleared here but not restored. If the view is recreated from the back
        // stack, the host must call the setter methods again.
        rewardHandler.removeCallbacksAndMessages(null)
        onProClickCallback = null
        onApplyCallback = null
        onBackPressedCallback = null
        onErrorCallback = null
        handler.removeCallbacksAndMessages(null)
        // Stops a running save so its result never reaches a destroyed binding.
        disposeIfNotDisposed(saveDisposable)
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A hidden fragment drops its key listener so back presses reach whatever is now shown.
        if (hidden) {
            removeBackKeyListener()
        } else {
            binding.root.isFocusableInTouchMode = true
            binding.root.requestFocus()
            setupBackKeyListener()

            // Returning from the pro or purchase screen re-checks the rewarded/pro state and
            // clears a progress view left from a save.
            rewardedAndPlusViewModel?.refresh()
            binding.progressViewState = ProgressViewState(null)
            binding.executePendingBindings()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Falls back to defaults when the view model is not yet initialized, for example if state
        // is saved very early.
        val currentPresetFilterConfig = getCurrentPresetConfig()
        val currentFilterTabSelectorConfig = if (savedState == null) {
            FilterTabConfig.createDefault()
        } else {
            // Also stores the current tab in savedState as a side effect, so later reads of
            // savedState see it.
            savedState!!.filterTab = binding.imageFilterControllerView.getCurrSelectedTab()
            savedState!!.filterTabConfig
        }
        val currentSelectedTab = if (savedState == null) {
            FilterTab.FILTER
        } else {
            savedState!!.filterTab
        }
        outState.putParcelable(
            KEY_FRAGMENT_SAVED_STATE,
            ImageFilterFragmentSavedState(
                currentSelectedTab,
                currentPresetFilterConfig,
                currentFilterTabSelectorConfig,
                savedState?.savedImagePath,
            ),
        )
        super.onSaveInstanceState(outState)
    }

    private fun getCurrentPresetConfig(): PresetFilterConfig {
        // Guards against a save before onActivityCreated has created the view model.
        return if (::imageFilterFragmentViewModel.isInitialized) {
            imageFilterFragmentViewModel.getPresetFilterConfig()
        } else {
            PresetFilterConfig()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Logs the screen-open event only on a fresh creation, not after a restore.
        runIfNull(savedInstanceState) {
            FilterAnalytics.logFilterScreenOpened()
        }

        binding.progressViewState = ProgressViewState(null)

        // The controller view gets the tab config and the starting tab. onClickTabEvent then sets
        // the binding's tab so the seek bar visibility logic sees it.
        binding.imageFilterControllerView.setFilterTabsConfig(
            savedState!!.filterTabConfig,
            savedState!!.filterTab,
        )
        onClickTabEvent(savedState!!.filterTab)

        with(binding.imageFilterControllerView) {
            // After the view model switches tabs, the bar is moved to the new state's progress.
            // This reads LiveData.value directly, which has to be non-null by then.
            setOnTabChangedListener { tab ->
                onClickTabEvent(tab)
                imageFilterFragmentViewModel.onTabChanged(tab)
                binding.seekBar.progress = imageFilterFragmentViewModel.getImageFilterStateLiveData().value!!.progress
            }
            // Each overlay, filter and glitch item has four listeners: select, reselect, value
            // change and none. Adjust items have only select and value change. All of them forward
            // straight to the view model, whose state comes back through the filter-state
            // observer.
            setOnOverlaySelectedListener { item ->
                imageFilterFragmentViewModel.onOverlaySelected(item)
            }
            setOnOverlayReselectedListener {
                imageFilterFragmentViewModel.onOverlayReselected()
            }
            setOnOverlayValueChangedListener { item ->
                imageFilterFragmentViewModel.onOverlayValueChanged(item)
            }
            setOnOverlayNoneSelectedListener {
                imageFilterFragmentViewModel.onOverlayNoneSelected()
            }

            setOnFilterSelectedListener { item ->
                imageFilterFragmentViewModel.onFilterSelected(item)
            }
            setOnFilterReselectedListener {
                imageFilterFragmentViewModel.onFilterReselected()
            }
            setOnFilterValueChangedListener { item ->
                imageFilterFragmentViewModel.onFilterValueChanged(item)
            }
            setOnFilterNoneSelectedListener {
                imageFilterFragmentViewModel.onFilterNoneSelected()
            }

            setOnGlitchSelectedListener { item ->
                imageFilterFragmentViewModel.onGlitchSelected(item)
            }
            setOnGlitchReselectedListener {
                imageFilterFragmentViewModel.onGlitchReselected()
            }
            setOnGlitchValueChangedListener { item ->
                imageFilterFragmentViewModel.onGlitchValueChanged(item)
            }
            setOnGlitchNoneSelectedListener {
                imageFilterFragmentViewModel.onGlitchNoneSelected()
            }

            setOnAdjustSelectedListener { item ->
                imageFilterFragmentViewModel.onAdjustSelected(item)
            }
            setOnAdjustValueChangedListener { item ->
                imageFilterFragmentViewModel.onAdjustValueChanged(item)
            }
        }

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBarListener() {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only drags by the user are forwarded; programmatic progress from
                // updateSeekBarProgress is ignored here. requestRender redraws the GPU preview at
                // once.
                if (fromUser) {
                    binding.imageFilterControllerView.updateProgress(progress)
                    binding.imageViewFilter.requestRender()
                }
            }
        })

        // holding shows the original image, releasing shows the filtered one
        binding.compareButton.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    binding.imageViewOriginal.show()
                    binding.imageViewFilter.hide()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    binding.imageViewFilter.makeVisible()
                    binding.imageViewOriginal.hide()
                }
            }
            true
        }

        // Same hold-to-compare behavior as the button, for touches anywhere on the compare layout.
        binding.compareLayout.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    binding.imageViewOriginal.show()
                    binding.imageViewFilter.hide()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    binding.imageViewFilter.makeVisible()
                    binding.imageViewOriginal.hide()
                }
            }
            true
        }

        // apply button
        binding.applyButton.setOnClickListener {
            // With no filter selected nothing is saved: the host gets the loaded bitmap, the
            // stored path, which may be null, and an empty preset.
            if (!binding.imageFilterControllerView.hasSelectedFilter()) {
                FilterAnalytics.logFilterApplied(binding.imageFilterControllerView.getSelectedFiltersCombinedName())
                onApplyCallback?.invoke(
                    ApplyResult(
                        imageFilterFragmentViewModel.getBitmapStateLiveData().value?.bitmap,
                        savedState?.savedImagePath,
                        PresetFilterConfig(),
                    ),
                )
            } else {
                // The rewarded/pro panel is shown instead of saving when the rewarded/pro view
                // model asks for it; the save then runs only after a rewarded-ad success.
                if (rewardedAndPlusViewModel?.shouldShow(it.context?.applicationContext) == true) {
                    binding.rewardedAndPlusView.show()
                } else {
                    onApplyResultEvent()
                }
            }
        }

        // cancel button
        binding.cancelButton.setOnClickListener {
            // With a filter selected the host is asked to decide, and back stays enabled. With
            // none, back presses stop being consumed as well.
            if (binding.imageFilterControllerView.hasSelectedFilter()) {
                onBackPressedCallback?.invoke(true)
            } else {
                isBackPressBlocked = true
                onBackPressedCallback?.invoke(false)
            }
        }

        // Passes the combined filter name so the host can tie the pro purchase to what the user
        // picked.
        binding.rewardedAndPlusView.setOnProHolderClicked {
            onProClickCallback?.invoke(binding.imageFilterControllerView.getSelectedFiltersCombinedName())
        }

        binding.rewardedAndPlusView.setOnRewardedHolderClicked {
            activity?.let { fragmentActivity ->
                RewardManager.showRewardedAd(
                    "imagefilterlib",
                    fragmentActivity,
                    {
                        // The save is posted on rewardHandler, which onDestroyView clears; a reward
                        // that comes after the view is gone drops it here.
                        if (view != null) {
                            rewardHandler.post { onApplyResultEvent() }
                        }
                    },
                    {
                        // Takes the same path as the pro holder click.
                        onProClickCallback?.invoke(binding.imageFilterControllerView.getSelectedFiltersCombinedName())
                    },
                )
            }
        }
    }

    // -----

    companion object {

        /**
         * Bundle keys shared by the factory methods and createSavedState; renaming one side
         * without the other makes that argument fall back to its default.
         */
        private const val KEY_FRAGMENT_SAVED_STATE = "KEY_FRAGMENT_SAVED_STATE"
        private const val BUNDLE_KEY_FILTER_TAB_CONFIG = "BUNDLE_KEY_FILTER_TAB_CONFIG"
        private const val BUNDLE_KEY_PRESET_FILTER_CONFIG = "BUNDLE_KEY_PRESET_FILTER_CONFIG"
        private const val BUNDLE_KEY_FILTER_SELECTED_TAB = "BUNDLE_KEY_FILTER_SELECTED_TAB"

        /**
         * Builds the preset and the starting tab from the deep link data itself, while newInstance
         * takes them from separate arguments.
         */
        fun newInstanceFromDeepLink(
            filterTabConfig: FilterTabConfig,
            presetFilterDeepLinkResult: DeepLinkResult.FilterDeepLinkData,
        ): ImageFilterFragment {
            val fragment = ImageFilterFragment()
            val bundle = Bundle()
            bundle.putParcelable(BUNDLE_KEY_FILTER_TAB_CONFIG, filterTabConfig)
            bundle.putParcelable(BUNDLE_KEY_PRESET_FILTER_CONFIG, presetFilterDeepLinkResult.toPresetFilterConfig())
            bundle.putSerializable(BUNDLE_KEY_FILTER_SELECTED_TAB, presetFilterDeepLinkResult.filterType.toFilterTab())
            fragment.arguments = bundle
            return fragment
        }

        /**
         * The tab is derived from filterType through toFilterTab and stored as a Serializable,
         * which createSavedState reads back with a safe cast.
         */
        fun newInstance(
            filterTabConfig: FilterTabConfig,
            filterType: DeepLinkFilterType,
            presetFilterConfig: PresetFilterConfig,
        ): ImageFilterFragment {
            val fragment = ImageFilterFragment()
            val bundle = Bundle()
            bundle.putParcelable(BUNDLE_KEY_FILTER_TAB_CONFIG, filterTabConfig)
            bundle.putParcelable(BUNDLE_KEY_PRESET_FILTER_CONFIG, presetFilterConfig)
            bundle.putSerializable(BUNDLE_KEY_FILTER_SELECTED_TAB, filterType.toFilterTab())
            fragment.arguments = bundle
            return fragment
        }
    }
}
