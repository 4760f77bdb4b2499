/*
 * Room entity for the Luyin table. name and path may be stored as NULL, and the numeric fields
 * start at 0.
 */
package com.brarefen.xiaoxiongnote.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity
public class Luyin implements Serializable {
    /**
     * A value of 0 asks SQLite for a new key on insert, and any other value replaces that row.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    public String name;
    public String path;
    public int duration;
    public long size;
    public long date;
}
