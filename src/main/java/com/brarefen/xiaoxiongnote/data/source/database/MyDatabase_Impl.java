/*
 * Implements the abstract MyDatabase on Room's runtime. createOpenHelper supplies the schema
 * callbacks that create, drop and open the four tables, and createInvalidationTracker registers
 * the same four table names for change tracking. The DAO getters each lazily build one DAO bound
 * to this database. clearAllTables empties every table in a single transaction.
 */
package com.brarefen.xiaoxiongnote.data.source.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

/**
 * The Room database behind MyDatabase: creates the four entity tables and hands out the DAO
 * implementations, each created once.
 */
public final class MyDatabase_Impl extends MyDatabase {
  /**
   * Volatile, so the unlocked first check in a getter sees a DAO fully built by another thread;
   * the other three DAO fields work the same way.
   */
  private volatile BijiDao _bijiDao;

  private volatile JishiDao _jishiDao;

  private volatile LuyinDao _luyinDao;

  private volatile JisuanDao _jisuanDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 is the schema version. The two strings after the delegate are identity
    // hashes that RoomOpenHelper compares with the hash stored in the database file when it opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns follow the entities' fields. Ignored fields such as Jishi.last get none.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Biji` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `content` TEXT, `createDate` INTEGER NOT NULL, `noticeDate` INTEGER NOT NULL, `isFinish` INTEGER NOT NULL, `mark` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Jishi` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `date` INTEGER NOT NULL, `minute` INTEGER NOT NULL, `unit` INTEGER NOT NULL, `desc` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Luyin` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `path` TEXT, `duration` INTEGER NOT NULL, `size` INTEGER NOT NULL, `date` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Jisuan` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `maxYear` INTEGER NOT NULL, `birthday` INTEGER NOT NULL, `unit` INTEGER NOT NULL)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when Room rebuilds the schema, as in a destructive migration; IF EXISTS lets it
        // work on a file that lacks some of the tables.
        _db.execSQL("DROP TABLE IF EXISTS `Biji`");
        _db.execSQL("DROP TABLE IF EXISTS `Jishi`");
        _db.execSQL("DROP TABLE IF EXISTS `Luyin`");
        _db.execSQL("DROP TABLE IF EXISTS `Jisuan`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards creation to the callbacks added on the builder; the null check covers a builder
        // that added none.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection before the tracker is set up and before callbacks run, so
        // both work on a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears Room's full-text-search sync triggers before a migration; none of the four tables
        // here is created as an FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }
    }, "6c1f0e9a2b7d4c3e8f5a1b2c3d4e5f60", "9e8d7c6b5a4f3e2d1c0b9a8f7e6d5c4b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The two empty maps mean there are no shadow tables and no views. Writes to the named tables
    // notify observers.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "Biji", "Jishi", "Luyin", "Jisuan");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the deletes, checkpoint and VACUUM below block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction, so a failure partway rolls back every table.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Biji`");
      _db.execSQL("DELETE FROM `Jishi`");
      _db.execSQL("DELETE FROM `Luyin`");
      _db.execSQL("DELETE FROM `Jisuan`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves the log into the main file.
      // VACUUM, which SQLite rejects inside a transaction, then runs only when no outer
      // transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BijiDao bijiDao() {
    // Double-checked lazy creation: once the DAO exists the fast path skips the lock, and the
    // second check under the lock stops two threads from both building it. The other three getters
    // follow the same steps.
    if (_bijiDao != null) {
      return _bijiDao;
    } else {
      synchronized(this) {
        if(_bijiDao == null) {
          _bijiDao = new BijiDao_Impl(this);
        }
        return _bijiDao;
      }
    }
  }

  @Override
  public JishiDao jishiDao() {
    if (_jishiDao != null) {
      return _jishiDao;
    } else {
      synchronized(this) {
        if(_jishiDao == null) {
          _jishiDao = new JishiDao_Impl(this);
        }
        return _jishiDao;
      }
    }
  }

  @Override
  public LuyinDao luyinDao() {
    if (_luyinDao != null) {
      return _luyinDao;
    } else {
      synchronized(this) {
        if(_luyinDao == null) {
          _luyinDao = new LuyinDao_Impl(this);
        }
        return _luyinDao;
      }
    }
  }

  @Override
  public JisuanDao jisuanDao() {
    if (_jisuanDao != null) {
      return _jisuanDao;
    } else {
      synchronized(this) {
        if(_jisuanDao == null) {
          _jisuanDao = new JisuanDao_Impl(this);
        }
        return _jisuanDao;
      }
    }
  }
}
