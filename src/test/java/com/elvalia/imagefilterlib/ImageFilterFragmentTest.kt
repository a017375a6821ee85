/*
 * Robolectric tests drive ImageFilterFragment through its own views, with the GPU image view
 * rendering natively. Each test calls open, which gives the fragment a 40x30 gradient bitmap and
 * three callbacks, then attaches it to a bare FragmentActivity. The callbacks record into the
 * shared fields applyResult, proClicks and backHandled. Tests then click items found by tag, move
 * the seek bar through its listener, and compare rendered pixels or the recorded results. The
 * other helpers read root, so open must run first; the last test checks SeekBarTopIndicatorView on
 * its own.
 */
package com.elvalia.imagefilterlib

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.FragmentActivity
import com.elvalia.deeplinklib.model.DeepLinkResult
import com.elvalia.deeplinklib.model.filter.DeepLinkFilterType
import com.elvalia.filterdatalib.japper.model.FilterProgressDirection
import com.elvalia.imagefilterlib.util.view.SeekBarTopIndicatorView
import jp.co.cyberagent.android.gpuimage.GPUImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageFilterFragmentTest {

    /**
     * Red stays 200 and blue stays 40, while green grows as x * 6 (0 to 234), so each column
     * differs. At the sampled point (20, 10) the colour is rgb(200, 120, 40). A mono result there
     * must pull red and green together, which makes a full-strength filter easy to detect.
     */
    private val original: Bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply {
        for (x in 0 until 40) for (y in 0 until 30) setPixel(x, y, Color.rgb(200, x * 6, 40))
    }
    /**
     * JUnit builds a new instance for each test method, so these recorders start empty in every
     * test.
     */
    private var applyResult: ApplyResult? = null
    private var proClicks = mutableListOf<String>()
    private var backHandled: Boolean? = null
    private lateinit var root: View

    /**
     * The bitmap and callbacks are set before commitNow, which attaches the fragment and creates
     * its view synchronously. idle then runs the work the fragment posted to the main looper.
     * requireView throws if the view was not created.
     */
    private fun open(fragment: ImageFilterFragment) {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragment.ImageFilterFragmentSetInitialBitmap(original)
        fragment.ImageFilterFragmentSetOnApplyCallback { applyResult = it }
        fragment.ImageFilterFragmentSetOnProClickCallback { proClicks.add(it) }
        fragment.ImageFilterFragmentSetOnBackPressedCallback { backHandled = it }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        root = fragment.requireView()
    }

    private fun openFilterTab() = open(
        ImageFilterFragment.newInstance(FilterTabConfig.createDefault(), DeepLinkFilterType.FILTER, PresetFilterConfig()),
    )

    /**
     * If no view carries the tag, findViewWithTag returns null and performClick throws, which
     * fails the test at the missing item.
     */
    private fun click(tag: Any) = root.findViewWithTag<View>(tag).performClick()

    /**
     * Setting progress only reports the change with fromUser = false. The direct listener call
     * passes fromUser = true, as a real drag would.
     */
    private fun dragSeekBar(progress: Int) {
        val seekBar = root.findViewById<SeekBar>(R.id.seekBar)
        seekBar.progress = progress
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, progress, true)
    }

    /**
     * The test renders through GPUImageView with the current filter and samples the same point
     * (20, 10) that the assertions use for the original. The !! fails the test if no bitmap comes
     * back.
     */
    private fun shownPixel() = root.findViewById<GPUImageView>(R.id.imageViewFilter).getBitmapWithFilterApplied()!!.getPixel(20, 10)

    /**
     * The helper polls up to 250 times, idling the main looper and then sleeping 20 ms, so it
     * waits about five seconds. It returns as soon as the apply callback has filled applyResult.
     */
    private fun awaitApplyResult(): ApplyResult {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            applyResult?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no apply result")
    }

    @Test
    fun filterAndGlitchFromTwoTabsAreRenderedAndSavedOnApply() {
        openFilterTab()
        click("mono")
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.seekBar).visibility)
        // At 0 the rendered pixel must match the original exactly. At 100 the next assertion
        // expects equal red and green, so the mono effect must scale with the bar.
        dragSeekBar(0)
        assertEquals(original.getPixel(20, 10), shownPixel())
        dragSeekBar(100)
        val mono = shownPixel()
        assertEquals(Color.red(mono), Color.green(mono))

        // Choosing rgbsplit on the glitch tab must not replace the mono choice. The final config
        // expects both ids.
        click(FilterTab.GLITCH)
        click("rgbsplit")
        // back on the filter tab the bar shows mono's value, not rgbsplit's 50
        click(FilterTab.FILTER)
        assertEquals(100, root.findViewById<SeekBar>(R.id.seekBar).progress)
        root.findViewById<View>(R.id.applyButton).performClick()

        val result = awaitApplyResult()
        // The config lists the filter id first and the glitch id second, and the third value stays
        // null.
        assertEquals(PresetFilterConfig("mono", "rgbsplit", null), result.presetFilterConfig)
        val pixel = result.bitmap!!.getPixel(20, 10)
        assertNotEquals(original.getPixel(20, 10), pixel)
        // The saved file must decode to the source width of 40, so the fragment writes the
        // full-size result.
        val bytes = File(result.filePath!!).readBytes()
        assertEquals(40, BitmapFactory.decodeByteArray(bytes, 0, bytes.size).width)
    }

    @Test
    fun backCancelAndApplyFollowTheSelection() {
        openFilterTab()
        click("mono")
        // the back key listener is attached 300 ms after the view is made
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(true, backHandled)

        click("none")
        root.findViewById<View>(R.id.applyButton).performClick()
        // assertSame checks object identity. With "none" selected, apply is expected to return the
        // very bitmap that was passed in, with no file written and a default config.
        assertSame(original, applyResult!!.bitmap)
        assertNull(applyResult!!.filePath)
        assertEquals(PresetFilterConfig(), applyResult!!.presetFilterConfig)

        // Cancel reports false through the same callback that back used.
        root.findViewById<View>(R.id.cancelButton).performClick()
        assertEquals(false, backHandled)
    }

    @Test
    fun holdingCompareShowsTheOriginal() {
        openFilterTab()
        click("sepia")
        val compare = root.findViewById<View>(R.id.compareButton)
        // The compare button holds the original on screen only between ACTION_DOWN and ACTION_UP.
        // Each event swaps which of the two image views is VISIBLE and which is INVISIBLE.
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.imageViewOriginal).visibility)
        assertEquals(View.INVISIBLE, root.findViewById<View>(R.id.imageViewFilter).visibility)
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertEquals(View.INVISIBLE, root.findViewById<View>(R.id.imageViewOriginal).visibility)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.imageViewFilter).visibility)
    }

    @Test
    fun proItemAppliesOnlyForPro() {
        // The deep link opens the fragment on the glitch tab, where "slices" is chosen. Without a
        // subscription, apply shows rewardedAndPlusView instead of producing a result.
        open(
            ImageFilterFragment.newInstanceFromDeepLink(
                FilterTabConfig.createDefault(),
                DeepLinkResult.FilterDeepLinkData(DeepLinkFilterType.GLITCH),
            ),
        )
        click("slices")
        root.findViewById<View>(R.id.applyButton).performClick()
        val rewardedAndPlusView = root.findViewById<View>(R.id.rewardedAndPlusView)
        assertEquals(View.VISIBLE, rewardedAndPlusView.visibility)
        // the rewarded ad stand-in has no ad: it falls back to the pro offer
        ((rewardedAndPlusView as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        // The pro offer reports the id of the blocked item, "slices", to the pro click callback.
        assertEquals(listOf("slices"), proClicks)
        // The sleep and idle give any background apply work time to post. The null check then
        // means nothing was applied, not that the result came late.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(applyResult)

        // the paywall records a purchase
        jb.SubscriptionPrefs.setSubscribed(root.context.applicationContext, true)
        // With the subscription flag set, the same apply goes through and returns the glitch id.
        root.findViewById<View>(R.id.applyButton).performClick()
        assertEquals("slices", awaitApplyResult().presetFilterConfig.glitchId)
    }

    @Test
    fun seekBarIndicatorShowsTheValueForItsDirection() {
        val context = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val view = SeekBarTopIndicatorView(context)
        val seekBar = SeekBar(context).apply { max = 100 }
        // With max 100, BIDIRECTIONAL shows the distance from the midpoint: 75 - 50 = 25.
        // UNIDIRECTIONAL shows the raw progress, 30.
        view.updatePosition(seekBar, 75, FilterProgressDirection.BIDIRECTIONAL)
        assertEquals("25", view.binding.textAmount.text.toString())
        view.updatePosition(seekBar, 30, FilterProgressDirection.UNIDIRECTIONAL)
        assertEquals("30", view.binding.textAmount.text.toString())
    }
}
