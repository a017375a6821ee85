/*
 * Collects Disposable subscriptions in a list supplied by the implementer and closes them all on
 * release. clearSubscriptions closes each one and then empties the list, so the list must be
 * mutable.
 */
package app.subscriptions;

import com.yandex.div.core.Disposable;
import com.yandex.div.core.view2.Releasable;

import java.util.List;

public interface SubscriptionHolder extends Releasable {

    default void addSubscription(final Disposable subscription) {
        // Null and Disposable.NULL are never added to the list.
        if (subscription != null && subscription != Disposable.NULL)
            getSubscriptions().add(subscription);
    }

    default void clearSubscriptions() {
        for (Disposable subscription : getSubscriptions())
            subscription.close();
        getSubscriptions().clear();
    }

    @Override
    default void release() {
        clearSubscriptions();
    }

    List<Disposable> getSubscriptions();
}
