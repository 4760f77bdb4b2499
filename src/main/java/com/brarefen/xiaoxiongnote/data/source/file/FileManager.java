/*
 * Keeps integer free-use counts in a properties file in the app's files folder: a total under one
 * name, and per-key counts under "key_" plus the key. Each read and each write loads the whole
 * file again, so the file on disk holds all the state. A write changes one entry and stores every
 * entry back.
 */
package com.brarefen.xiaoxiongnote.data.source.file;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Free-use counts, one in total and one per key, kept in a file in the app's files folder.
 */
public class FileManager {
    private static final String TOTAL = "total";

    private static FileManager instance;

    private final Context context;
    private final File file;

    private FileManager(Context context) {
        this.context = context;
        file = new File(context.getFilesDir(), "free_count.properties");
    }

    /**
     * One instance for the application.
     */
    public static synchronized FileManager getInstance(Context context) {
        // Rebuilds the manager when the application context differs from the stored one, pointing
        // the file at that context's files folder.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FileManager(context.getApplicationContext());
        }
        return instance;
    }

    public int getFreeCount() {
        return read(TOTAL);
    }

    public void setFreeCount(int count) {
        write(TOTAL, count);
    }

    public int getFreeCount(String key) {
        return read("key_" + key);
    }

    public void setFreeCount(String key, int count) {
        write("key_" + key, count);
    }

    private synchronized int read(String name) {
        // A name that was never written falls back to "0". A stored value that is not an integer
        // makes parseInt throw NumberFormatException.
        return Integer.parseInt(load().getProperty(name, "0"));
    }

    private synchronized void write(String name, int count) {
        Properties properties = load();
        properties.setProperty(name, String.valueOf(count));
        // Opening the stream truncates the file, then store writes all loaded entries including
        // the changed one. An IOException is only printed, and the count stays unsaved.
        try (FileOutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Properties load() {
        Properties properties = new Properties();
        // A missing file, or one that fails to read, yields empty properties, so every read then
        // returns 0.
        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return properties;
    }
}
