/*
 * Carries out LuyinDao on the given RoomDatabase. Inserts bind all six columns into an INSERT OR
 * REPLACE, delete reuses one shared statement, and query maps each cursor row into a new Luyin.
 * Writes are wrapped in transactions on __db, and statements and cursors are freed in finally
 * blocks.
 */
package com.brarefen.xiaoxiongnote.data.source.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brarefen.xiaoxiongnote.data.entity.Luyin;

import java.util.ArrayList;
import java.util.List;

public final class LuyinDao_Impl implements LuyinDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfLuyin;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public LuyinDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLuyin = new EntityInsertionAdapter<Luyin>(__db) {
      @Override
      public String createQuery() {
        // nullif makes id 0 become NULL so SQLite allocates the key. Any other id replaces that
        // row.
        return "INSERT OR REPLACE INTO `Luyin`(`id`,`name`,`path`,`duration`,`size`,`date`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Luyin value) {
        // Positions 1 to 6 must match the column order above. name and path are the only nullable
        // bindings.
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.path == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.path);
        }
        stmt.bindLong(4, value.duration);
        stmt.bindLong(5, value.size);
        stmt.bindLong(6, value.date);
      }
    };
    // A single compiled delete statement shared across calls via acquire and release.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Luyin WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Luyin... luyins) {
    __db.beginTransaction();
    try {
      // An exception on any element leaves the transaction unmarked, so endTransaction rolls back
      // the whole batch.
      __insertionAdapterOfLuyin.insert(luyins);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<Luyin> luyins) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfLuyin.insert(luyins);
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
      // Removing an id with no row is a no-op, not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The shared statement is returned after the transaction ends, even if the delete failed.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<Luyin> query() {
    final String _sql = "SELECT * FROM Luyin";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      // Capacity comes from the row count. An empty table yields an empty list rather than null.
      final List<Luyin> _result = new ArrayList<Luyin>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Luyin _item;
        _item = new Luyin();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.path = _cursor.getString(_cursorIndexOfPath);
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        // size and date are read as long to match the long fields, and duration as int.
        _item.size = _cursor.getLong(_cursorIndexOfSize);
        _item.date = _cursor.getLong(_cursorIndexOfDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and query are freed whether or not mapping succeeded.
      _cursor.close();
      _statement.release();
    }
  }
}
