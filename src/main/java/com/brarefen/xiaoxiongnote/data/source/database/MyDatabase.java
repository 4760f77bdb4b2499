/*
 * Room database holding the Biji, Jishi, Luyin and Jisuan tables at schema version 1, with one
 * abstract accessor per DAO that Room implements. exportSchema is false, so no schema file is
 * written.
 */
package com.brarefen.xiaoxiongnote.data.source.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.brarefen.xiaoxiongnote.data.entity.Biji;
import com.brarefen.xiaoxiongnote.data.entity.Jishi;
import com.brarefen.xiaoxiongnote.data.entity.Jisuan;
import com.brarefen.xiaoxiongnote.data.entity.Luyin;

/**
 * Room checks the stored schema against these entities when the database opens, so changing an
 * entity without raising the version fails at runtime.
 */
@Database(entities = {Biji.class, Jishi.class, Luyin.class, Jisuan.class}, version = 1, exportSchema = false)
public abstract class MyDatabase extends RoomDatabase {

    public abstract BijiDao bijiDao();

    public abstract JishiDao jishiDao();

    public abstract LuyinDao luyinDao();

    public abstract JisuanDao jisuanDao();
}
