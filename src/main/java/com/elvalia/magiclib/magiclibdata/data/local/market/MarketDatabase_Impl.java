/*
 * Room implementation of MarketDatabase. Its schema has one table, market_items, keyed by a
 * non-null TEXT marketItemId. createOpenHelper supplies the delegate Room calls to create, drop,
 * open and validate that table. createInvalidationTracker registers market_items for change
 * notification. marketDao lazily builds one shared MarketDao_Impl, and clearAllTables empties the
 * table inside a transaction.
 */
package com.elvalia.magiclib.magiclibdata.data.local.market;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import marketdao.MarketDao;
import marketdao.MarketDao_Impl;

@SuppressWarnings("unchecked")
public final class MarketDatabase_Impl extends MarketDatabase {
  public volatile MarketDao _marketDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. The two hashes passed at the end of this constructor let Room tell whether
    // an existing file was made for this schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `market_items` (`marketItemId` TEXT NOT NULL, PRIMARY KEY(`marketItemId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the same identity hash given to RoomOpenHelper, so later opens can compare the
        // file against this code.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '35e5ab647a0dd605768e352d116c570a')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        // Runs on a destructive migration. After the table is dropped, each registered callback is
        // told, so it can react to the lost data.
        _db.execSQL("DROP TABLE IF EXISTS `market_items`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        // The opened database is stored before the invalidation tracker is initialised on it and
        // before any user callbacks run.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        // Describes the expected market_items table: one non-null TEXT column at primary-key
        // position 1, with no foreign keys and no indices. It then compares that description with
        // what the file actually contains. Any difference fails validation, and the message shows
        // both the expected and the found table.
        final HashMap<String, TableInfo.Column> _columnsMarketItems = new HashMap<String, TableInfo.Column>(1);
        _columnsMarketItems.put("marketItemId", new TableInfo.Column("marketItemId", "TEXT", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMarketItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMarketItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMarketItems = new TableInfo("market_items", _columnsMarketItems, _foreignKeysMarketItems, _indicesMarketItems);
        final TableInfo _existingMarketItems = TableInfo.read(_db, "market_items");
        if (! _infoMarketItems.equals(_existingMarketItems)) {
          return new RoomOpenHelper.ValidationResult(false, "market_items(com.elvalia.magiclib.magiclibdata.data.local.market.MarketEntity).\n"
                  + " Expected:\n" + _infoMarketItems + "\n"
                  + " Found:\n" + _existingMarketItems);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "35e5ab647a0dd605768e352d116c570a", "432b7e3ad688f7231c358507b2bab052");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only market_items is watched. No shadow tables or views need mapping.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "market_items");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed, because the
    // deletes below block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `market_items`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes logged pages back into the main
      // file. VACUUM then compacts that file. VACUUM cannot run inside a transaction, so it is
      // skipped while an outer one is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MarketDao marketDao() {
    // Same double-checked pattern as getDatabase: one MarketDao_Impl per database instance,
    // created on first use.
    if (_marketDao != null) {
      return _marketDao;
    } else {
      synchronized(this) {
        if(_marketDao == null) {
          _marketDao = new MarketDao_Impl(this);
        }
        return _marketDao;
      }
    }
  }
}
