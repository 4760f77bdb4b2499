/*
 * Carries out JishiDao against the given RoomDatabase. A prepared upsert adapter writes the stored
 * Jishi columns, a shared statement deletes by id, and two cursor readers rebuild Jishi objects:
 * one reads the whole table in date order, and one reads only the earliest row not before a given
 * time. Writes run inside a transaction on __db, and each acquired statement, query or cursor is
 * released in a finally block.
 */
package com.brarefen.xiaoxiongnote.data.source.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brarefen.xiaoxiongnote.data.entity.Jishi;

import java.util.ArrayList;
import java.util.List;

public final class JishiDao_Impl implements JishiDao {
  private final RoomDatabase __db;

  /**
   * Holds the upsert SQL and binds a Jishi's stored fields into it, one per placeholder.
   */
  private final EntityInsertionAdapter __insertionAdapterOfJishi;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public JishiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJishi = new EntityInsertionAdapter<Jishi>(__db) {
      @Override
      public String createQuery() {
        // nullif maps an id of 0 to NULL so SQLite assigns a new key, while a nonzero id
        // overwrites that row. The last field has no column here, so it is never written.
        return "INSERT OR REPLACE INTO `Jishi`(`id`,`title`,`date`,`minute`,`unit`,`desc`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Jishi value) {
        // Bind positions 1 to 6 must stay in the same order as the column list in the SQL above.
        stmt.bindLong(1, value.id);
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        stmt.bindLong(3, value.date);
        stmt.bindLong(4, value.minute);
        stmt.bindLong(5, value.unit);
        // A null desc is bound as SQL NULL, which the read path turns back into a null String.
        if (value.desc == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.desc);
        }
      }
    };
    // One compiled delete statement reused across calls through acquire and release.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Jishi WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Jishi... jishis) {
    __db.beginTransaction();
    // Any failure skips setTransactionSuccessful, so endTransaction rolls back every row of the
    // batch.
    try {
      __insertionAdapterOfJishi.insert(jishis);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<Jishi> jishis) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfJishi.insert(jishis);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(int id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      // Deleting an id that does not exist changes no rows and does not throw.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Runs after endTransaction, so the shared statement is returned even on failure.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<Jishi> query() {
    final String _sql = "SELECT * FROM Jishi ORDER BY date ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfMinute = _cursor.getColumnIndexOrThrow("minute");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      // Sized from the row count. An empty table yields an empty list, not null.
      final List<Jishi> _result = new ArrayList<Jishi>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Jishi _item;
        _item = new Jishi();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.date = _cursor.getLong(_cursorIndexOfDate);
        _item.minute = _cursor.getInt(_cursorIndexOfMinute);
        _item.unit = _cursor.getInt(_cursorIndexOfUnit);
        // last is not set here because it has no column, so callers get null in it.
        _item.desc = _cursor.getString(_cursorIndexOfDesc);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Jishi queryFirst(long now) {
    final String _sql = "SELECT * FROM Jishi WHERE date >= ? ORDER BY date ASC LIMIT 1";
    // Takes one bind argument: now fills the single ? at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, now);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfMinute = _cursor.getColumnIndexOrThrow("minute");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final Jishi _result;
      // moveToFirst is false when no row has date >= now, and then null is returned. With dates
      // 100, 200 and 300, a now of 200 returns the 200 row, and a now of 301 returns null.
      if(_cursor.moveToFirst()) {
        _result = new Jishi();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.date = _cursor.getLong(_cursorIndexOfDate);
        _result.minute = _cursor.getInt(_cursorIndexOfMinute);
        _result.unit = _cursor.getInt(_cursorIndexOfUnit);
        _result.desc = _cursor.getString(_cursorIndexOfDesc);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released whether a row was found or not.
      _cursor.close();
      _statement.release();
    }
  }
}
