/*
 * Base for presenters bound to a view of type T. The constructor gathers shared instances into
 * protected fields for subclasses: preferences, four Retrofit clients, the file store, the
 * database with four DAOs, and a timer. Subclasses implement the view lifecycle hooks and activity
 * results. The remaining helpers read or write sign-in, vip, ad, pay and lock flags in the
 * preferences helper, count free uses in the file store, and insert calendar events.
 */
package com.brarefen.xiaoxiongnote.view.page;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.brarefen.xiaoxiongnote.data.source.database.BijiDao;
import com.brarefen.xiaoxiongnote.data.source.database.DatabaseManager;
import com.brarefen.xiaoxiongnote.data.source.database.JishiDao;
import com.brarefen.xiaoxiongnote.data.source.database.JisuanDao;
import com.brarefen.xiaoxiongnote.data.source.database.LuyinDao;
import com.brarefen.xiaoxiongnote.data.source.database.MyDatabase;
import com.brarefen.xiaoxiongnote.data.source.file.FileManager;
import com.brarefen.xiaoxiongnote.data.source.net.RetrofitManager;
import com.brarefen.xiaoxiongnote.data.source.other.CodeTimer;
import com.brarefen.xiaoxiongnote.data.source.sharedpreferences.SPHelper;

import retrofit2.Retrofit;

import java.util.TimeZone;

public abstract class BasePresenter<T> {

    protected Context context;
    protected SPHelper spHelper;
    protected FileManager fileManager;
    protected CodeTimer codeTimer;

    protected Retrofit videoRetrofit;
    protected Retrofit mainRetrofit;
    protected Retrofit keyRetrofit;
    protected Retrofit wxRetrofit;

    protected MyDatabase myDatabase;
    protected JishiDao jishiDao;
    protected LuyinDao luyinDao;
    protected JisuanDao jisuanDao;
    protected BijiDao bijiDao;

    public BasePresenter(Context context) {
        // Only the application context is kept, so the presenter holds no reference to the
        // activity passed in.
        this.context = context.getApplicationContext();
        spHelper = SPHelper.getInstance(context);
        videoRetrofit = RetrofitManager.getInstance(context).getVideoRetrofit();
        mainRetrofit = RetrofitManager.getInstance(context).getMainRetrofit();
        keyRetrofit = RetrofitManager.getInstance(context).getKeyRetrofit();
        wxRetrofit = RetrofitManager.getInstance(context).getWxRetrofit();
        fileManager = FileManager.getInstance(context);
        myDatabase = DatabaseManager.getInstance(context).getMyDatabase();
        // The DAOs are fetched once here and reused for the whole life of the presenter.
        jishiDao = myDatabase.jishiDao();
        luyinDao = myDatabase.luyinDao();
        jisuanDao = myDatabase.jisuanDao();
        bijiDao = myDatabase.bijiDao();
        codeTimer = CodeTimer.getInstance();
    }

    public abstract void takeView(T view, Bundle bundle);

    public abstract void resumeView();

    public abstract void pauseView();

    public abstract void dropView();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public boolean isSignIn() {
        // Signed in means a non-empty token, and TextUtils.isEmpty treats null as empty too.
        return !TextUtils.isEmpty(spHelper.getToken());
    }

    public boolean isPingOpen() {
        return spHelper.exIsPingOpen();
    }

    public boolean isAlreadyPing() {
        return spHelper.getAlreadyPing();
    }

    public boolean isPayOpen() {
        return spHelper.exIsPayOpen();
    }

    public boolean isVip() {
        // Any positive day count means vip; 0 or a negative count does not.
        return spHelper.getVipDays() > 0;
    }

    public SPHelper.Ping getPingContent() {
        return spHelper.exGetPingContent();
    }

    public void setAlreadyPing() {
        spHelper.setAlreadyPing(true);
    }

    public boolean isYongjiuVip() {
        // True only when the vip type equals 1.
        return spHelper.getVipType() == 1;
    }

    public boolean hasFreeTime() {
        // Compares the uses so far with the allowed limit: with a limit of 3, counts 0 to 2 return
        // true and 3 returns false. The keyed overload keeps a separate count for each key against
        // the same limit.
        return fileManager.getFreeCount() < spHelper.exGetFreeTime();
    }

    public boolean hasFreeTime(String key) {
        return fileManager.getFreeCount(key) < spHelper.exGetFreeTime();
    }

    public void useFreeTime() {
        // Each call adds one to the stored count, with no upper bound.
        fileManager.setFreeCount(fileManager.getFreeCount() + 1);
    }

    public void useFreeTime(String key) {
        fileManager.setFreeCount(key, fileManager.getFreeCount(key) + 1);
    }

    public boolean isAdOpen() {
        return spHelper.exIsAdOpen();
    }

    public boolean isAdStyle1() {
        return spHelper.exIsAdStyle1();
    }

    public boolean isAdStyle2() {
        return spHelper.exIsAdStyle2();
    }

    public boolean isNeedShowAd() {
        // Vip status suppresses ads only while payment is switched on; otherwise the ad switch
        // decides. For example, with pay off and vip true, ads still show if the ad switch is on.
        if (isPayOpen() && isVip()) {
            return false;
        } else if (isAdOpen()) {
            return true;
        }
        return false;
    }

    public void toVip(Context context, String entryPoint) {
    }

    public interface PayCallback {

        void onDoThing();
    }


    /**
     * Adds an event to the first calendar on the device. Without a calendar nothing is added.
     */
    protected void addCalendarEvent(String title, String description, long start, long end) {
        // Only the _ID column is requested, so getLong(0) below reads the calendar id; with no
        // sort order, the first row is whichever row the provider returns first. These resolver
        // calls need calendar read and write permission, and a SecurityException from them reaches
        // the caller.
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null);
        // A null cursor means the query could not run, so nothing is added.
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                ContentValues values = new ContentValues();
                values.put(CalendarContract.Events.CALENDAR_ID, cursor.getLong(0));
                values.put(CalendarContract.Events.TITLE, title);
                values.put(CalendarContract.Events.DESCRIPTION, description);
                // Start and end are epoch milliseconds, as CalendarContract expects, and the time
                // zone is the device default.
                values.put(CalendarContract.Events.DTSTART, start);
                values.put(CalendarContract.Events.DTEND, end);
                values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
            }
        } finally {
            // Closing in finally releases the cursor even when the insert throws.
            cursor.close();
        }
    }

    public boolean isLock(String id) {
        // Per-id lock flag kept in the preferences helper; lock and unlock write true and false.
        return spHelper.getLock(id);
    }

    public void unlock(String id) {
        spHelper.setLock(id, false);
    }

    public void lock(String id) {
        spHelper.setLock(id, true);
    }

}
