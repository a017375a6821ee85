/*
 * Shows the exit action sheet through its static show with a callback that records each result. It
 * then presses the primary button and expects exactly one PrimaryBtnClick and no fragment left
 * under the ExitDialog tag. The idle after showing commits the fragment so the tag lookup finds
 * it, and the idle after the click commits the dismissal.
 */
package com.elvalia.dialogslib

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.elvalia.dialogslib.actionbottomsheet.ActionBottomSheetDialogFragment
import com.elvalia.dialogslib.actionbottomsheet.ActionBottomSheetResult
import dialogslib.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActionBottomSheetDialogFragmentTest {

  @Test
  fun primaryButtonReachesTheCallerAndClosesTheSheet() {
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    val results = mutableListOf<ActionBottomSheetResult>()

    ActionBottomSheetDialogFragment.show("ExitDialog", activity.supportFragmentManager, activity) { results.add(it) }
    shadowOf(Looper.getMainLooper()).idle()

    val dialog = activity.supportFragmentManager.findFragmentByTag("ExitDialog") as ActionBottomSheetDialogFragment
    dialog.requireView().findViewById<View>(R.id.buttonPrimary).performClick()
    shadowOf(Looper.getMainLooper()).idle()

    // A single-element list also proves the callback fired only once.
    assertEquals(listOf(ActionBottomSheetResult.PrimaryBtnClick), results)
    assertNull(activity.supportFragmentManager.findFragmentByTag("ExitDialog"))
  }
}
