package com.brarefen.xiaoxiongnote.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity
public class Biji implements Serializable {
    /**
     * Leave this at 0 for a new row, because the insert turns 0 into NULL and SQLite then assigns
     * the next id.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    public String title;
    public String content;
    public long createDate;
    public long noticeDate;

    public int isFinish;
    public String mark;
}
