package com.elvalia.adlib;

import androidx.lifecycle.Lifecycle;

import d.p.e_2;
import d.p.i_2;
import d.p.m_2;

/**
 * Generated lifecycle adapter that dispatches lifecycle events to {@link AdBanner}.
 */
public class AdBanner_LifecycleAdapter implements e_2 {

    public final AdBanner banner;

    public AdBanner_LifecycleAdapter(AdBanner adBanner) {
        banner = adBanner;
    }

    /**
     * Forwards only ON_DESTROY; every other event is ignored. Nothing runs when the third argument
     * is true, or when a logger is given and its check fails.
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
                banner.onDestroy();
            }
            return;
        }
    }
}
