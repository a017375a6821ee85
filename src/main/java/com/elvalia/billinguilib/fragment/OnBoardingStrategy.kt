/*
 * The three onboarding choices a SubscriptionConfig can carry in its onBoardingStrategy.
 */
package com.elvalia.billinguilib.fragment

enum class OnBoardingStrategy {
    FORCE_ONBOARD,
    ONBOARD_ONCE,
    DONT_ONBOARD
}
