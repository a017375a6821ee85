package com.elvalia.adlib;

import androidx.lifecycle.Lifecycle;

import d.p.e_2;
import d.p.i_2;
import d.p.m_2;

/**
 * Generated lifecycle adapter that dispatches lifecycle events to {@link AdAppOpen}.
 */
public class AdAppOpen_LifecycleAdapter implements e_2 {

    public final AdAppOpen appOpen;

    public AdAppOpen_LifecycleAdapter(AdAppOpen adAppOpen) {
        appOpen = adAppOpen;
    }

    /**
     * Forwards only ON_START and ON_STOP; other events are ignored. Nothing runs when the third
     * argument is true, or when a logger is given and its check for the method name fails.
     */
    @Override
    public void a(
            i_2 owner,
            Lifecycle.Event event,
            boolean unused,
            m_2 logger) {
        boolean hasLogger = logger != null;

        if (unused) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.a("onStart", 1)) {
                appOpen.onStart();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.a("onStop", 1)) {
                appOpen.onStop();
            }
            return;
        }
    }
}
