/*
 * Shows the onboarding page and forwards its two buttons to an OnBoardingListener found on attach,
 * preferring the parent fragment over the host context. Continue first records in
 * SubscriptionPrefs that onboarding was shown, then reports that onboarding is finished. Close
 * only asks to close. If no listener is found, a continue tap is still recorded but no one is
 * told.
 */
package com.elvalia.billinguilib.fragment.onboarding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.elvalia.billinguilib.fragment.SubscriptionConfig
import jb.SubscriptionPrefs
import ra.R

// The page shown before the paywall: continue goes on to the purchase, close leaves.
class OnBoardingFragment : Fragment() {

    interface OnBoardingListener {
        fun onOnboardingFinished()
        fun onCloseRequested()
    }

    companion object {
        // The page looks the same for every config: nothing reads it.
        fun newInstance(subscriptionConfig: SubscriptionConfig): OnBoardingFragment =
            OnBoardingFragment()
    }

    private var listener: OnBoardingListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The as? casts make a missing listener null instead of a crash. A parent fragment that
        // implements the interface wins over the activity.
        listener = parentFragment as? OnBoardingListener ?: context as? OnBoardingListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_onboarding, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.onboardingContinueButton).setOnClickListener {
            SubscriptionPrefs.setOnBoardingShown(requireContext())
            listener?.onOnboardingFinished()
        }
        view.findViewById<View>(R.id.onboardingCloseButton).setOnClickListener {
            listener?.onCloseRequested()
        }
    }
}
