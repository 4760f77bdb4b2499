/*
 * Room entity for the Jisuan table. The UNIT_ constants name the codes stored in unit.
 */
package com.brarefen.xiaoxiongnote.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity
public class Jisuan implements Serializable {

    @PrimaryKey(autoGenerate = true)
    public int id;

    public String name;
    public int maxYear;
    public long birthday;
    public int unit;

    /**
     * These codes run from 0 to 3, while in Jishi the same names run from 1 to 4, so unit values
     * cannot be moved between the two classes.
     */
    public static final int UNIT_TIAN = 3;
    public static final int UNIT_SHI = 2;
    public static final int UNIT_FEN = 1;
    public static final int UNIT_MIAO = 0;

}
