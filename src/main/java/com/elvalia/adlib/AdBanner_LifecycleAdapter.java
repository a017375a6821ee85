/*
 * Forwards lifecycle events to an AdBanner: only ON_DESTROY does anything, calling onDestroy, and
 * onAny passes return at once. With a logger present, the call runs only when approveCall accepts
 * "onDestroy" with call type 1.
 */
package com.elvalia.adlib;

import androidx.lifecycle.Lifecycle;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Generated lifecycle adapter that dispatches lifecycle events to {@link AdBanner}.
 */
public class AdBanner_LifecycleAdapter implements GeneratedAdapter {

    public final AdBanner banner;

    public AdBanner_LifecycleAdapter(AdBanner adBanner) {
        banner = adBanner;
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
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                banner.onDestroy();
            }
            return;
        }
    }
}
