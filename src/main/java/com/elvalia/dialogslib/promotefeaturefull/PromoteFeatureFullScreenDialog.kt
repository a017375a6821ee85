/*
 * Shows a full-screen pager of promotions with a close button and an action button that moves on.
 * The promotion list travels in the arguments and is read in onCreate, where an activity-scoped
 * PromoteFeatureViewModel is also fetched and started; its state is observed later and drives both
 * the bound layout and whether the dialog can be cancelled. onViewCreated builds the adapter plus
 * per-page colour and caption lists in promotion order, attaches listeners and a page transformer,
 * and starts auto-scrolling, which onDestroy stops. Close and next each record an event, run their
 * optional callback and dismiss.
 */
package com.elvalia.dialogslib.promotefeaturefull

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import g9.ViewBindingDelegates
import g9.ViewBindingProperty
import hc.R
import kc.DialogPromoteFeatureFullBinding
import pc.PromoteFeatureAdapter
import pc.PromoteFeatureFullTracker
import pc.PromoteFeatureState
import pc.PromoteFeatureViewModel
import pc.PromotionActionTextListener
import pc.PromotionAutoScroller
import pc.PromotionPageChangeListener
import pc.PromotionPageTransformer
import tc.PageTransformerHelper

class PromoteFeatureFullScreenDialog : DialogFragment() {

    private val bindingDelegate: ViewBindingProperty<PromoteFeatureFullScreenDialog, DialogPromoteFeatureFullBinding> =
        ViewBindingDelegates.viewBinding(R.layout.dialog_promote_feature_full)

    private val binding by bindingDelegate

    var onNextCallback: (() -> Unit)? = null
    var onCloseCallback: (() -> Unit)? = null

    private val autoScroller = PromotionAutoScroller()

    var promotions: List<PromotionItem>? = null

    var adapter: PromoteFeatureAdapter? = null

    var viewModel: PromoteFeatureViewModel? = null

    //----------------------------------------------------------------------------------------------
    // Listener Calls
    //----------------------------------------------------------------------------------------------


    private fun onStateChanged(state: PromoteFeatureState) {

        binding.state = state
        binding.executePendingBindings()

        // While counting, the dialog cannot be cancelled by back press or outside touch; once
        // skippable it can, and any other state keeps the current setting.
        when (state.showingState) {
            PromotionShowingState.COUNTING -> disableCancelable()
            PromotionShowingState.SKIPPABLE -> enableCancelable()
            else -> {
            }
        }
    }

    private fun notifyClose(view: View) {
        PromoteFeatureFullTracker.trackClose()
        onCloseCallback?.invoke()
        dismissAllowingStateLoss()
    }

    private fun notifyNext(view: View) {
        // The tracked value is the index of the page showing at the moment of the click.
        PromoteFeatureFullTracker.trackNext(binding.viewPagerPromotion.currentItem)
        onNextCallback?.invoke()
        dismissAllowingStateLoss()
    }
    //----------------------------------------------------------------------------------------------
    // Fragment Lifecycle
    //----------------------------------------------------------------------------------------------


    override fun getTheme(): Int {
        return R.style.BaseFullScreenDialogModal
    }

    private fun disableCancelable() {
        isCancelable = false
    }

    private fun enableCancelable() {
        isCancelable = true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // This runs after onViewCreated, so the binding exists when the first state reaches
        // onStateChanged; with a null viewModel nothing is observed.
        viewModel?.state?.observe(this) { onStateChanged(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        promotions = arguments?.getParcelableArrayList<PromotionItem>(KEY_BUNDLE_PROMOTIONS) ?: ArrayList()

        // The view model is scoped to the activity, so the same instance is shared with the
        // activity and any other fragment requesting it there, and it outlives a recreation of
        // this dialog.
        viewModel = ViewModelProvider(requireActivity(), ViewModelProvider.NewInstanceFactory())
            .get<PromoteFeatureViewModel>(PromoteFeatureViewModel::class.java)
        viewModel?.start()


    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onDestroy() {
        autoScroller.detach()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no promotions the pager, colours and captions are all empty and the first caption
        // is never set.
        adapter = PromoteFeatureAdapter(promotions ?: ArrayList())
        binding.viewPagerPromotion.adapter = adapter
        binding.viewPagerPromotion.offscreenPageLimit = 3

        // Colours and captions are built in promotion order, so index i holds the values of the
        // promotion on page i; for example, index 2 is the third promotion.
        val colors = ArrayList<Int>()
        promotions?.forEach {
            colors.add(
                ContextCompat.getColor(
                    binding.root.context,
                    it.colorRes
                )
            )
        }

        val captions = ArrayList<String>()
        promotions?.forEach {
            captions.add(getString(it.textRes))
        }

        binding.viewPagerPromotion.addOnPageChangeListener(
            PromotionPageChangeListener(
                binding.layoutActionButton, colors
            )
        )
        binding.viewPagerPromotion.addOnPageChangeListener(
            PromotionActionTextListener(
                binding.textViewAction, captions
            )
        )
        // Page change listeners are not called for the page shown at start, so the first caption
        // is set directly.
        promotions?.firstOrNull()?.let { binding.textViewAction.setText(getString(it.textRes)) }
        binding.closeButton.setOnClickListener { notifyClose(it) }
        binding.layoutActionButton.setOnClickListener { notifyNext(it) }
        PageTransformerHelper
            .attach(
                binding.viewPagerPromotion,
                PromotionPageTransformer(
                    binding.root.context, AccelerateDecelerateInterpolator()
                )
            )

        // Auto-scrolling is attached only after the adapter, listeners and transformer are in
        // place.
        autoScroller.attach(binding.viewPagerPromotion)
    }

    companion object {
        private const val KEY_BUNDLE_PROMOTIONS = "KEY_BUNDLE_PROMOTIONS"

        fun newInstance(promotions: ArrayList<PromotionItem>) = PromoteFeatureFullScreenDialog().apply {
            arguments = Bundle().apply { putParcelableArrayList(KEY_BUNDLE_PROMOTIONS, promotions) }
        }
    }
}
