/*
 * Exposes ra.R's fragment_subscription layout id under res; the private constructor blocks
 * instances.
 */
package res;

public final class RLayout {
    public static final int fragment_subscription = ra.R.layout.fragment_subscription;

    private RLayout() {
    }
}
