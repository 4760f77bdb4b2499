/*
 * DAO contract for the Luyin table: batch upserts, delete by id, and an unordered full read.
 */
package com.brarefen.xiaoxiongnote.data.source.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brarefen.xiaoxiongnote.data.entity.Luyin;

import java.util.List;

@Dao
public interface LuyinDao {
    /**
     * REPLACE overwrites an existing row with the same id rather than failing on the key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Luyin... luyins);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Luyin> luyins);

    @Query("DELETE FROM Luyin WHERE id = :id")
    void delete(int id);

    /**
     * Has no ORDER BY, so callers must sort the rows themselves if order matters.
     */
    @Query("SELECT * FROM Luyin")
    List<Luyin> query();
}
