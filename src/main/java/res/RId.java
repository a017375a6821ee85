/*
 * Exposes ra.R's containerSubscription view id under res; the private constructor blocks
 * instances.
 */
package res;

public final class RId {
    public static final int containerSubscription = ra.R.id.containerSubscription;

    private RId() {
    }
}
