/*
 * Parcelable settings for opening the paywall: the launch type, the onboarding choice and an
 * optional product id, each of which may be null.
 */
package com.elvalia.billinguilib.fragment

import android.os.Parcelable
import com.elvalia.billinguilib.events.SubscriptionLaunchType
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubscriptionConfig(
    val launchType: SubscriptionLaunchType?,
    val onBoardingStrategy: OnBoardingStrategy?,
    val productId: String?
) : Parcelable
