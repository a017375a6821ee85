/*
 * Keeps one process-wide Room database file named market_magic and hands it out through
 * Companion.getDatabase. That method builds the database lazily under a lock on the Companion and
 * stores it in the volatile instance field, so later callers reuse the same object. Concrete
 * subclasses supply marketDao.
 */
package com.elvalia.magiclib.magiclibdata.data.local.market;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import marketdao.MarketDao;

public abstract class MarketDatabase extends RoomDatabase {

    /**
     * Volatile so that a database published by one thread is seen fully built by threads reading
     * it outside the lock in getDatabase. It stays null until the first build.
     */
    public static volatile MarketDatabase instance;

    public abstract MarketDao marketDao();

    public static final MarketDatabase getInstance() {
        return instance;
    }

    public static final void setInstance(MarketDatabase db) {
        instance = db;
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Double-checked locking: the unlocked read serves the common case cheaply, and the
         * re-read under the lock keeps two threads from each building a database.
         */
        public final MarketDatabase getDatabase(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");

            MarketDatabase tempInstance = getInstance();
            if (tempInstance != null) {
                return tempInstance;
            }
            synchronized (this) {
                // Another thread may have built it while this one waited for the lock.
                tempInstance = getInstance();
                if (tempInstance != null) {
                    return tempInstance;
                }
                // The application context keeps the database from holding a shorter-lived context.
                // fallbackToDestructiveMigration makes Room drop and recreate the tables when the
                // version changes without a migration, so stored rows are lost.
                RoomDatabase.Builder<MarketDatabase> builder =
                        Room.databaseBuilder(
                                context.getApplicationContext(),
                                MarketDatabase.class,
                                "market_magic"
                        ).fallbackToDestructiveMigration();
                MarketDatabase database = builder.build();
                Intrinsics.checkNotNullExpressionValue(database, "databaseBuilder(\n       \u2026                 .build()");
                setInstance(database);
                return database;
            }
        }
    }

    public static final Companion Companion = new Companion(null);
}
