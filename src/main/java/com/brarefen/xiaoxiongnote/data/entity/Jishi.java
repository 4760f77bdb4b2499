/*
 * Room entity for the Jishi table. Every field except last becomes a column, and the UNIT_
 * constants name the integer codes stored in unit, from UNIT_ALL 0 to UNIT_TIAN 4.
 */
package com.brarefen.xiaoxiongnote.data.entity;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity
public class Jishi implements Serializable {

    @PrimaryKey(autoGenerate = true)
    public int id;

    public String title;
    /**
     * JishiDao.queryFirst compares this value against a caller's now, so both must use the same
     * time scale.
     */
    public long date;
    public int minute;
    // Not stored in the table
    @Ignore
    public String last;
    /**
     * Holds one of the UNIT_ codes below and is stored as a plain integer.
     */
    public int unit;
    public String desc;

    public static final int UNIT_TIAN = 4;
    public static final int UNIT_SHI = 3;
    public static final int UNIT_FEN = 2;
    public static final int UNIT_MIAO = 1;
    public static final int UNIT_ALL = 0;
}
