/*
 * Forwards lifecycle events to an AdNative: ON_DESTROY calls onDestroy and ON_RESUME calls
 * onResume, while other events and onAny passes do nothing.
 */
package com.elvalia.adlib;

import androidx.lifecycle.Lifecycle;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Generated lifecycle adapter that dispatches lifecycle events to {@link AdNative}.
 */
public class AdNative_LifecycleAdapter implements GeneratedAdapter {

    public final AdNative nativeAd;

    public AdNative_LifecycleAdapter(AdNative adNative) {
        nativeAd = adNative;
    }

    @Override
    public void callMethods(
            LifecycleOwner owner,
            Lifecycle.Event event,
            boolean onAny,
            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;

        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // With a logger present, each method runs only when approveCall accepts its name with
            // call type 1; without a logger it always runs.
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                nativeAd.onDestroy();
            }
            return;
        }
        // Every matched branch returns, so each event reaches at most one method.
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                nativeAd.onResume();
            }
            return;
        }
    }
}
