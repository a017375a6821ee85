package com.elvalia.adlib;

import androidx.lifecycle.Lifecycle;

import d.p.e_2;
import d.p.i_2;
import d.p.m_2;

/**
 * Generated lifecycle adapter that dispatches lifecycle events to {@link AdNative}.
 */
public class AdNative_LifecycleAdapter implements e_2 {

    public final AdNative nativeAd;

    public AdNative_LifecycleAdapter(AdNative adNative) {
        nativeAd = adNative;
    }

    /**
     * Forwards ON_DESTROY and ON_RESUME to AdNative and ignores other events. Nothing runs when
     * the third argument is true, or when a logger is given and rejects the method name.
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
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.a("onDestroy", 1)) {
                nativeAd.onDestroy();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.a("onResume", 1)) {
                nativeAd.onResume();
            }
            return;
        }
    }
}
