/*
 * Shows a non-cancelable wide dialog that reports whether a reward was earned. newInstance turns a
 * nullable Boolean into an Int argument, and onViewCreated reads that Int back to choose the
 * header, the body text and an animated check or cross icon. Any other value closes the dialog at
 * once. Once shown, both the close button and proHolder dismiss the dialog.
 */
package com.elvalia.dialogslib.rewarded

import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.elvalia.dialogslib.databinding.DialogRewardedResultBinding
import dialogslib.R
import extensions.visible
import viewbinding.viewBinding

class RewardedResultDialogFragment : DialogFragment() {

    companion object {
        private const val KEY_IS_REWARD_EARNED = "KEY_IS_REWARD_EARNED"

        fun newInstance(isRewardEarned: Boolean?): RewardedResultDialogFragment {
            return RewardedResultDialogFragment().apply {
                // Maps the three states to an Int: true becomes 1, false becomes 2 and null
                // becomes 3; onViewCreated only has branches for 1 and 2, so 3 falls to dismissal.
                val rewardedEarned = isRewardEarned?.run {
                    if (this) 1
                    else 2
                } ?: 3

                arguments = Bundle().apply {
                    putInt(KEY_IS_REWARD_EARNED, rewardedEarned)
                }
            }
        }
    }

    private val bindingDelegate = viewBinding<DialogRewardedResultBinding>(R.layout.dialog_rewarded_result)
    private val binding: DialogRewardedResultBinding by bindingDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps cannot close it; only the two click listeners below
        // dismiss it.
        isCancelable = false
        setStyle(DialogFragment.STYLE_NORMAL, R.style.WideDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns the root from the viewBinding delegate; the inflater and container arguments are
        // not used.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title is the app name with the literal suffix " PRO" appended.
        binding.dialogRewardedTitle.text = requireContext().getText(R.string.app_name).toString() + " PRO"

        // Bundle.getInt returns 0 for a missing key, so missing arguments, 0 or 3 all reach the
        // else branch and dismiss.
        when (arguments?.getInt(KEY_IS_REWARD_EARNED)) {
            1 -> {
                binding.proHolder.visible()
                binding.dialogRewardedHeader.text = requireContext().getString(R.string.segmentationuilib_congrats)
                binding.dialogRewardedBody.text = requireContext().getString(R.string.segmentationuilib_premium_items_unlocked)
                binding.dialogRewardedImageView.setImageResource(
                   R.drawable.ic_animated_check
                )
                (binding.dialogRewardedImageView.drawable as? AnimatedVectorDrawable)?.start()
            }
            2 -> {
                binding.dialogRewardedHeader.text = requireContext().getString(R.string.segmentationuilib_oops)
                binding.dialogRewardedBody.text = requireContext().getString(R.string.segmentationuilib_unlock_failed)
                binding.dialogRewardedImageView.setImageResource(
                   R.drawable.ic_animated_cross
                )
                (binding.dialogRewardedImageView.drawable as? AnimatedVectorDrawable)?.start()
            }
            else -> dismissAllowingStateLoss()
        }

        binding.dialogRewardedButtonClose.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // proHolder is only made visible in the earned branch, and tapping it closes the dialog
        // just as the close button does.
        binding.proHolder.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }
}
