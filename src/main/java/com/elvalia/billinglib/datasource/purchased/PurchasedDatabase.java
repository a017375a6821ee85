/*
 * Room database holding the in-app and subscription purchase tables. Callers reach it through
 * Companion.getDatabase, which keeps one shared instance in the volatile field, built from the
 * application context under the name "purchased_database".
 */
package com.elvalia.billinglib.datasource.purchased;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import inapps.InAppPurchasedDao;
import subscriptions.SubscriptionPurchasedDao;

/**
 * Purchased database class.
 */
public abstract class PurchasedDatabase extends RoomDatabase {

    /**
     * Set only inside getDatabase's synchronized block; being volatile, other threads see the
     * built instance.
     */
    public static volatile PurchasedDatabase instance;

    public static final Companion Companion = new Companion();

    public abstract InAppPurchasedDao inAppPurchasedDao();

    public abstract SubscriptionPurchasedDao subscriptionPurchasedDao();

    /**
     * Purchased database singleton.
     */
    public static final class Companion {

        public Companion() {
        }

        public final PurchasedDatabase getDatabase(Context context) {
            // Lock-free fast path once an instance exists.
            PurchasedDatabase current = instance;
            if (current != null) {
                return current;
            }

            PurchasedDatabase created;
            synchronized (this) {
                // Building from the application context keeps the shared database from holding on
                // to an Activity.
                RoomDatabase built = Room.databaseBuilder(
                        context.getApplicationContext(),
                        PurchasedDatabase.class,
                        "purchased_database"
                )
                        .e()
                        .d();
                created = (PurchasedDatabase) built;
                instance = created;
            }
            return created;
        }
    }

}
