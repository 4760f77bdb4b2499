/*
 * DAO contract for the Jisuan table: batch upserts, delete by id, and an unordered full read.
 */
package com.brarefen.xiaoxiongnote.data.source.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brarefen.xiaoxiongnote.data.entity.Jisuan;

import java.util.List;

@Dao
public interface JisuanDao {
    /**
     * REPLACE means a row with a matching id is overwritten instead of raising a conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Jisuan... jisuans);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Jisuan> jisuans);

    @Query("DELETE FROM Jisuan WHERE id = :id")
    void delete(int id);

    /**
     * Has no ORDER BY, so SQLite promises no particular row order.
     */
    @Query("SELECT * FROM Jisuan")
    List<Jisuan> query();
}
