/*
 * Looks up the rewarded result dialog's six views once, when bind wraps an inflated root, and
 * returns that root from getRoot.
 */
package com.elvalia.dialogslib.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import dialogslib.R

/** Binding of dialog_rewarded_result, written out. */
class DialogRewardedResultBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * The declared types are non-null, so bind fails at once if the layout lacks any of these ids.
     */
    val dialogRewardedTitle: TextView = rootView.findViewById(R.id.dialogRewardedTitle)
    val dialogRewardedHeader: TextView = rootView.findViewById(R.id.dialogRewardedHeader)
    val dialogRewardedBody: TextView = rootView.findViewById(R.id.dialogRewardedBody)
    val dialogRewardedImageView: ImageView = rootView.findViewById(R.id.dialogRewardedImageView)
    val dialogRewardedButtonClose: View = rootView.findViewById(R.id.dialogRewardedButtonClose)
    val proHolder: View = rootView.findViewById(R.id.proHolder)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = DialogRewardedResultBinding(view)
    }
}
