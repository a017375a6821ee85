/*
 * Shows a subscription purchase screen and turns its buttons into billing calls, store and web
 * intents and analytics events. Setup values travel in the arguments bundle, and onCreate copies
 * them into fields before the view exists. The view model is scoped to the host activity and
 * looked up in onActivityCreated, which runs after onViewCreated, so click handlers read it at
 * click time rather than at setup. Every Rx subscription (billing check, restore, purchase, header
 * load) goes into one CompositeDisposable, which onDestroy clears. Outcomes reach whichever host,
 * the activity or the parent fragment, was found in onAttach.
 */
package com.elvalia.billinguilib.fragment.purchase

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import com.elvalia.android_core.data.Status
import com.elvalia.billinglib.PurchaseResult
import com.elvalia.billinguilib.events.SubscriptionLaunchType
import com.elvalia.billinguilib.fragment.SubscriptionUIConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import bb.FeatureData
import bb.PurchaseProductViewModel
import db.HeaderBitmapLoader
import h9.ImageCache
import jb.SubscriptionPrefs
import k9.RxUtils
import k9.ToastUtils
import ra.R
import va.FragmentPurchaseProductBinding
import w9.PurchaseResource
import w9.PurchaseResultData
import wa.PurchaseAnalytics
import wa.PurchaseResultAnalytics
import cb.SubscriptionAnalytics
import eb.SubscriptionManagement
import ua.Product
import xa.FeatureAdapter
import xa.FeatureItemMapper
import xa.FeatureRecyclerHelper
import java.util.ArrayList

class PurchaseProductFragment : Fragment() {

    /**
     * Callbacks the host implements. This fragment only ever passes PURCHASED or ALREADY_HAVE to
     * onPurchaseResult; failed or cancelled purchases produce no call at all.
     */
    interface PurchaseProductListener {
        fun onClose()
        fun onPurchaseResult(purchaseResult: PurchaseResult?)
    }

    companion object {
        private const val KEY_BUNDLE_PRODUCT_ID = "KEY_BUNDLE_PRODUCT_ID"
        private const val KEY_BUNDLE_COVER_DRAWABLE = "KEY_BUNDLE_COVER_DRAWABLE"
        private const val KEY_BUNDLE_FEATURE_LIST = "KEY_BUNDLE_FEATURE_LIST"
        private const val KEY_SUBSCRIPTION_UI_CONFIG = "KEY_SUBSCRIPTION_UI_CONFIG"
        private const val KEY_BUNDLE_LAUNCH_TYPE = "KEY_BUNDLE_LAUNCH_TYPE"

        /**
         * Packs everything into arguments so the values survive fragment recreation. Nulls are
         * stored as given: onCreate turns a missing feature list into an empty list and a missing
         * launch type into mainInstance().
         */
        fun newInstance(
            productId: String?,
            resId: Int,
            featureList: ArrayList<Feature>?,
            config: SubscriptionUIConfig?,
            subscriptionLaunchType: SubscriptionLaunchType
        ): PurchaseProductFragment {
            return PurchaseProductFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_BUNDLE_PRODUCT_ID, productId)
                    putInt(KEY_BUNDLE_COVER_DRAWABLE, resId)
                    putParcelableArrayList(KEY_BUNDLE_FEATURE_LIST, featureList)
                    putParcelable(KEY_BUNDLE_LAUNCH_TYPE, subscriptionLaunchType)
                    putParcelable(KEY_SUBSCRIPTION_UI_CONFIG, config)
                }
            }
        }
    }

    //region Fields

    private lateinit var binding: FragmentPurchaseProductBinding

    private var productId: String? = null

    /**
     * Placeholder until onCreate reads the argument; analytics calls in onCreateView rely on
     * onCreate having run first.
     */
    private var launchType: SubscriptionLaunchType = SubscriptionLaunchType.mainInstance()
    private var subscriptionUIConfig: SubscriptionUIConfig? = null
    private var featureList: ArrayList<Feature> = ArrayList()
    /**
     * Zero means no resource was passed. It is only shown when the header bitmap load ends in
     * ERROR.
     */
    private var coverDrawable = 0
    /**
     * Stays null if the activity or its application is missing in onActivityCreated. Every use
     * goes through ?., so buttons then silently do nothing.
     */
    private var viewModel: PurchaseProductViewModel? = null
    /**
     * Null when neither host implements the interface, in which case close and result callbacks
     * are dropped.
     */
    private var listener: PurchaseProductListener? = null
    private val recyclerHelper = FeatureRecyclerHelper()
    /**
     * Shared by all subscriptions here, so one clear in onDestroy stops pending billing and image
     * work together.
     */
    private val disposables = CompositeDisposable()

    private val imageCache = ImageCache()
    private val headerBitmapLoader = HeaderBitmapLoader(imageCache)

    //endregion

    //region Lifecycle

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity is checked first, so if both the activity and the parent fragment implement
        // the listener, the activity wins.
        when {
            context is PurchaseProductListener -> {
                listener = context
            }
            parentFragment is PurchaseProductListener -> {
                listener = parentFragment as PurchaseProductListener
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        productId = arguments?.getString(KEY_BUNDLE_PRODUCT_ID)
        // Two fallbacks to 0: getInt's default covers a missing key, and the elvis covers a
        // missing arguments bundle.
        coverDrawable = arguments?.getInt(KEY_BUNDLE_COVER_DRAWABLE, 0) ?: 0
        featureList = arguments?.getParcelableArrayList(KEY_BUNDLE_FEATURE_LIST) ?: ArrayList()
        subscriptionUIConfig = arguments?.getParcelable(KEY_SUBSCRIPTION_UI_CONFIG)

        launchType = arguments?.getParcelable(KEY_BUNDLE_LAUNCH_TYPE)
            ?: SubscriptionLaunchType.mainInstance()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_purchase_product, container, false)

        // The root must be focusable and focused to receive key events at all; without this the
        // back-key listener below would never fire.
        binding.root.isFocusableInTouchMode = true
        binding.root.requestFocus()
        // Only the ACTION_DOWN of the back key is consumed (returns true); the matching ACTION_UP
        // returns false and passes on, so close analytics and onClose run once per press.
        binding.root.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                PurchaseAnalytics.trackClose()
                SubscriptionAnalytics.trackClose(launchType)
                listener?.onClose()
                true
            } else {
                false
            }
        }

        // Runs every time the view is created, so a view recreated on the back stack is counted as
        // another open.
        PurchaseAnalytics.trackOpen()
        SubscriptionAnalytics.trackOpen(launchType)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        activity?.application?.let {
            // Using the activity as owner means the same view model instance is shared with other
            // fragments of that activity and outlives this fragment's view.
            viewModel = ViewModelProvider(
                requireActivity(),
                AndroidViewModelFactory(it)
            ).get(PurchaseProductViewModel::class.java)
        }

        viewModel?.productId = productId

        // Tied to viewLifecycleOwner so feature updates stop once the view is destroyed and
        // binding is not touched afterwards.
        viewModel?.featureDataLiveData?.observe(viewLifecycleOwner, Observer { featureData ->
            bindFeatureData(featureData)
        })

        // Shows the retry button only when billing reports unavailable and the fragment is still
        // added; errors from the check are ignored by the empty handler.
        viewModel?.billingManager?.let { billingManager ->
            disposables.add(
                billingManager.isBillingAvailable()
                    .subscribe({ isAvailable ->
                        if (!isAvailable) {
                            if (isAdded) {
                                binding.retryButton.visibility = View.VISIBLE
                            }
                        }
                    }, {})
            )
        }

        binding.restoreButton.setOnClickListener {

            // concatWith runs the subscription check only after restorePurchases completes, and
            // any { it } yields true on the first true emission. For example, restore emitting
            // false and then isSubscribed emitting true still gives true.
            viewModel?.billingManager?.let { billingManager ->
                disposables.add(
                    billingManager.restorePurchases()
                        .concatWith(billingManager.isSubscribed(""))
                        .any { it }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ productPurchased ->
                            // This only ever sets the flag to true; a failed restore leaves the
                            // stored value as it was. The toast shows once, and only when a
                            // subscription is found.
                            if (productPurchased) {
                                activity?.let {
                                    ToastUtils.showToast(
                                        it,
                                        R.string.subscription_restored
                                    )
                                }
                                activity?.let {
                                    SubscriptionPrefs.setSubscribed(it.applicationContext, true)
                                }
                                // Reports PURCHASED, not ALREADY_HAVE, for a restored
                                // subscription, so the host treats a restore like a new purchase.
                                listener?.onPurchaseResult(PurchaseResult.PURCHASED)
                            }
                        }, {})
                )
            }
        }

        binding.manageSubscriptionButton.setOnClickListener {
            activity?.let {
                openSubscriptionManagement(it)
            }
        }

        binding.privacyPolicyButton.setOnClickListener {
            openPrivacyPolicy()
        }

        binding.termsButton.setOnClickListener {
            openTerms()
        }

        // Startup check: unlike restore, this writes the preference both ways, so a false result
        // clears a previously stored true. The host is only notified when a subscription exists.
        viewModel?.billingManager?.let { billingManager ->
            disposables.add(
                billingManager.isSubscribed("")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ productPurchased ->
                        activity?.let {
                            SubscriptionPrefs.setSubscribed(it, productPurchased)
                        }

                        if (productPurchased) {
                            listener?.onPurchaseResult(PurchaseResult.ALREADY_HAVE)
                        }
                    }, {})
            )
        }

        // Needs binding, which is inflated by now since onCreateView precedes onActivityCreated.
        loadHeaderBitmap()
    }

    override fun onDestroy() {
        recyclerHelper.clear()
        // onDestroy can run without onCreateView ever having inflated the layout; touching an
        // uninitialized lateinit binding would throw.
        if (this::binding.isInitialized) {
            binding.purchaseButton.clearAnimation()
        }
        RxUtils.clear(disposables)
        super.onDestroy()
    }

    /**
     * Loading emissions are filtered out, so only terminal states reach the UI. SUCCESS shows the
     * header view and hides the cover; ERROR does the reverse and falls back to coverDrawable.
     * INVISIBLE rather than GONE keeps the hidden view's layout space. Any other status is
     * ignored.
     */
    private fun loadHeaderBitmap() {
        RxUtils.add(
            disposables,
            headerBitmapLoader.loadHeaderBitmap(subscriptionUIConfig)
                .filter { !it.isLoading }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { resource ->
                    when (resource.status) {
                        Status.SUCCESS -> {
                            binding.headerView.visibility = View.VISIBLE
                            binding.coverImageView.visibility = View.INVISIBLE
                            // Assumes a SUCCESS resource always carries data; a null here throws
                            // on the main thread.
                            binding.headerView.setImageBitmap(resource.data!!.originalBitmap)
                            binding.headerView.setFilteredBitmap(resource.data!!.filteredBitmap)
                        }
                        Status.ERROR -> {
                            binding.headerView.visibility = View.INVISIBLE
                            binding.coverImageView.visibility = View.VISIBLE
                            binding.coverImageView.setImageResource(coverDrawable)
                        }
                        else -> Unit
                    }
                }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The chosen product is kept in the view model; the purchase button reads it back from
        // selectedProduct.
        binding.productSelectionView.setItemSelectedListener { item ->
            viewModel?.selectProduct(item.product)
        }

        val adapter = FeatureAdapter()
        // Without an activity the adapter is attached empty and no features are listed.
        if (activity != null) {
            adapter.setItems(FeatureItemMapper.map(featureList))
        }
        binding.recyclerViewFeatures.adapter = adapter
        // attach must come before setup so the helper has a RecyclerView to configure; onDestroy
        // undoes it with clear().
        recyclerHelper.attach(binding.recyclerViewFeatures)
        recyclerHelper.setup()

        binding.closeButton.setOnClickListener {
            PurchaseAnalytics.trackClose()
            SubscriptionAnalytics.trackClose(launchType)
            listener?.onClose()
        }

        // With no product selected yet the click does nothing, including no analytics event.
        binding.purchaseButton.setOnClickListener {
            viewModel?.selectedProduct?.let { product ->
                PurchaseAnalytics.trackBuyClick(product.skuDetail.sku)
                startPurchase(product)
            }
        }

        binding.retryButton.setOnClickListener {
            viewModel?.retry()
        }

        binding.storeButton.setOnClickListener {
            openStore()
        }

        startBuyAnimation()
    }

    /**
     * Pulses the purchase button between 90% and 100% size around its centre. With REVERSE and a
     * 600 ms duration, one shrink-and-grow cycle takes 1200 ms, and Int.MAX_VALUE repeats keep it
     * going until onDestroy clears the animation.
     */
    private fun startBuyAnimation() {
        val scaleAnimation = ScaleAnimation(
            0.9f, 1.0f, 0.9f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.repeatCount = Int.MAX_VALUE
        scaleAnimation.duration = 600
        binding.purchaseButton.startAnimation(scaleAnimation)
    }

    //endregion

    //region Api

    private fun startPurchase(product: Product) {
        // Each prerequisite aborts the purchase silently when missing: no activity to launch the
        // billing flow from, no view model, or no billing manager.
        val activity = activity ?: return
        val purchaseProductViewModel = viewModel ?: return
        val billingManager = purchaseProductViewModel.billingManager ?: return

        // Loading states are filtered out, and errors hit the empty handler, so the user gets no
        // feedback on a failed flow.
        disposables.add(
            billingManager
                .purchase(activity, product.skuDetail, product.type)
                .filter { !it.isLoading }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ purchaseResult ->
                    onPurchaseResult(purchaseResult)
                }, {})
        )
    }

    /**
     * Only PURCHASED and ALREADY_HAVE are acted on: the flag is stored, the purchase tracked and
     * the host told. Null data or any other result leaves everything unchanged.
     */
    private fun onPurchaseResult(resource: PurchaseResource<PurchaseResultData>) {
        resource.data?.let {
            if (it.purchaseResult == PurchaseResult.PURCHASED ||
                it.purchaseResult == PurchaseResult.ALREADY_HAVE
            ) {
                activity?.let {
                    SubscriptionPrefs.setSubscribed(it.applicationContext, true)
                }
                PurchaseResultAnalytics.trackPurchased(launchType)
                listener?.onPurchaseResult(it.purchaseResult)
            }
        }
    }

    //endregion

    //region View Bind

    private fun bindFeatureData(featureData: FeatureData) {
        binding.featureData = featureData
        // Applies the new binding values immediately instead of on the next frame.
        binding.executePendingBindings()
    }

    private fun openStore() {
        val appPackageName = activity?.packageName ?: ""
        // Tries the store app's market scheme first and falls back to the web store page when no
        // activity handles that intent.
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
    }

    private fun openPrivacyPolicy() {
        try {
            val privacyPolicyUrl =
                "https://vendor.example/privacy_policy.htm"
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyUrl)))
        } catch (e: java.lang.Exception) {
            // The link could not be opened; nothing else to do.
        }
    }

    private fun openTerms() {
        try {
            val termsUrl = "https://vendor.example/terms.htm"
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(termsUrl)))
        } catch (e: java.lang.Exception) {
            // The link could not be opened; nothing else to do.
        }
    }

    //endregion

    private fun openSubscriptionManagement(context: Context) {
        // Starts the intent from the passed context; callers only reach this when the activity is
        // present.
        context.startActivity(SubscriptionManagement.intent())
    }
}
