/*
 * DAO contract for the Biji table, which Room implements: batch upserts, delete by id, and a full
 * read with the newest id first.
 */
package com.brarefen.xiaoxiongnote.data.source.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brarefen.xiaoxiongnote.data.entity.Biji;

import java.util.List;

@Dao
public interface BijiDao {
    /**
     * REPLACE overwrites a row whose id already exists instead of failing on the key conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Biji... bijis);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Biji> bijis);

    @Query("DELETE FROM Biji WHERE id = :id")
    void delete(int id);

    /**
     * Returns an empty list, not null, when the table has no rows.
     */
    @Query("SELECT * FROM Biji ORDER BY id DESC")
    List<Biji> query();

}
