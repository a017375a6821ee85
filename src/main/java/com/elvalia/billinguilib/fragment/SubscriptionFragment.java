/*
 * Hosts the subscription flow in a container of the host activity and swaps an onboarding screen
 * and a purchase screen in its own child container. The companion's show hides whatever fragment
 * sits in containerId, adds this fragment there on the back stack, and hands over the result and
 * close callbacks. onCreate reads the config and container id from the arguments, and
 * onActivityCreated then picks the first child screen by onboarding strategy. The back key, both
 * child listeners and a purchase result all end in closeScreen, which pops the host back stack and
 * re-shows the fragment then found in containerId. The callbacks live only in fields, not in the
 * arguments, so every use checks them for null.
 */
package com.elvalia.billinguilib.fragment;

import android.app.Application;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.elvalia.billinglib.PurchaseResult;
import com.elvalia.billinguilib.events.SubscriptionLaunchType;
import com.elvalia.billinguilib.fragment.onboarding.OnBoardingFragment;
import com.elvalia.billinguilib.fragment.purchase.PurchaseProductFragment;
import com.uxcam.UXCam;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import binding.FragmentSubscriptionBinding;

import pro.ProStatus;

import product.ProductConfig;

import res.RId;
import res.RLayout;

import viewmodel.SubscriptionViewModel;

public final class SubscriptionFragment extends Fragment implements OnBoardingFragment.OnBoardingListener, PurchaseProductFragment.PurchaseProductListener {
    public static final Companion Companion = new Companion(null);
    public FragmentSubscriptionBinding binding;
    /**
     * Host container id read from the arguments, 0 when there are none; closeScreen uses it to
     * re-show the fragment left there.
     */
    public int containerId;
    public Function0<kotlin.Unit> onCloseCallback;
    public Function1<? super PurchaseResult, kotlin.Unit> onResultCallback;
    public SubscriptionConfig subscriptionConfig;
    public SubscriptionUIConfig subscriptionUIConfig;
    public SubscriptionViewModel viewModel;

    /**
     * Only ACTION_DOWN of the back key is consumed, so the matching ACTION_UP and every other key
     * return false. While onboarding is the child on screen, it also returns false and leaves the
     * event unhandled. Otherwise the close callback runs first and then the screen closes.
     */
    public static final boolean handleBackKey(SubscriptionFragment fragment, View view, int keyCode, KeyEvent event) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (fragment.isOnboardingShown()) {
            return false;
        }
        Function0<kotlin.Unit> onClose = fragment.onCloseCallback;
        if (onClose != null) {
            onClose.invoke();
        }
        fragment.closeScreen();
        return true;
    }

    @Override
    public void onPurchaseResult(PurchaseResult purchaseResult) {
        Intrinsics.checkNotNullParameter(purchaseResult, "purchaseResult");
        // Only PURCHASED and ALREADY_HAVE log the paywall event, with the current pro status as
        // the string "true" or "false". Any exception from this logging is swallowed, so the
        // result callback and the close step still run.
        if (purchaseResult == PurchaseResult.PURCHASED || purchaseResult == PurchaseResult.ALREADY_HAVE) {
            try {
                HashMap hashMap = new HashMap();
                hashMap.put("isAppPro", String.valueOf(ProStatus.isPro(requireContext())));
                UXCam.logEvent("mEventPaywall", hashMap);
            } catch (Exception unused) {
            }
        }
        // Every result, failures included, reaches the callback before closeScreen runs.
        Function1<? super PurchaseResult, kotlin.Unit> onResult = this.onResultCallback;
        if (onResult != null) {
            onResult.invoke(purchaseResult);
        }
        closeScreen();
    }

    /**
     * onClose and onCloseRequested take the same path: close callback, then closeScreen.
     */
    @Override
    public void onClose() {
        onCloseRequested();
    }

    @Override
    public void onOnboardingFinished() {
        // showPurchase uses replace, so the onboarding child is removed from the child container.
        showPurchase();
    }

    @Override
    public void onCloseRequested() {
        Function0<kotlin.Unit> onClose = this.onCloseCallback;
        if (onClose != null) {
            onClose.invoke();
        }
        closeScreen();
    }

    /**
     * Does nothing once the fragment is detached from its activity. Errors from the pop are
     * swallowed so the show step still runs, and the fragment found in containerId is then shown
     * explicitly with commitAllowingStateLoss.
     */
    public final void closeScreen() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            try {
                activity.getSupportFragmentManager().popBackStackImmediate();
            }
            catch (Exception unused) {
            }
            Fragment findFragmentById = activity.getSupportFragmentManager().findFragmentById(this.containerId);
            if (findFragmentById != null) {
                activity.getSupportFragmentManager().beginTransaction().show(findFragmentById).commitAllowingStateLoss();
            }
        }
    }

    public final boolean isOnboardingShown() {
        // Looks only at the fragment currently in the child container, so it is true while
        // onboarding is on screen and false after showPurchase replaces it.
        return getChildFragmentManager().findFragmentById(RId.containerSubscription) instanceof OnBoardingFragment;
    }

    public final void trackScreen(boolean visibility) {
        // Visibility false is a no-op, so hiding the fragment tags nothing.
        if (visibility) {
            UXCam.tagScreenName("SubscriptionFragment");
        }
    }

    public final void setOnCloseCallback(Function0<kotlin.Unit> callback) {
        this.onCloseCallback = callback;
    }

    public final void setOnResultCallback(Function1<? super PurchaseResult, kotlin.Unit> callback) {
        this.onResultCallback = callback;
    }

    public final void showInitialScreen() {
        // onActivityCreated must have set the view model first, otherwise this throws the
        // uninitialized-property exception.
        SubscriptionViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            viewModel = null;
        }
        // Onboarding appears only when the view model reports it has not yet been shown, so for
        // example a second launch goes straight to purchase.
        if (!viewModel.wasOnBoardingShown()) {
            showOnboarding();
        }
        else {
            showPurchase();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Application application = requireActivity().getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "requireActivity().application");
        this.viewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(application)).get(SubscriptionViewModel.class);
        // Runs only on first creation, since on restore the child fragment manager brings back its
        // own children and adding another would stack a duplicate. A null config or a null
        // strategy adds no child at all.
        if (savedInstanceState == null) {
            SubscriptionConfig subscriptionConfig = this.subscriptionConfig;
            OnBoardingStrategy onBoardingStrategy = null;
            if (subscriptionConfig != null) {
                onBoardingStrategy = subscriptionConfig.getOnBoardingStrategy();
            }
            if (onBoardingStrategy != null) {
                switch (onBoardingStrategy) {
                    case FORCE_ONBOARD:
                        showOnboarding();
                        break;
                    case ONBOARD_ONCE:
                        showInitialScreen();
                        break;
                    case DONT_ONBOARD:
                        showPurchase();
                        break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Missing keys or missing arguments leave both configs null and containerId at 0; the
        // companion's newInstance never sets the UI config key.
        this.subscriptionConfig = arguments != null ? arguments.getParcelable("KEY_SUBSCRIPTION_CONFIG") : null;
        this.subscriptionUIConfig = arguments != null ? arguments.getParcelable("KEY_SUBSCRIPTION_UI_CONFIG") : null;
        this.containerId = arguments != null ? arguments.getInt("KEY_CONTAINER_ID") : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        ViewDataBinding inflate = DataBindingUtil.inflate(inflater, RLayout.fragment_subscription, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, R.layo\u2026iption, container, false)");
        this.binding = (FragmentSubscriptionBinding) inflate;
        // The root is made focusable and given focus so that its key listener receives back-key
        // events.
        this.binding.getRoot().setFocusableInTouchMode(true);
        this.binding.getRoot().requestFocus();
        this.binding.getRoot().setOnKeyListener((view, keyCode, event) -> handleBackKey(this, view, keyCode, event));
        View root = this.binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden true becomes trackScreen(false), so only the change to visible tags the screen.
        trackScreen(!hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        trackScreen(true);
    }

    public final void showOnboarding() {
        OnBoardingFragment.Companion companion = OnBoardingFragment.Companion;
        SubscriptionConfig subscriptionConfig = this.subscriptionConfig;
        // Throws when no subscription config arrived, so onboarding requires one, unlike
        // showPurchase.
        Intrinsics.checkNotNull(subscriptionConfig);
        OnBoardingFragment newInstance = companion.newInstance(subscriptionConfig);
        // add, not replace, puts onboarding on the child back stack on top of whatever is already
        // in the child container.
        getChildFragmentManager().beginTransaction().add(RId.containerSubscription, newInstance).addToBackStack(null).commitAllowingStateLoss();
    }

    public final void showPurchase() {
        PurchaseProductFragment.Companion companion = PurchaseProductFragment.Companion;
        SubscriptionConfig subscriptionConfig = this.subscriptionConfig;
        String productId = null;
        if (subscriptionConfig != null) {
            productId = subscriptionConfig.getProductId();
        }
        int page = ProductConfig.INSTANCE.getPage();
        // Copies the shared page items into a new ArrayList before handing them to the purchase
        // screen.
        ArrayList pageItems = new ArrayList<>(ProductConfig.INSTANCE.getPageItems());
        SubscriptionUIConfig subscriptionUIConfig = this.subscriptionUIConfig;
        SubscriptionLaunchType launchType = subscriptionConfig == null ? null : subscriptionConfig.getLaunchType();
        // The launch type falls back to none() when the config or its launch type is null.
        getChildFragmentManager().beginTransaction().replace(RId.containerSubscription, companion.newInstance(productId, page, pageItems, subscriptionUIConfig, launchType == null ? SubscriptionLaunchType.Companion.none() : launchType)).addToBackStack(null).commitAllowingStateLoss();
    }

    // Kotlin callers reach the companion's show through this static form (Kotlin reads
    // SubscriptionFragment.Companion as the nested class, not the field).
    public static final void show(FragmentManager fragmentManager, int containerId, SubscriptionConfig subscriptionConfig, Function1<? super PurchaseResult, kotlin.Unit> onResultCallback, Function0<kotlin.Unit> onCloseCallback) {
        Companion.show(fragmentManager, containerId, subscriptionConfig, onResultCallback, onCloseCallback);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final SubscriptionFragment newInstance(SubscriptionConfig subscriptionConfig, int containerId) {
            Intrinsics.checkNotNullParameter(subscriptionConfig, "subscriptionConfig");
            SubscriptionFragment subscriptionFragment = new SubscriptionFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_SUBSCRIPTION_CONFIG", subscriptionConfig);
            bundle.putInt("KEY_CONTAINER_ID", containerId);
            subscriptionFragment.setArguments(bundle);
            return subscriptionFragment;
        }

        /**
         * The current fragment in containerId is looked up before the add, so that hide targets
         * the previous fragment and not this one. Hide and add go in one back-stack transaction,
         * so closeScreen's single pop reverses both. commitAllowingStateLoss lets this commit even
         * after the activity's state has been saved.
         */
        public final void show(FragmentManager fragmentManager, int containerId, SubscriptionConfig subscriptionConfig, Function1<? super PurchaseResult, kotlin.Unit> onResultCallback, Function0<kotlin.Unit> onCloseCallback) {
            Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
            Intrinsics.checkNotNullParameter(subscriptionConfig, "subscriptionConfig");
            Fragment findFragmentById = fragmentManager.findFragmentById(containerId);
            SubscriptionFragment newInstance = newInstance(subscriptionConfig, containerId);
            newInstance.setOnResultCallback(onResultCallback);
            newInstance.setOnCloseCallback(onCloseCallback);
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            Intrinsics.checkNotNullExpressionValue(beginTransaction, "fragmentManager.beginTransaction()");
            if (findFragmentById != null) {
                beginTransaction.hide(findFragmentById);
            }
            beginTransaction.add(containerId, newInstance).addToBackStack(null);
            beginTransaction.commitAllowingStateLoss();
        }
    }
}
