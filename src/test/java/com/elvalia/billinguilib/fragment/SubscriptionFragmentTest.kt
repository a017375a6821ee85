/*
 * Drives SubscriptionFragment inside a bare AppCompatActivity. open() shows the paywall in a
 * generated container with two callbacks, one collecting purchase results and one counting closes,
 * then advances the main looper. The helpers reach the nested PurchaseProductFragment, pick its
 * first product and press buy. BillingManager.setPaidForTest decides whether buying and restoring
 * succeed. tearDown resets that switch and the Rx scheduler hooks so that no test sees another's
 * state.
 */
package com.elvalia.billinguilib.fragment

import android.os.Looper
import java.time.Duration
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.elvalia.billinglib.BillingManager
import com.elvalia.billinglib.PurchaseResult
import com.elvalia.billinguilib.events.SubscriptionLaunchType
import com.elvalia.billinguilib.fragment.purchase.PurchaseProductFragment
import com.elvalia.billinguilib.view.ProductSelectionView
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import pro.ProStatus
import ra.R

@RunWith(RobolectricTestRunner::class)
class SubscriptionFragmentTest {
    private lateinit var activity: AppCompatActivity
    private val containerId = View.generateViewId()
    /**
     * Each callback call is appended in order, so comparing with listOf(PURCHASED) proves exactly
     * one delivery.
     */
    private val results = ArrayList<PurchaseResult?>()
    private var closed = 0

    @Before
    fun setUp() {
        // Trampoline schedulers run io and main-thread Rx work inline on the caller, so billing
        // work is finished by the time the click and idle return.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // the buy button pulses without end: frames only run as the clock moves on (idle)
        ShadowChoreographer.setPaused(true)
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The fragments need a container view with this id inside the activity's hierarchy.
        activity.setContentView(FrameLayout(activity).apply { id = containerId })
    }

    @After
    fun tearDown() {
        BillingManager.setPaidForTest(false)
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    private fun open(strategy: OnBoardingStrategy) {
        SubscriptionFragment.show(
            activity.supportFragmentManager, containerId,
            SubscriptionConfig(SubscriptionLaunchType("test"), strategy, null),
            { results.add(it) }, { closed++ }
        )
        idle()
    }

    /**
     * Advances the clock by 100 ms and runs what falls due in that span. Delayed posts and paused
     * choreographer frames only run as time moves, so a plain idle would leave them waiting.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun paywall(): Fragment? = activity.supportFragmentManager.findFragmentById(containerId)

    private fun purchasePage(): View {
        val child = paywall()!!.childFragmentManager.findFragmentById(R.id.containerSubscription)
        // Checking the type first gives a clear failure rather than a failed cast when onboarding,
        // not the purchase page, is showing.
        assertTrue(child is PurchaseProductFragment)
        return child!!.requireView()
    }

    private fun buyFirstProduct(page: View) {
        // A product is selected before buying so the buy press has something to act on.
        page.findViewById<ProductSelectionView>(R.id.productSelectionView).getChildAt(0).performClick()
        idle()
        page.findViewById<View>(R.id.purchaseButton).performClick()
        idle()
    }

    @Test
    fun buyWithTheUnpaidStandInDoesNotUnlockAndSaysSo() {
        open(OnBoardingStrategy.DONT_ONBOARD)
        buyFirstProduct(purchasePage())

        // With the paid switch off, the buy press shows this toast, delivers no result, grants no
        // pro status and leaves the paywall in place.
        assertEquals("Purchase did not go through: no store here", ShadowToast.getTextOfLatestToast())
        assertTrue(results.isEmpty())
        assertFalse(ProStatus.isPro(activity))
        assertTrue(paywall() is SubscriptionFragment)

        // nothing to restore either
        purchasePage().findViewById<View>(R.id.restoreButton).performClick()
        idle()
        assertTrue(results.isEmpty())
        assertFalse(ProStatus.isPro(activity))
    }

    @Test
    fun buyWhenTheStandInIsSetPaidGivesPurchasedAndCloses() {
        open(OnBoardingStrategy.DONT_ONBOARD)
        // The switch is set after the paywall opens but before the buy press, so only its value at
        // the moment of the click matters.
        BillingManager.setPaidForTest(true)
        buyFirstProduct(purchasePage())

        assertEquals(listOf(PurchaseResult.PURCHASED), results)
        assertTrue(ProStatus.isPro(activity))
        // A successful purchase removes the paywall from the container as well as reporting
        // PURCHASED.
        assertNull(paywall())
    }

    @Test
    fun restoreSaysRestoredOnlyWhenSomethingIsRestoredAndOnce() {
        open(OnBoardingStrategy.DONT_ONBOARD)
        purchasePage().findViewById<View>(R.id.restoreButton).performClick()
        idle()
        // A restore that finds nothing shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast())

        BillingManager.setPaidForTest(true)
        purchasePage().findViewById<View>(R.id.restoreButton).performClick()
        idle()
        // The count of one covers both restore presses, so only the successful second press may
        // toast, and it delivers a single PURCHASED result.
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("Purchases restored", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(PurchaseResult.PURCHASED), results)
    }

    @Test
    fun closeCallsOnCloseAndShowsTheScreenBelowAgain() {
        val below = Fragment()
        activity.supportFragmentManager.beginTransaction().add(containerId, below).commitNow()
        open(OnBoardingStrategy.DONT_ONBOARD)
        // While the paywall shows, the fragment already in the container is hidden rather than
        // removed.
        assertTrue(below.isHidden)

        purchasePage().findViewById<View>(R.id.closeButton).performClick()
        idle()

        assertEquals(1, closed)
        assertTrue(results.isEmpty())
        // Once the paywall is gone, the container's topmost fragment is again the one added before
        // it.
        assertTrue(paywall() === below)
        assertFalse(below.isHidden)
    }

    @Test
    fun onBoardingShowsOnceThenThePurchasePage() {
        open(OnBoardingStrategy.ONBOARD_ONCE)
        // The first show with ONBOARD_ONCE puts the onboarding page in front; its continue button
        // leads to the purchase page.
        val onBoarding = paywall()!!.requireView()
        onBoarding.findViewById<View>(R.id.onboardingContinueButton).performClick()
        idle()
        purchasePage()
        purchasePage().findViewById<View>(R.id.closeButton).performClick()
        idle()

        // The second show within the same test skips onboarding, so the once is remembered between
        // shows.
        open(OnBoardingStrategy.ONBOARD_ONCE)
        purchasePage()
    }
}
