/*
 * Shows a bottom sheet whose positive and close buttons are set up from a parcelable
 * BasicActionDialogConfig, and fills a container with a native ad held by an activity-scoped
 * NativeAdViewModel. newInstance stores the config in the arguments and sets cancelability.
 * onCreate reads the config back, onViewCreated binds it as layout state, and onActivityCreated
 * obtains the view model and requests the ad. Once the dialog is shown, a layout listener and a
 * state callback keep the sheet either fully expanded or hidden, and onPause removes both and then
 * dismisses.
 */
package com.elvalia.dialogslib.nativeadbasic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import basicaction.BasicActionListener
import basicaction.BasicActionState
import basicaction.ConfigUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elvalia.dialogslib.basic.BasicActionDialogConfig
import databinding.DialogNativeAdBasicActionBottomBinding
import nativead.NativeAdViewModel
import dialogslib.R.layout as Layouts
import dialogslib.R.style as Styles
import viewbinding.ViewBindingDelegates

internal class BasicNativeAdActionBottomDialogFragment : BottomSheetDialogFragment() {

    val binding: DialogNativeAdBasicActionBottomBinding by ViewBindingDelegates.viewBinding(
        Layouts.dialog_native_ad_basic_action_bottom
    )
    private lateinit var nativeAdViewModel: NativeAdViewModel
    private var listener: BasicActionListener? = null
    /**
     * Null when the arguments lack the config; then neither button dismisses and the ad uses the
     * default layout.
     */
    private var config: BasicActionDialogConfig? = null

    /**
     * Set only in the show listener and cleared in onPause, so before show and after pause the
     * layout listener and the callback do nothing through their safe calls.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null

    // expands the sheet on layout unless it is being dragged or settling
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        if (bottomSheetBehavior?.state != BottomSheetBehavior.STATE_DRAGGING &&
            bottomSheetBehavior?.state != BottomSheetBehavior.STATE_SETTLING
        ) {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            // A zero peek height leaves nothing of the sheet visible when it is collapsed.
            bottomSheetBehavior?.peekHeight = 0
        }
    }

    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, slideOffset: Float) {}

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Turns a drag down to the collapsed state into hiding, so the sheet never rests half
            // open.
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity, so the ad in the view model outlives this fragment.
        nativeAdViewModel = ViewModelProvider(requireActivity(), ViewModelProvider.NewInstanceFactory())
            .get(NativeAdViewModel::class.java)
        showAdIfReady()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, Styles.LyrebirdBottomDialogTheme)

        config = arguments?.getParcelable("KEY_BUNDLE_BASIC_CONFIG")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding.imageButtonClose.setOnClickListener {
            // Dismisses first only when the config asks for it; the listener is notified either
            // way, so when dismissOnClick is false the sheet stays open after the callback.
            if (config?.dismissOnClick == true) {
                dismissAllowingStateLoss()
            }
            listener?.onNegativeClicked()
        }

        binding.buttonPositive.setOnClickListener {
            if (config?.dismissOnClick == true) {
                dismissAllowingStateLoss()
            }
            listener?.onPositiveClicked()
        }

        // attach the bottom sheet callback once the dialog is shown
        dialog?.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(
                com.google.android.material.R.id.design_bottom_sheet
            )
            if (bottomSheet != null) {
                bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
                bottomSheetBehavior?.addBottomSheetCallback(bottomSheetCallback)
                // Each layout pass of the tree, such as the ad view arriving in containerAd, runs
                // the expand check again.
                binding.imageViewAdSeparator.viewTreeObserver.addOnGlobalLayoutListener(
                    globalLayoutListener
                )
            }
        }

        return binding.root
    }

    override fun onDestroy() {
        listener = null
        // The ad listener captures this fragment's binding and activity, and the view model lives
        // longer than the fragment, so the listener is cleared here.
        nativeAdViewModel.adNativeDialog?.setAdListener(null)

        super.onDestroy()
    }

    override fun onDestroyView() {
        // Detaches any ad view that showAdIfReady placed in the container before the view is torn
        // down.
        binding.containerAd.removeAllViews()
        super.onDestroyView()
    }

    override fun onPause() {
        bottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback)
        bottomSheetBehavior = null
        binding.imageViewAdSeparator.viewTreeObserver.removeOnGlobalLayoutListener(
            globalLayoutListener
        )
        // Pausing the host closes the dialog, so it does not reappear on resume.
        dismissAllowingStateLoss()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // set up state
        binding.state = BasicActionState(config)
        binding.executePendingBindings()
    }

    fun setListener(basicActionDialogFragmentListener: BasicActionListener) {
        listener = basicActionDialogFragmentListener
    }

    /**
     * Needs the view model set in onActivityCreated and a live binding, because both paths target
     * binding.containerAd; the layout comes from ConfigUtils.getNativeAdLayout when a config
     * exists, and otherwise from the app-install layout.
     */
    fun showAdIfReady() {

        // the ad is shown only when it is available and the host is an AppCompatActivity
        if (nativeAdViewModel.adNativeDialog != null && requireActivity() is AppCompatActivity) {
            nativeAdViewModel.adNativeDialog?.setAdListener {
                val adNativeDialog = nativeAdViewModel.adNativeDialog
                if (adNativeDialog != null) {
                    adNativeDialog.showAd(
                        requireActivity() as AppCompatActivity,
                        binding.containerAd,
                        config?.let { ConfigUtils.getNativeAdLayout(it) }
                            ?: Layouts.admob_native_ad_app_install_dialog
                    )
                }
            }
            nativeAdViewModel.adNativeDialog?.loadAndShowAd(
                requireActivity() as AppCompatActivity,
                binding.containerAd,
                config?.let { ConfigUtils.getNativeAdLayout(it) }
                    ?: Layouts.admob_native_ad_app_install_dialog
            )
        }
    }

    companion object {

        fun newInstance(config: BasicActionDialogConfig): BasicNativeAdActionBottomDialogFragment {

            val dialogFragment = BasicNativeAdActionBottomDialogFragment()
            // Cancelability is set on the instance and is not stored in the arguments.
            dialogFragment.isCancelable = ConfigUtils.isCancelable(config)

            val fragmentArguments = Bundle()
            fragmentArguments.putParcelable("KEY_BUNDLE_BASIC_CONFIG", config)

            dialogFragment.arguments = fragmentArguments

            return dialogFragment
        }
    }
}
