/*
 * Builds the database file named by NAME through Room.databaseBuilder when a manager is created.
 * getInstance caches that manager, so callers share one MyDatabase through getMyDatabase.
 */
package com.brarefen.xiaoxiongnote.data.source.database;

import android.content.Context;

import androidx.room.Room;

/**
 * Holds the application's one Room database, built on first use.
 */
public class DatabaseManager {
    private static final String NAME = "xiaoxiongnote.db";

    private static DatabaseManager instance;

    private final Context context;
    private final MyDatabase myDatabase;

    private DatabaseManager(Context context) {
        this.context = context;
        myDatabase = Room.databaseBuilder(context, MyDatabase.class, NAME).build();
    }

    /**
     * A new manager, and with it a new database object, is built only when none exists yet or the
     * application context differs from the stored one. The method is synchronized, so concurrent
     * first calls build just once.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

    public MyDatabase getMyDatabase() {
        return myDatabase;
    }
}
