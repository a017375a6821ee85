/*
 * Implements PurchasedDatabase on SQLite for schema version 2 with two tables, in_app_purchased
 * and subscription_purchased, each keyed by orderId. createOpenHelper gives RoomOpenHelper a
 * delegate that creates, drops and validates those tables and relays create, open and
 * destructive-migration events to mCallbacks. The resulting helper is what clearAllTables reaches
 * through getOpenHelper(). createInvalidationTracker registers both tables for change tracking,
 * and each DAO getter lazily builds one DAO bound to this instance.
 */
package com.elvalia.billinglib.datasource.purchased;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import inapps.InAppPurchasedDao;
import inapps.InAppPurchasedDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import o1.g_2;

import p1.j_2;
import p1.k_2;

import subscriptions.SubscriptionPurchasedDao;
import subscriptions.SubscriptionPurchasedDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PurchasedDatabase_Impl extends PurchasedDatabase {
  public volatile InAppPurchasedDao _inAppPurchasedDao;

  public volatile SubscriptionPurchasedDao _subscriptionPurchasedDao;

  @Override
  public k_2 createOpenHelper(DatabaseConfiguration configuration) {
    // Version 2 is the schema version that Room compares with the stored database version when
    // deciding whether to migrate.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(j_2 _db) {
        // Flags and timestamps are stored as INTEGER; subscription_purchased differs only by the
        // extra autoRenewing column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `in_app_purchased` (`orderId` TEXT NOT NULL, `productId` TEXT NOT NULL, `purchasedToken` TEXT NOT NULL, `isAcknowledged` INTEGER NOT NULL, `purchaseTime` INTEGER NOT NULL, `purchaseState` INTEGER NOT NULL, PRIMARY KEY(`orderId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `subscription_purchased` (`orderId` TEXT NOT NULL, `productId` TEXT NOT NULL, `purchasedToken` TEXT NOT NULL, `isAcknowledged` INTEGER NOT NULL, `purchaseTime` INTEGER NOT NULL, `purchaseState` INTEGER NOT NULL, `autoRenewing` INTEGER NOT NULL, PRIMARY KEY(`orderId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must equal the identity hash passed to RoomOpenHelper below,
        // because Room checks the stored value when opening.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8c22353a8a0a10ca25c26edf3acad077')");
      }

      // Drops only the two data tables, leaving room_master_table in place, then reports the
      // destructive migration to each callback.
      @Override
      public void dropAllTables(j_2 _db) {
        _db.execSQL("DROP TABLE IF EXISTS `in_app_purchased`");
        _db.execSQL("DROP TABLE IF EXISTS `subscription_purchased`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(j_2 _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase and the invalidation tracker are set before the callbacks run, so queries made
      // inside a callback see a ready database.
      @Override
      public void onOpen(j_2 _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(j_2 _db) {
        o1.c_2.a(_db);
      }

      @Override
      public void onPostMigrate(j_2 _db) {
      }

      // Builds the expected description of each table, reads the actual one with g_2.a, and
      // returns a failing result holding both at the first mismatch. in_app_purchased is checked
      // first, so only the first differing table is reported.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(j_2 _db) {
        final HashMap<String, g_2.a_2> _columnsInAppPurchased = new HashMap<String, g_2.a_2>(6);
        // orderId is the only column given 1 as the fourth argument, matching the single-column
        // PRIMARY KEY in the CREATE statement; every column gets true as the third, matching NOT
        // NULL.
        _columnsInAppPurchased.put("orderId", new g_2.a_2("orderId", "TEXT", true, 1, null, 1));
        _columnsInAppPurchased.put("productId", new g_2.a_2("productId", "TEXT", true, 0, null, 1));
        _columnsInAppPurchased.put("purchasedToken", new g_2.a_2("purchasedToken", "TEXT", true, 0, null, 1));
        _columnsInAppPurchased.put("isAcknowledged", new g_2.a_2("isAcknowledged", "INTEGER", true, 0, null, 1));
        _columnsInAppPurchased.put("purchaseTime", new g_2.a_2("purchaseTime", "INTEGER", true, 0, null, 1));
        _columnsInAppPurchased.put("purchaseState", new g_2.a_2("purchaseState", "INTEGER", true, 0, null, 1));
        // No foreign keys or indices are expected, so an index added to the live table would fail
        // this check.
        final HashSet<g_2.b_2> _foreignKeysInAppPurchased = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesInAppPurchased = new HashSet<g_2.d_2>(0);
        final g_2 _infoInAppPurchased = new g_2("in_app_purchased", _columnsInAppPurchased, _foreignKeysInAppPurchased, _indicesInAppPurchased);
        final g_2 _existingInAppPurchased = g_2.a(_db, "in_app_purchased");
        if (! _infoInAppPurchased.equals(_existingInAppPurchased)) {
          return new RoomOpenHelper.ValidationResult(false, "in_app_purchased(com.elvalia.billinglib.datasource.purchased.inapps.local.InAppPurchasedItem).\n"
                  + " Expected:\n" + _infoInAppPurchased + "\n"
                  + " Found:\n" + _existingInAppPurchased);
        }
        final HashMap<String, g_2.a_2> _columnsSubscriptionPurchased = new HashMap<String, g_2.a_2>(7);
        _columnsSubscriptionPurchased.put("orderId", new g_2.a_2("orderId", "TEXT", true, 1, null, 1));
        _columnsSubscriptionPurchased.put("productId", new g_2.a_2("productId", "TEXT", true, 0, null, 1));
        _columnsSubscriptionPurchased.put("purchasedToken", new g_2.a_2("purchasedToken", "TEXT", true, 0, null, 1));
        _columnsSubscriptionPurchased.put("isAcknowledged", new g_2.a_2("isAcknowledged", "INTEGER", true, 0, null, 1));
        _columnsSubscriptionPurchased.put("purchaseTime", new g_2.a_2("purchaseTime", "INTEGER", true, 0, null, 1));
        _columnsSubscriptionPurchased.put("purchaseState", new g_2.a_2("purchaseState", "INTEGER", true, 0, null, 1));
        _columnsSubscriptionPurchased.put("autoRenewing", new g_2.a_2("autoRenewing", "INTEGER", true, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysSubscriptionPurchased = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesSubscriptionPurchased = new HashSet<g_2.d_2>(0);
        final g_2 _infoSubscriptionPurchased = new g_2("subscription_purchased", _columnsSubscriptionPurchased, _foreignKeysSubscriptionPurchased, _indicesSubscriptionPurchased);
        final g_2 _existingSubscriptionPurchased = g_2.a(_db, "subscription_purchased");
        if (! _infoSubscriptionPurchased.equals(_existingSubscriptionPurchased)) {
          return new RoomOpenHelper.ValidationResult(false, "subscription_purchased(com.elvalia.billinglib.datasource.purchased.subscriptions.local.SubscriptionPurchasedItem).\n"
                  + " Expected:\n" + _infoSubscriptionPurchased + "\n"
                  + " Found:\n" + _existingSubscriptionPurchased);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8c22353a8a0a10ca25c26edf3acad077", "d9108194a2c0acae0913f43804d743a6");
    // The helper configuration combines values from the passed configuration with _openCallback,
    // so table creation and validation run when the helper opens the database.
    final k_2.b_2 _sqliteConfig = k_2.b_2.a(configuration.b)
        .c(configuration.c)
        .b(_openCallback)
        .a();
    final k_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views; observers of either table are notified of changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "in_app_purchased","subscription_purchased");
  }

  // Both DELETEs share one transaction, so a failure empties neither table. endTransaction, the
  // checkpoint and the VACUUM step run in finally even after a failure.
  @Override
  public void clearAllTables() {
    // Room throws here on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final j_2 _db = super.getOpenHelper().K();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `in_app_purchased`");
      _db.execSQL("DELETE FROM `subscription_purchased`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.L("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM runs only when _db.b0() returns false.
      if (!_db.b0()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation: the volatile field is read without locking, and the null check
  // is repeated under the lock, so one DAO is created per database instance.
  @Override
  public InAppPurchasedDao inAppPurchasedDao() {
    if (_inAppPurchasedDao != null) {
      return _inAppPurchasedDao;
    } else {
      synchronized(this) {
        if(_inAppPurchasedDao == null) {
          _inAppPurchasedDao = new InAppPurchasedDao_Impl(this);
        }
        return _inAppPurchasedDao;
      }
    }
  }

  // Same pattern for the subscription DAO.
  @Override
  public SubscriptionPurchasedDao subscriptionPurchasedDao() {
    if (_subscriptionPurchasedDao != null) {
      return _subscriptionPurchasedDao;
    } else {
      synchronized(this) {
        if(_subscriptionPurchasedDao == null) {
          _subscriptionPurchasedDao = new SubscriptionPurchasedDao_Impl(this);
        }
        return _subscriptionPurchasedDao;
      }
    }
  }

  // No automatic migrations or migration specs are declared.
  @Override
  public List<n1.b_2> getAutoMigrations(
      Map<Class<? extends n1.a_2>, n1.a_2> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends n1.a_2>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends n1.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends n1.a_2>>();
    return _autoMigrationSpecsSet;
  }

  // Each DAO's converter requirements are keyed by its interface class.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(InAppPurchasedDao.class, InAppPurchasedDao_Impl.requiredConverters());
    _typeConvertersMap.put(SubscriptionPurchasedDao.class, SubscriptionPurchasedDao_Impl.requiredConverters());
    return _typeConvertersMap;
  }
}
