/*
 * Runs the Biji table's SQL on the RoomDatabase passed to the constructor. Inserts go through a
 * prepared INSERT OR REPLACE adapter, deletes through one shared reusable statement, and reads map
 * cursor rows into new Biji objects. Each write runs in its own transaction, and every statement
 * or cursor taken is handed back in a finally block, so an exception still frees it.
 */
package com.brarefen.xiaoxiongnote.data.source.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brarefen.xiaoxiongnote.data.entity.Biji;

import java.util.ArrayList;
import java.util.List;

public final class BijiDao_Impl implements BijiDao {
  private final RoomDatabase __db;

  /**
   * Holds the upsert SQL and binds each Biji's fields into it, in the column order of that SQL.
   */
  private final EntityInsertionAdapter __insertionAdapterOfBiji;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public BijiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBiji = new EntityInsertionAdapter<Biji>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so SQLite picks a fresh key. For example, id 0 inserts
        // a new row, while id 7 replaces row 7 or creates it.
        return "INSERT OR REPLACE INTO `Biji`(`id`,`title`,`content`,`createDate`,`noticeDate`,`isFinish`,`mark`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Biji value) {
        stmt.bindLong(1, value.id);
        // A null string must go through bindNull, and the later string fields follow the same
        // pattern.
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.content == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.content);
        }
        stmt.bindLong(4, value.createDate);
        stmt.bindLong(5, value.noticeDate);
        stmt.bindLong(6, value.isFinish);
        if (value.mark == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.mark);
        }
      }
    };
    // Compiled once and lent out by acquire, so every delete has to release it afterwards.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Biji WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Biji... bijis) {
    __db.beginTransaction();
    // If any element fails, setTransactionSuccessful is skipped and endTransaction rolls back the
    // whole batch, so no partial insert remains.
    try {
      __insertionAdapterOfBiji.insert(bijis);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<Biji> bijis) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfBiji.insert(bijis);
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
      // An id with no matching row deletes nothing and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement is returned even when the delete throws.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<Biji> query() {
    final String _sql = "SELECT * FROM Biji ORDER BY id DESC";
    // The query has zero bind arguments, and the pooled query object is released in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once, before the loop. A missing column throws instead of
      // reading the wrong data.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("createDate");
      final int _cursorIndexOfNoticeDate = _cursor.getColumnIndexOrThrow("noticeDate");
      final int _cursorIndexOfIsFinish = _cursor.getColumnIndexOrThrow("isFinish");
      final int _cursorIndexOfMark = _cursor.getColumnIndexOrThrow("mark");
      // An empty table gives an empty list. Rows keep the id DESC order, for example ids 3, 2, 1.
      final List<Biji> _result = new ArrayList<Biji>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Biji _item;
        _item = new Biji();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.createDate = _cursor.getLong(_cursorIndexOfCreateDate);
        _item.noticeDate = _cursor.getLong(_cursorIndexOfNoticeDate);
        _item.isFinish = _cursor.getInt(_cursorIndexOfIsFinish);
        _item.mark = _cursor.getString(_cursorIndexOfMark);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
