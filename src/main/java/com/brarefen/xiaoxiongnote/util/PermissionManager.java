/*
 * The isCan* checks ask ContextCompat whether permissions are granted to the application context
 * from BaseApplication, so they need no screen. The static request* methods go through
 * Fragment.requestPermissions, so the answer arrives in that fragment's onRequestPermissionsResult
 * with the matching request code. Checks and requests pair up: storage writing, calendar read and
 * write, and audio recording.
 */
package com.brarefen.xiaoxiongnote.util;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lorvadex.module_common.BaseApplication;

/**
 * Checks the runtime permissions the editors need against the application, and asks for them
 * through the fragment the user is on.
 */
public class PermissionManager {
    /**
     * Distinct codes let the fragment's result handler tell which request is answering.
     */
    private static final int REQUEST_WRITE = 1;
    private static final int REQUEST_CALENDAR = 2;
    private static final int REQUEST_RECORD = 3;

    private static PermissionManager instance;

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public boolean isCanWrite() {
        return isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean isCanCalendar() {
        // Both calendar permissions must be granted; either one alone counts as not granted.
        return isGranted(Manifest.permission.READ_CALENDAR) && isGranted(Manifest.permission.WRITE_CALENDAR);
    }

    public boolean isCanRecord() {
        return isGranted(Manifest.permission.RECORD_AUDIO);
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(BaseApplication.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestWriteExternalStorage(Fragment fragment) {
        // Asks for read and write storage together, while isCanWrite checks only the write
        // permission.
        fragment.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE);
    }

    public static void requestCalendar(Fragment fragment) {
        fragment.requestPermissions(new String[]{Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR}, REQUEST_CALENDAR);
    }

    public static void requestRecord(Fragment fragment) {
        fragment.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD);
    }
}
