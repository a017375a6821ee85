/*
 * Opens the dialogs library's dialog fragments one after another in one host activity, always
 * under the tag "dialog". Buttons are clicked through the dialog's view, and listener callbacks
 * append strings to events, so one list comparison checks both which callbacks ran and in what
 * order. Every show and click is followed by an idle, which commits pending fragment transactions;
 * assertClosed relies on this, because a dismissed dialog leaves the manager only once that commit
 * runs.
 */
package com.elvalia.dialogslib

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import basicaction.BasicActionListener
import com.elvalia.dialogs.continueediting.ContinueEditingCallback
import com.elvalia.dialogslib.basic.BasicActionDialogConfig
import com.elvalia.dialogslib.continueediting.ContinueEditingDialogFragment
import com.elvalia.dialogslib.continueediting.EditAction
import com.elvalia.dialogslib.nativeadbasic.BasicNativeAdActionBottomDialogFragment
import com.elvalia.dialogslib.pickeroptionsdialog.PickerOptionsDialog
import com.elvalia.dialogslib.pro.ProBottomDialog
import com.elvalia.dialogslib.pro.ProDialogConfig
import com.elvalia.dialogslib.promotefeaturebottom.PromoteFeatureBottomDialogFragment
import com.elvalia.dialogslib.promotefeaturebottom.PromoteFeatureItem
import com.elvalia.dialogslib.promotefeaturefull.PromoteFeatureFullScreenDialog
import com.elvalia.dialogslib.promotefeaturefull.PromotionItem
import com.elvalia.dialogslib.rewarded.RewardedResultDialogFragment
import com.elvalia.dialogslib.updateapp.UpdateAppDialogConfig
import com.elvalia.dialogslib.updateapp.UpdateAppDialogFragment
import com.elvalia.dialogslib.updateapp.UpdateType
import dialogslib.R
import mc.PickerOptionsListener
import nc.ProDialogListener
import oc.PromoteFeatureListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import updateapp.UpdateAppDialogListener
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

  private lateinit var host: AppCompatActivity
  private val events = mutableListOf<String>()

  @Before
  fun setUp() {
    host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
  }

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  /**
   * Returns its argument so that opening and clicking can be chained.
   */
  private fun <T : DialogFragment> open(dialog: T): T {
    dialog.show(host.supportFragmentManager, "dialog")
    idle()
    return dialog
  }

  private fun click(dialog: DialogFragment, id: Int) {
    dialog.requireView().findViewById<View>(id).performClick()
    idle()
  }

  private fun text(dialog: DialogFragment, id: Int) =
    dialog.requireView().findViewById<TextView>(id).text.toString()

  /**
   * Because every dialog shares the tag, this passes only when none of the dialogs shown so far is
   * still attached.
   */
  private fun assertClosed() = assertNull(host.supportFragmentManager.findFragmentByTag("dialog"))

  @Test
  fun continueEditingGivesTheCallerEditSaveAndShare() {
    val callback = object : ContinueEditingCallback {
      override fun onShareClicked() { events.add("share") }
      override fun onEditClicked(editAction: EditAction) { events.add("edit $editAction") }
      override fun onSaveClicked() { events.add("save") }
    }
    // Builds the dialog with its static factory, then sets the callback, then adds it by
    // transaction rather than through show().
    fun openAsMagicDoes(): ContinueEditingDialogFragment {
      val dialog = ContinueEditingDialogFragment.show(arrayListOf(EditAction.FILTER, EditAction.STICKER))
      dialog.setContinueEditingCallback(callback)
      host.supportFragmentManager.beginTransaction().add(dialog, "dialog").commitAllowingStateLoss()
      idle()
      return dialog
    }

    var dialog = openAsMagicDoes()
    val list = dialog.binding.recyclerViewActions
    // Two actions were passed in, so the list has two rows.
    assertEquals(2, list.adapter!!.itemCount)
    // The list has no parent layout pass here, so it is measured unspecified and laid out at 1000
    // by 200; without that it creates no view holders and the lookup below returns null.
    list.measure(0, 0)
    list.layout(0, 0, 1000, 200)
    val second = list.findViewHolderForAdapterPosition(1)!!.itemView as TextView
    // Position 1 holds EditAction.STICKER, whose label reads "Sticker".
    assertEquals("Sticker", second.text.toString())
    // Tapping an action row both reports the edit and closes the dialog.
    second.performClick()
    idle()
    assertClosed()

    dialog = openAsMagicDoes()
    // Each of the three opens adds one event and closes its dialog, so the expected list follows
    // the order of the three clicks.
    click(dialog, R.id.buttonContinueEditing)
    dialog = openAsMagicDoes()
    click(dialog, R.id.imageButtonClose)

    assertEquals(listOf("edit STICKER", "save", "share"), events)
    assertClosed()
  }

  @Test
  fun basicNativeAdShowsItsTextsAndAdAndReportsPositive() {
    val dialog = BasicNativeAdActionBottomDialogFragment.newInstance(
      BasicActionDialogConfig(R.string.dialogslib_update_title, R.string.dialogslib_later, R.string.dialogslib_update)
    )
    dialog.setListener(object : BasicActionListener {
      override fun onPositiveClicked() { events.add("positive") }
      override fun onNegativeClicked() { events.add("negative") }
    })
    open(dialog)

    // The positive button shows the third config string, dialogslib_update.
    assertEquals("Update", text(dialog, R.id.buttonPositive))
    // The ad container must hold exactly one view.
    assertEquals(1, dialog.binding.containerAd.childCount)
    click(dialog, R.id.buttonPositive)
    assertEquals(listOf("positive"), events)
    assertClosed()
  }

  @Test
  fun pickerProAndPromoteFeatureReportTheirButtons() {
    val picker = PickerOptionsDialog.create()
    picker.setListener(object : PickerOptionsListener {
      override fun onConfirm() { events.add("picker confirm") }
      override fun onCancel() { events.add("picker cancel") }
    })
    click(open(picker), R.id.confirmButton)

    val pro = ProBottomDialog.newInstance(ProDialogConfig(R.string.dialogslib_pro_title, R.string.dialogslib_ad, R.string.dialogslib_next))
    pro.setListener(object : ProDialogListener {
      override fun onConfirm() { events.add("pro confirm") }
      override fun onCancel() { events.add("pro cancel") }
    })
    open(pro)
    // The confirm button shows the third config string, dialogslib_next.
    assertEquals("Next", text(pro, R.id.confirmButton))
    click(pro, R.id.cancelButton)

    val promote = PromoteFeatureBottomDialogFragment.newInstance(
      PromoteFeatureItem(R.string.dialogslib_pro_title, R.string.dialogslib_ad, R.drawable.ic_animated_check,
        R.color.dialogslib_action_filter, R.string.dialogslib_action_filter)
    )
    promote.setListener(object : PromoteFeatureListener {
      override fun onClose() { events.add("promote close") }
    })
    open(promote)
    // The title shows the item's first string, dialogslib_pro_title.
    assertEquals("Go Pro", text(promote, R.id.textViewTitle))
    click(promote, R.id.closeButton)

    // Each dialog was closed by its own click, so nothing under the tag remains after all three.
    assertEquals(listOf("picker confirm", "pro cancel", "promote close"), events)
    assertClosed()
  }

  @Test
  fun promoteFeatureFullCountsDownThenCloses() {
    // an empty list opens too
    open(PromoteFeatureFullScreenDialog.newInstance(arrayListOf())).dismissNow()

    val dialog = PromoteFeatureFullScreenDialog.newInstance(
      arrayListOf(
        PromotionItem(R.drawable.ic_animated_check, R.color.dialogslib_action_makeup, R.string.dialogslib_action_makeup),
        PromotionItem(R.drawable.ic_animated_cross, R.color.dialogslib_action_filter, R.string.dialogslib_action_filter)
      )
    )
    dialog.onCloseCallback = { events.add("close") }
    open(dialog)
    // The first item's text, dialogslib_action_makeup, is shown first.
    assertEquals("Makeup", text(dialog, R.id.textViewAction))
    // At first the dialog cannot be cancelled and its close button is hidden.
    assertFalse(dialog.isCancelable)
    assertEquals(View.GONE, dialog.requireView().findViewById<View>(R.id.closeButton).visibility)

    // Moves the looper clock four seconds, running the countdown's timed steps; after that the
    // dialog is cancelable and its close button can be pressed.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
    assertTrue(dialog.isCancelable)
    click(dialog, R.id.closeButton)
    assertEquals(listOf("close"), events)
    assertClosed()
  }

  @Test
  fun rewardedResultShowsEarnedFailedAndClosesOnNull() {
    // true shows the earned state: the congratulation header and the visible pro holder.
    val earned = open(RewardedResultDialogFragment.newInstance(true))
    assertEquals("Congratulations!", text(earned, R.id.dialogRewardedHeader))
    assertEquals(View.VISIBLE, earned.requireView().findViewById<View>(R.id.proHolder).visibility)
    click(earned, R.id.dialogRewardedButtonClose)
    assertClosed()

    // false shows the failed header and hides the pro holder.
    val failed = open(RewardedResultDialogFragment.newInstance(false))
    assertEquals("Oops!", text(failed, R.id.dialogRewardedHeader))
    assertEquals(View.GONE, failed.requireView().findViewById<View>(R.id.proHolder).visibility)
    click(failed, R.id.dialogRewardedButtonClose)

    // A null result closes the dialog right after it opens, with no click.
    open(RewardedResultDialogFragment.newInstance(null))
    assertClosed()
  }

  @Test
  fun updateAppReportsUpdate() {
    // The three numeric config fields are all zero; only the update click is checked.
    val dialog = UpdateAppDialogFragment.newInstance(UpdateAppDialogConfig(UpdateType.NICE_TO_UPDATE, 0, 0, 0))
    dialog.listener = object : UpdateAppDialogListener {
      override fun onUpdateClicked() { events.add("update") }
      override fun onLaterClicked() { events.add("later") }
    }
    open(dialog)
    // Pressing update reports only update and dismisses the dialog.
    click(dialog, R.id.dialogUpdateAppTextViewUpdate)
    assertEquals(listOf("update"), events)
    assertClosed()
  }
}
