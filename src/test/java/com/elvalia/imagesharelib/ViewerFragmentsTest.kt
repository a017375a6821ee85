/*
 * Robolectric tests cover ImageViewerFragment and VideoViewerFragment through their static show
 * methods. Each show call puts the fragment into a FrameLayout container with a runtime id. setUp
 * gives the shared host that container and runs RxJava io work on the trampoline scheduler, so
 * image loading completes during idle. The tests check image sizing and close, the video path and
 * start state, and that back reaches the activity once the host has popped a viewer.
 */
package com.elvalia.imagesharelib

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowVideoView
import xk.R
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ViewerFragmentsTest {

  private lateinit var host: AppCompatActivity
  /**
   * generateViewId gives an id that cannot clash with resource ids. The loop test reuses the same
   * id for each fresh activity.
   */
  private val containerId = View.generateViewId()

  @Before
  fun setUp() {
    RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    // Replacing the content view makes the container the only child, so show has a parent with
    // containerId to attach to.
    host.setContentView(FrameLayout(host).apply { id = containerId })
  }

  @After
  fun tearDown() {
    RxJavaPlugins.reset()
  }

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  @Test
  fun imageViewerShowsTheFileSizedToTheScreenAndCloseGoesBack() {
    val file = File(host.filesDir, "photo.jpg")
    // A 400x200 bitmap gives the 2:1 ratio that the sizing assertion relies on.
    val bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }

    ImageViewerFragment.show(host.supportFragmentManager, containerId, file.absolutePath)
    idle()

    val preview = host.findViewById<ImageView>(R.id.previewImageView)
    assertEquals(400, (preview.drawable as BitmapDrawable).bitmap.width)
    // width follows the screen less the margins, height keeps the picture's 2:1 ratio
    assertEquals(preview.layoutParams.width / 2, preview.layoutParams.height)
    // The shimmer placeholder must be GONE once the image has loaded.
    assertEquals(View.GONE, host.findViewById<View>(R.id.shimmerViewContainer).visibility)

    host.findViewById<View>(R.id.closeImageView).performClick()
    idle()
    // Close must remove the fragment, leaving the container empty.
    assertNull(host.supportFragmentManager.findFragmentById(containerId))
  }

  @Test
  fun aViewerTakenOffByTheHostLeavesBackToTheActivity() {
    // This path never gets a file, so both viewers are shown without content.
    val path = File(host.filesDir, "none").absolutePath
    // Both show references share one signature, so the same loop body tests the image and the
    // video viewer.
    for (show in listOf(ImageViewerFragment::show, VideoViewerFragment::show)) {
      // Each pass uses its own activity, so finishing it in the first pass cannot affect the
      // second.
      val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
      activity.setContentView(FrameLayout(activity).apply { id = containerId })
      show(activity.supportFragmentManager, containerId, path)
      idle()
      activity.supportFragmentManager.popBackStack()
      idle()

      // After the host pops the viewer, back must fall through to the activity and finish it. This
      // only passes if the popped viewer leaves no back handler in the way.
      activity.onBackPressedDispatcher.onBackPressed()
      assertTrue(activity.isFinishing)
    }
  }

  @Test
  fun videoViewerPlaysTheFileAndBackCloses() {
    // clip.mp4 is never written. ShadowVideoView records the path and state without decoding
    // anything.
    val path = File(host.filesDir, "clip.mp4").absolutePath

    VideoViewerFragment.show(host.supportFragmentManager, containerId, path)
    idle()

    val video = shadowOf(host.findViewById<VideoView>(R.id.previewVideoView))
    assertEquals(path, video.videoPath)
    assertEquals(ShadowVideoView.START, video.currentVideoState)

    // Back pressed on the host must remove the video viewer from the container.
    host.onBackPressedDispatcher.onBackPressed()
    idle()
    assertNull(host.supportFragmentManager.findFragmentById(containerId))
  }
}
