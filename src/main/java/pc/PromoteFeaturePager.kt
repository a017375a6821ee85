/*
 * Runs the full-screen promotion. A view model counts down and then marks the dialog skippable, an
 * adapter shows one image per promotion, and two page listeners tint and caption the action
 * button. An auto-scroller turns pages and a transformer shrinks and fades pages off centre. Both
 * handlers run on the main looper.
 */
package pc

import android.animation.ArgbEvaluator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.elvalia.dialogslib.promotefeaturefull.PromotionItem
import com.elvalia.dialogslib.promotefeaturefull.PromotionShowingState
import hc.R
import kotlin.math.abs
import kotlin.math.min

/** The full-screen promotion's state: counting down [secondsLeft], then skippable. */
data class PromoteFeatureState(val showingState: PromotionShowingState, val secondsLeft: Int)

/** Counts [COUNT_SECONDS] down once a second, then lets the dialog be skipped. */
class PromoteFeatureViewModel : ViewModel() {

    private val handler = Handler(Looper.getMainLooper())
    private val mutableState = MutableLiveData<PromoteFeatureState>()
    val state: LiveData<PromoteFeatureState> = mutableState

    private val tick = object : Runnable {
        override fun run() {
            // With no value yet this starts from COUNT_SECONDS + 1, so the first tick shows 3.
            // Later ticks give 2 and 1, and the one after that, three seconds in, sets SKIPPABLE
            // with 0 and stops rescheduling.
            val left = (mutableState.value?.secondsLeft ?: COUNT_SECONDS + 1) - 1
            if (left > 0) {
                // Setting value is the main-thread LiveData call, so start must run on the main
                // thread too.
                mutableState.value = PromoteFeatureState(PromotionShowingState.COUNTING, left)
                handler.postDelayed(this, 1000L)
            } else {
                mutableState.value = PromoteFeatureState(PromotionShowingState.SKIPPABLE, 0)
            }
        }
    }

    fun start() {
        // the count runs once for the activity; a dialog shown again sees where it stands
        if (mutableState.value == null) tick.run()
    }

    override fun onCleared() {
        // Drops a pending tick so the handler no longer holds this view model after it is cleared.
        handler.removeCallbacks(tick)
    }

    companion object {
        const val COUNT_SECONDS = 3
    }
}

class PromoteFeatureAdapter(private val promotions: List<PromotionItem>) : PagerAdapter() {

    override fun getCount() = promotions.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The item layout's root must be an ImageView or this cast throws.
        val page = LayoutInflater.from(container.context).inflate(R.layout.item_promotion_page, container, false) as ImageView
        page.setImageResource(promotions[position].imageRes)
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}

/** Blends the action button's colour between the pages' colours while the pager scrolls. */
class PromotionPageChangeListener(
    private val actionButton: View,
    private val colors: List<Int>
) : ViewPager.SimpleOnPageChangeListener() {

    private val evaluator = ArgbEvaluator()

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // A position past the colour list leaves the button as it is, and on the last page next
        // falls back to the same colour. At offset 0.5 between pages 0 and 1 the button shows the
        // halfway blend.
        val color = colors.getOrNull(position) ?: return
        val next = colors.getOrNull(position + 1) ?: color
        actionButton.setBackgroundColor(evaluator.evaluate(positionOffset, color, next) as Int)
    }
}

/** Shows the caption of the selected page on the action button. */
class PromotionActionTextListener(
    private val textView: TextView,
    private val captions: List<String>
) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        // Pages without a caption keep the previous text.
        captions.getOrNull(position)?.let { textView.text = it }
    }
}

/** Turns the pager to its next page every few seconds, back to the first after the last. */
class PromotionAutoScroller {

    private val handler = Handler(Looper.getMainLooper())
    private var viewPager: ViewPager? = null

    private val next = object : Runnable {
        override fun run() {
            val pager = viewPager ?: return
            val count = pager.adapter?.count ?: 0
            // This wraps round: with three pages, item 2 goes to (2 + 1) % 3 = 0; with fewer than
            // two pages it only reschedules.
            if (count > 1) pager.currentItem = (pager.currentItem + 1) % count
            // The runnable reposts itself until detach, and a user swipe does not restart the
            // interval.
            handler.postDelayed(this, INTERVAL_MS)
        }
    }

    fun attach(viewPager: ViewPager) {
        // Clears any earlier pager and pending post so only one timer runs.
        detach()
        this.viewPager = viewPager
        handler.postDelayed(next, INTERVAL_MS)
    }

    fun detach() {
        handler.removeCallbacks(next)
        viewPager = null
    }

    companion object {
        const val INTERVAL_MS = 3000L
    }
}

/** Pages shrink and fade as they leave the centre, by the given interpolator. */
class PromotionPageTransformer(
    context: Context,
    private val interpolator: Interpolator
) : ViewPager.PageTransformer {

    private val pageGap = context.resources.displayMetrics.density * 16

    override fun transformPage(page: View, position: Float) {
        // Distance is capped at one page, so with an interpolator that maps 1 to 1 a neighbour
        // sits at half alpha and 0.8 scale while the centred page stays full.
        val away = interpolator.getInterpolation(min(1f, abs(position)))
        page.alpha = 1f - away * 0.5f
        page.scaleX = 1f - away * 0.2f
        page.scaleY = 1f - away * 0.2f
        // Shifts each page back towards the centre by 16 dp per page of distance; density turns dp
        // into pixels.
        page.translationX = -position * pageGap
    }
}

object PromoteFeatureFullTracker {
    private const val TAG = "PromoteFeatureFull"

    fun trackClose() {
        Log.i(TAG, "promote_feature_full_close")
    }

    fun trackNext(page: Int) {
        Log.i(TAG, "promote_feature_full_next $page")
    }
}
