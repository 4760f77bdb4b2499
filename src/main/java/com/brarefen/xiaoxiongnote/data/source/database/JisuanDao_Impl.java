/*
 * Carries out JisuanDao on the given RoomDatabase. An upsert adapter writes the five columns, a
 * shared statement deletes by id, and query copies each cursor row into a new Jisuan. Both writes
 * run in a transaction on __db, and acquired statements and cursors are released in finally
 * blocks.
 */
package com.brarefen.xiaoxiongnote.data.source.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brarefen.xiaoxiongnote.data.entity.Jisuan;

import java.util.ArrayList;
import java.util.List;

public final class JisuanDao_Impl implements JisuanDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfJisuan;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public JisuanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJisuan = new EntityInsertionAdapter<Jisuan>(__db) {
      @Override
      public String createQuery() {
        // nullif turns id 0 into NULL, so SQLite hands out a fresh key. A nonzero id replaces or
        // creates that exact row.
        return "INSERT OR REPLACE INTO `Jisuan`(`id`,`name`,`maxYear`,`birthday`,`unit`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Jisuan value) {
        // Bind positions 1 to 5 follow the column list of the SQL; only name can be NULL.
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.maxYear);
        stmt.bindLong(4, value.birthday);
        stmt.bindLong(5, value.unit);
      }
    };
    // Compiled once and lent out per call, so delete releases it in its finally block.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Jisuan WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Jisuan... jisuans) {
    __db.beginTransaction();
    try {
      // If one element fails, the transaction is left unmarked and endTransaction undoes all of
      // them.
      __insertionAdapterOfJisuan.insert(jisuans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<Jisuan> jisuans) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfJisuan.insert(jisuans);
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
      // A missing id deletes zero rows without an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<Jisuan> query() {
    final String _sql = "SELECT * FROM Jisuan";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indices are looked up by name once. getColumnIndexOrThrow fails fast if a column is
      // absent.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfMaxYear = _cursor.getColumnIndexOrThrow("maxYear");
      final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      // An empty table gives an empty list. Row order is whatever SQLite returns.
      final List<Jisuan> _result = new ArrayList<Jisuan>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Jisuan _item;
        _item = new Jisuan();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.maxYear = _cursor.getInt(_cursorIndexOfMaxYear);
        _item.birthday = _cursor.getLong(_cursorIndexOfBirthday);
        _item.unit = _cursor.getInt(_cursorIndexOfUnit);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
