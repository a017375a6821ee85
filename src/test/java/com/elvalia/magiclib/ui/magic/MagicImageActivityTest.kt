/*
 * Robolectric tests drive MagicImageActivity from its intent extras through save, edit, share,
 * paywall and exit flows. setUp writes a 400x200 red JPEG and makes the RxJava io and main-thread
 * schedulers run inline. It also pauses the Choreographer, so each idle advances the clock by a
 * fixed 100 ms. open passes the picture path, a maximum size of 100 and the FILTER and STICKER
 * actions as ordinals. Most tests press OK and pick a route from the continue-editing sheet.
 * tearDown clears the static paid flag and the Rx plugins so no test sees another's state.
 */
package com.elvalia.magiclib.ui.magic

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.elvalia.billinglib.BillingManager
import com.elvalia.billinguilib.fragment.SubscriptionFragment
import com.elvalia.billinguilib.view.ProductSelectionView
import com.elvalia.dialogslib.continueediting.EditAction
import com.elvalia.imagesharelib.ImageShareActivity
import com.elvalia.magiclib.R
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MagicImageActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var picture: File

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // With the main-thread scheduler on trampoline, results observed on the main thread arrive
        // inline during the click.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // the paywall's buy button pulses without end: frames only run as the clock moves on (idle)
        ShadowChoreographer.setPaused(true)
        picture = File(app.filesDir, "picture.jpg")
        val bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.RED)
        picture.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
    }

    @After
    fun tearDown() {
        BillingManager.setPaidForTest(false)
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /**
     * idleFor moves the clock forward 100 ms, so tasks delayed up to that long also run. With
     * frames paused, each call runs only a bounded number of animation frames.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun open(path: String = picture.absolutePath): MagicImageActivity {
        // The extras use these literal keys. Edit actions travel as an integer list of EditAction
        // ordinals, so reordering the enum changes which action each list position means.
        val intent = Intent(app, MagicImageActivity::class.java)
            .putExtra("KEY_BUNDLE_FILE_PATH", path)
            .putExtra("KEY_BUNDLE_MAX_SIZE", 100)
            .putIntegerArrayListExtra("KEY_BUNDLE_EDIT_ACTIONS", arrayListOf(EditAction.FILTER.ordinal, EditAction.STICKER.ordinal))
        val activity = Robolectric.buildActivity(MagicImageActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    // OK saves the picture and opens the continue-editing sheet
    private fun pressOk(activity: MagicImageActivity): View {
        click(activity, R.id.magicOkButton)
        // The sheet is looked up by the empty tag. The cast fails the test if no DialogFragment
        // was added under it.
        return (activity.supportFragmentManager.findFragmentByTag("") as DialogFragment).requireView()
    }

    private fun savePath(activity: Activity): String {
        // A successful return means the activity is finishing with RESULT_OK and a "savePath"
        // extra.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        return shadowOf(activity).resultIntent.getStringExtra("savePath")!!
    }

    @Test
    fun okThenSaveReturnsTheSavedPicture() {
        val activity = open()
        pressOk(activity).findViewById<View>(R.id.buttonContinueEditing).performClick()
        idle()

        val saved = File(savePath(activity)).inputStream().use { BitmapFactory.decodeStream(it) }
        // loaded at the longest side KEY_BUNDLE_MAX_SIZE allows
        assertEquals(100, saved.width)
        assertEquals(50, saved.height)
        // A plain save leaves out the editAction extra; only the edit route adds it.
        assertFalse(shadowOf(activity).resultIntent.hasExtra("editAction"))
    }

    @Test
    fun okThenEditReturnsTheEditAction() {
        val activity = open()
        val actions = pressOk(activity).findViewById<RecyclerView>(R.id.recyclerViewActions)
        // The dialog's list has no size here, so no view holders are bound. Measuring it at
        // exactly 1000x200 and laying it out binds the rows before one is clicked.
        actions.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        actions.layout(0, 0, 1000, 200)
        // Position 1 holds STICKER, the second action passed in open, and its ordinal comes back
        // as editAction.
        actions.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()

        assertTrue(File(savePath(activity)).exists())
        assertEquals(EditAction.STICKER.ordinal, shadowOf(activity).resultIntent.getIntExtra("editAction", -1))
    }

    @Test
    fun okThenShareCopiesThePictureAndOpensTheSharePage() {
        val activity = open()
        pressOk(activity).findViewById<View>(R.id.imageButtonClose).performClick()
        idle()

        val started = shadowOf(activity).nextStartedActivityForResult
        // The share page must be started for a result with request code 32, and the activity stays
        // open while it is shown.
        assertEquals(32, started.requestCode)
        assertEquals(ImageShareActivity::class.java.name, started.intent.component!!.className)
        // Exactly one copy must have been written to external Pictures/Beauty before the share
        // page starts.
        val copies = File(Environment.getExternalStorageDirectory(), "Pictures/Beauty").listFiles()!!
        assertEquals(1, copies.size)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun okThenShareWhenTheCopyFailsSaysSoAndDropsTheWait() {
        // a file where the pictures folder should be: the copy can't be written
        File(Environment.getExternalStorageDirectory(), "Pictures").apply { parentFile!!.mkdirs() }.writeText("")
        val activity = open()
        pressOk(activity).findViewById<View>(R.id.imageButtonClose).performClick()
        idle()

        // When the copy cannot be written, nothing is started. A toast reports the error and the
        // wait layout is hidden again.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertEquals("Error while saving.", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.wait_layout).visibility)
    }

    @Test
    fun purchaseAndRemoveAdsOpenThePaywallAndAPurchaseHidesTheOffers() {
        val activity = open()
        // The pro button must place a SubscriptionFragment in magic_pro_container, and back must
        // remove it.
        click(activity, R.id.magicProButton)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.magic_pro_container) is SubscriptionFragment)
        activity.onBackPressed()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.magic_pro_container))

        click(activity, R.id.magicRemoveAdsButton)
        // The paid flag is set before choosing the first product and pressing purchase, so the
        // purchase counts as paid. The paywall then closes and both offer buttons become GONE.
        BillingManager.setPaidForTest(true)
        activity.findViewById<ProductSelectionView>(R.id.productSelectionView).getChildAt(0).performClick()
        idle()
        click(activity, R.id.purchaseButton)

        assertNull(activity.supportFragmentManager.findFragmentById(R.id.magic_pro_container))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.magicProButton).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.magicRemoveAdsButton).visibility)
    }

    @Test
    fun backTogglesTheExitOverlayAndASaveErrorToastsAndFinishes() {
        val activity = open()
        val overlay = activity.findViewById<View>(R.id.layout_admob_native_exit)
        // Back toggles the exit overlay: the button shows it and the first back press hides it.
        // The second back press shows it again, then cancel hides it without finishing.
        click(activity, R.id.magicBackButton)
        assertEquals(View.VISIBLE, overlay.visibility)
        activity.onBackPressed()
        assertEquals(View.INVISIBLE, overlay.visibility)
        activity.onBackPressed()
        click(activity, R.id.exit_screen_cancel)
        assertEquals(View.INVISIBLE, overlay.visibility)
        assertFalse(activity.isFinishing)

        // A path to a file that was never written makes OK show the save error toast and finish
        // the activity.
        val broken = open(File(app.filesDir, "missing.jpg").absolutePath)
        click(broken, R.id.magicOkButton)
        assertEquals("Error while saving.", ShadowToast.getTextOfLatestToast())
        assertTrue(broken.isFinishing)
    }
}
