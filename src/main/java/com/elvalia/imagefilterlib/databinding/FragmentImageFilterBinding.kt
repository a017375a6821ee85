/*
 * Gives typed references to the views of the inflated filter screen, each found once by id in
 * bind, plus three state slots the caller assigns. Assigning a slot alone changes nothing on
 * screen.
 */
package com.elvalia.imagefilterlib.databinding

import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.viewbinding.ViewBinding
import com.elvalia.imagefilterlib.FilterTabEvent
import com.elvalia.imagefilterlib.ImageFilterState
import com.elvalia.imagefilterlib.ProgressViewState
import com.elvalia.imagefilterlib.R
import com.elvalia.imagefilterlib.ui.ImageFilterControllerView
import com.elvalia.rewardedandplusuilib.ui.RewardedAndPlusView
import jp.co.cyberagent.android.gpuimage.GPUImageView

/**
 * Binding of fragment_image_filter.xml with its variables: progressViewState shows the progress
 * layout while a save runs; imageFilterState and filterTabEvent are kept for the fragment to read.
 * Like a data binding, variables reach the views on executePendingBindings().
 */
class FragmentImageFilterBinding private constructor(
    private val rootView: View,
    val imageViewFilter: GPUImageView,
    val imageViewOriginal: ImageView,
    val compareLayout: View,
    val compareButton: View,
    val seekBar: SeekBar,
    val imageFilterControllerView: ImageFilterControllerView,
    val cancelButton: View,
    val applyButton: View,
    val rewardedAndPlusView: RewardedAndPlusView,
    val progressLayout: View,
) : ViewBinding {

    /**
     * Null counts as not loading, so the progress layout stays hidden.
     */
    var progressViewState: ProgressViewState? = null
    var imageFilterState: ImageFilterState? = null
    var filterTabEvent: FilterTabEvent? = null

    override fun getRoot(): View = rootView

    fun executePendingBindings() {
        // GONE rather than INVISIBLE, so the hidden layout takes no space; success, error and null
        // all hide it.
        progressLayout.visibility = if (progressViewState?.isVisible() == true) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Static for Java callers; the root must hold every id below, and each is passed in the
         * constructor's order.
         */
        @JvmStatic
        fun bind(rootView: View) = FragmentImageFilterBinding(
            rootView,
            rootView.findViewById(R.id.imageViewFilter),
            rootView.findViewById(R.id.imageViewOriginal),
            rootView.findViewById(R.id.compareLayout),
            rootView.findViewById(R.id.compareButton),
            rootView.findViewById(R.id.seekBar),
            rootView.findViewById(R.id.imageFilterControllerView),
            rootView.findViewById(R.id.cancelButton),
            rootView.findViewById(R.id.applyButton),
            rootView.findViewById(R.id.rewardedAndPlusView),
            rootView.findViewById(R.id.progressLayout),
        )
    }
}
