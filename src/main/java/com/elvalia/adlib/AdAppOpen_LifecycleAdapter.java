/*
 * Forwards lifecycle events to an AdAppOpen: ON_START calls onStart and ON_STOP calls onStop,
 * while every other event and every onAny pass does nothing.
 */
package com.elvalia.adlib;

import androidx.lifecycle.Lifecycle;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Generated lifecycle adapter that dispatches lifecycle events to {@link AdAppOpen}.
 */
public class AdAppOpen_LifecycleAdapter implements GeneratedAdapter {

    public final AdAppOpen appOpen;

    public AdAppOpen_LifecycleAdapter(AdAppOpen adAppOpen) {
        appOpen = adAppOpen;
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
        if (event == Lifecycle.Event.ON_START) {
            // With a logger present, the method runs only when approveCall accepts its name with
            // call type 1; without one it always runs.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                appOpen.onStart();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                appOpen.onStop();
            }
            return;
        }
    }
}
