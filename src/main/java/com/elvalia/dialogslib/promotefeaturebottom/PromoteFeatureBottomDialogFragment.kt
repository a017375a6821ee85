/*
 * Shows a bottom sheet with rounded top corners that presents one PromoteFeatureItem and a close
 * button. newInstance puts the item into the arguments as a Parcelable. onCreateView copies its
 * title, description, image, colour and label into PromoteFeatureItemData for the layout, rounds
 * the top corners and records a show event. Closing records a close event, informs the listener
 * and dismisses.
 */
package com.elvalia.dialogslib.promotefeaturebottom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.shape.CornerFamily
import g9.ViewBindingDelegates
import g9.ViewBindingProperty
import hc.R
import kc.DialogPromoteFeatureBinding
import oc.PromoteFeatureItemData
import oc.PromoteFeatureListener
import oc.PromoteFeatureTracker

class PromoteFeatureBottomDialogFragment : BottomSheetDialogFragment() {

    private val bindingDelegate: ViewBindingProperty<PromoteFeatureBottomDialogFragment, DialogPromoteFeatureBinding> =
        ViewBindingDelegates.viewBinding(R.layout.dialog_promote_feature)

    private val binding by bindingDelegate

    private var listener: PromoteFeatureListener? = null

    //----------------------------------------------------------------------------------------------
    // Listener Calls
    //----------------------------------------------------------------------------------------------

    private fun notifyClose(view: View) {
        PromoteFeatureTracker.trackClose()
        // The close is tracked before the listener runs, and both the tracking and the dismissal
        // happen even if no listener is set.
        listener?.onClose()
        dismissAllowingStateLoss()
    }


    //----------------------------------------------------------------------------------------------
    // Fragment Lifecycle
    //----------------------------------------------------------------------------------------------


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.LyrebirdBottomDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val item =
            arguments?.getParcelable<PromoteFeatureItem>(KEY_BUNDLE_ACTION_ARRAY)
        // When the arguments hold no item, the binding's item is left unset and only the close
        // button and shape are configured.
        item?.let { binding.item = PromoteFeatureItemData(it.title, it.description, it.imageRes, it.colorRes, it.labelRes) }
        binding.closeButton.setOnClickListener { notifyClose(it) }
        val radius: Float = resources.getDimension(R.dimen.dialog_corner_radius)
        // The builder starts from the current shape, so the other corners and edges keep their
        // settings; only the two top corners get the radius from dialog_corner_radius.
        binding.mainLayout.shapeAppearanceModel = binding.mainLayout.shapeAppearanceModel
            .toBuilder()
            .setTopLeftCorner(CornerFamily.ROUNDED, radius)
            .setTopRightCorner(CornerFamily.ROUNDED, radius)
            .build()

        // This runs whenever the view is created, so a recreated sheet records another show event.
        PromoteFeatureTracker.trackShow()

        return binding.root
    }

    fun setListener(promoteFeatureListener: PromoteFeatureListener) {
        listener = promoteFeatureListener
    }

    companion object {
        private const val KEY_BUNDLE_ACTION_ARRAY = "KEY_BUNDLE_ACTION_ARRAY"

        fun newInstance(item: PromoteFeatureItem) = PromoteFeatureBottomDialogFragment().apply {
            arguments = Bundle().apply { putParcelable(KEY_BUNDLE_ACTION_ARRAY, item) }
        }
    }
}
