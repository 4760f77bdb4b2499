/*
 * DAO contract for the Jishi table: batch upserts, delete by id, a full read sorted by date, and a
 * lookup of the next row due at or after a given time.
 */
package com.brarefen.xiaoxiongnote.data.source.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brarefen.xiaoxiongnote.data.entity.Jishi;

import java.util.List;

@Dao
public interface JishiDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Jishi... jishis);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Jishi> jishis);

    @Query("DELETE FROM Jishi WHERE id = :id")
    void delete(int id);

    /**
     * Rows are oldest date first. Rows with equal dates have no fixed order among themselves.
     */
    @Query("SELECT * FROM Jishi ORDER BY date ASC")
    List<Jishi> query();

    /**
     * The >= includes a row whose date equals now. The method returns null when no row qualifies.
     */
    @Query("SELECT * FROM Jishi WHERE date >= :now ORDER BY date ASC LIMIT 1")
    Jishi queryFirst(long now);
}
