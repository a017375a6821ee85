/*
 * Shows one feature tile with an optional badge, a title and an image, and reports taps with the
 * bound state. bind stores the state, then fills the badge and title and starts loading images.
 * Image loading runs as a coroutine on the main thread. It is cancelled and relaunched on each
 * bind and each window attach, and cancelled on detach. The click path and the loader share the
 * stored state, so a tap before any bind is dropped.
 */
package com.elvalia.homepagelib.template.internal.ui.widgets.items.features.views

import android.animation.AnimatorInflater
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.elvalia.homepagelib.R
import com.elvalia.homepagelib.template.internal.ui.widgets.items.features.FeatureState
import com.elvalia.homepagelib.template.internal.utils.extensions.loadImage
import databinding.FeatureWidgetStaticImageViewBinding
import extensions.visible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import model.Title
import viewutils.gone

internal class FeatureWidgetStaticImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Binding
    private val binding =
        FeatureWidgetStaticImageViewBinding.inflate(LayoutInflater.from(context), this, true)

    // Coroutine
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Holds the current load, so that starting a new load cancels the previous one first.
     */
    private var imageLoadJob: Job? = null

    // State
    private var state: FeatureState.StaticState? = null

    init {
        binding.container.stateListAnimator =
            AnimatorInflater.loadStateListAnimator(context, R.animator.hpt_item_state_list_animator)
    }

    /**
     * The clicked view is not used. The listener gets the last bound state, and nothing is
     * reported while state is null.
     */
    private fun onItemClick(itemClickListener: (FeatureState) -> Unit, view: View) {
        state?.let { itemClickListener(it) }
    }

    fun bindBadge(badge: FeatureState.Badge?) {
        binding.apply {
            // A null badge hides the view. Otherwise, textColor and backgroundRes are treated as
            // resource ids and resolved against the view's context.
            if (badge == null) {
                textViewBadge.gone()
            } else {
                textViewBadge.visible()
                textViewBadge.text = badge.text
                textViewBadge.setTextColor(
                    ContextCompat.getColor(
                        root.context,
                        badge.textColor
                    )
                )
                textViewBadge.background =
                    ContextCompat.getDrawable(root.context, badge.backgroundRes)
            }
        }
    }

    fun bindTitle(title: Title?) {
        // A null title or any other Title subtype leaves whatever text was set before.
        when (title) {
            is Title.Resource -> {
                binding.textViewTitle.setText(title.value)
            }

            is Title.Text -> {
                binding.textViewTitle.text = title.value
            }

            else -> Unit
        }
    }

    fun startLoadingImages() {
        imageLoadJob?.cancel()
        // With Main.immediate, the body starts at once when called on the main thread. The state
        // field is read when the job runs, so a null state makes the job end without loading.
        imageLoadJob = scope.launch {

            state?.firstImage?.let {
                loadImage(it, context)?.let { result ->
                    result.drawable?.let { drawable -> binding.imageView.setImageDrawable(drawable) }
                }
            }

            // The second image loads after the first one finishes. If it yields a drawable, it
            // replaces the first in the same image view.
            state?.secondImage?.let {
                loadImage(it, context)?.let { result ->
                    result.drawable?.let { drawable -> binding.imageView.setImageDrawable(drawable) }
                }
            }
        }
    }

    fun stopLoadingImages() {
        imageLoadJob?.cancel()
        imageLoadJob = null
    }

    /**
     * State must be set before startLoadingImages, because the job reads this field and not the
     * argument.
     */
    fun bind(state: FeatureState.StaticState) {
        this.state = state
        bindBadge(state.badge)
        bindTitle(state.title)
        startLoadingImages()
    }

    // region LIFECYCLE

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reattaching starts loading again from the first image, because detaching cancelled any
        // load in progress.
        startLoadingImages()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopLoadingImages()
    }

    // endregion

    fun setItemClickListener(itemClickListener: (FeatureState) -> Unit) {
        binding.apply {
            root.setOnClickListener {
                onItemClick(itemClickListener, it)
            }
        }
    }

}
