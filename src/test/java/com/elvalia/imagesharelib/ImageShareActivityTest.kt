/*
 * Robolectric tests cover ImageShareActivity's preview, share, home and back actions. setUp writes
 * a 200x100 red JPEG into the app's files directory and routes RxJava io work onto the trampoline
 * scheduler. Loading therefore finishes inside activity setup and the following looper idle. One
 * test builds the intent with newIntent; the other uses createIntent with a ShareFragmentConfig
 * that changes the buttons and the shared text. tearDown resets the RxJava plugins so later tests
 * get real schedulers.
 */
package com.elvalia.imagesharelib

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import xk.R
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageShareActivityTest {

  private lateinit var savedFile: File

  @Before
  fun setUp() {
    // Trampoline runs each scheduled task at once on the calling thread, so no real io thread is
    // involved.
    RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    val app = RuntimeEnvironment.getApplication()
    savedFile = File(app.filesDir, "saved.jpg")
    val bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
    bitmap.eraseColor(Color.RED)
    // JPEG at quality 95 is lossy, so the pixel check below uses ranges (red above 240, green
    // below 15) rather than exact Color.RED.
    savedFile.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
  }

  @After
  fun tearDown() {
    RxJavaPlugins.reset()
  }

  private fun open(intent: Intent): Activity {
    // setup takes the activity through create, start and resume; idle then drains the work it
    // posted.
    val activity = Robolectric.buildActivity(ImageShareActivity::class.java, intent).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    return activity
  }

  @Test
  fun showsTheSavedImageSharesItAndGoesHome() {
    val activity = open(ImageShareActivity.newIntent(RuntimeEnvironment.getApplication(), savedFile.absolutePath))

    val preview = activity.findViewById<ImageView>(R.id.imageViewSaved)
    val shown = (preview.drawable as BitmapDrawable).bitmap
    assertEquals(200, shown.width)
    val pixel = shown.getPixel(100, 50)
    assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 15)

    activity.findViewById<View>(R.id.buttonShare).performClick()
    // Each nextStartedActivity call removes the intent it returns. The chooser is read here and
    // the home intent later, in that order.
    val chooser = shadowOf(activity).nextStartedActivity
    assertEquals(Intent.ACTION_CHOOSER, chooser.action)
    val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    assertEquals(Intent.ACTION_SEND, send.action)
    assertEquals("image/jpeg", send.type)
    val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
    // The stream uri must come from the FileProvider with this authority, and its path must end
    // with the saved file's absolute path.
    assertEquals("com.elvalia.beauty.imagesharelib.fileprovider", uri.authority)
    assertTrue(uri.path!!.endsWith(savedFile.absolutePath))

    activity.findViewById<View>(R.id.buttonHome).performClick()
    // Home starts the activity class named by this string and finishes the share screen.
    assertEquals("com.elvalia.facearlib.Splash", shadowOf(activity).nextStartedActivity.component!!.className)
    assertTrue(activity.isFinishing)
  }

  @Test
  fun backClosesAndConfigHidesHomeAndAddsTheShareText() {
    // createIntent takes an Activity, so a plain host activity is built only to create the intent.
    val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    val activity = open(
      ImageShareActivity.createIntent(host, savedFile.absolutePath, ShareFragmentConfig("made with beauty", false))
    )

    // With false as the config's second value, the home button is GONE. The config's text is
    // expected as EXTRA_TEXT on the send intent.
    assertEquals(View.GONE, activity.findViewById<View>(R.id.buttonHome).visibility)
    activity.findViewById<View>(R.id.buttonShare).performClick()
    val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    assertEquals("made with beauty", send.getStringExtra(Intent.EXTRA_TEXT))

    activity.findViewById<View>(R.id.buttonBack).performClick()
    assertTrue(activity.isFinishing)
  }
}
