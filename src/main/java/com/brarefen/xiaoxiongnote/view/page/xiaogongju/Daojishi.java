/*
 * Home-screen widget provider that, once a second, asks the DAO for a record using the current
 * time and draws its title, remaining time and date on every widget of this provider. onUpdate
 * stores the context, the manager and all widget ids in instance fields, then startTimer replaces
 * the shared static interval with a new one. Each tick maps the query result to a record,
 * returning an empty one when none comes back, and the consumer formats three texts and pushes
 * fresh RemoteViews to each id. onDisabled disposes the timer. The consumer reads the fields
 * onUpdate set, so drawing waits until they are non-null.
 */
package com.brarefen.xiaoxiongnote.view.page.xiaogongju;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.brarefen.xiaoxiongnote.R;
import com.brarefen.xiaoxiongnote.data.entity.Jishi;
import com.brarefen.xiaoxiongnote.data.source.database.DatabaseManager;
import com.brarefen.xiaoxiongnote.data.source.database.JishiDao;
import com.brarefen.xiaoxiongnote.util.TimeUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class Daojishi extends AppWidgetProvider {
    private static final String TAG = "Daojishi";

    /**
     * Written by onUpdate and read by the timer's consumer on its background thread; the consumer
     * skips drawing while the manager or the ids are still null.
     */
    private Context mContext;
    private int[] mAppWidgetIds;
    private AppWidgetManager mAppWidgetManager;

    /**
     * Shared by all instances: the system hands each broadcast to a new provider instance, so
     * onDisabled must reach the timer that an earlier instance started.
     */
    private static Disposable timerDisposable;

    private JishiDao jishiDao;
    /**
     * Action of the intent that a tap on any widget launches through its PendingIntent.
     */
    private static final String ACTION_MAIN = "com.bwiohqs.shijianguihua.view.page.xiaogongju.Daojishi.ACTION_MAIN";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        this.mContext = context;
        this.mAppWidgetManager = appWidgetManager;
        // The one timer draws every widget of this provider, not only those of this update.
        this.mAppWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, Daojishi.class));
        startTimer(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // The system calls onDisabled after the last widget of this provider is removed, so the
        // shared timer stops with it.
        stopTimer();
    }

    /**
     * The DAO is created once per provider instance; any running timer, whichever instance
     * started it, is disposed before a new one starts, so repeated onUpdate calls leave one
     * interval running.
     */
    private void startTimer(Context context) {
        if (jishiDao == null) {
            jishiDao = DatabaseManager.getInstance(context).getMyDatabase().jishiDao();
        }
        stopTimer();
        // The first tick fires at once and then one follows every second; the map and the consumer
        // both run off the main thread.
        timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .map(new Function<Long, Jishi>() {
                    @Override
                    public Jishi apply(Long aLong) throws Exception {
                        // The DAO is queried with the current time on every tick, so changes in
                        // the table show up within a second.
                        Jishi first = jishiDao.queryFirst(Calendar.getInstance().getTimeInMillis());
                        if (first == null) {
                            // RxJava 2 forbids null from map, so a blank record is returned
                            // instead; the consumer's id == 0 check is what marks this no-record
                            // case.
                            return new Jishi();
                        }
                        return first;
                    }
                }).subscribe(new Consumer<Jishi>() {
                    @Override
                    public void accept(Jishi jishi) throws Exception {

                        String lastAll = "";
                        String title = "";
                        String date = "";
                        if (jishi.id == 0) {
                            title = "暂无提醒";
                            lastAll = "";
                            date = "";
                        } else {
                            title = jishi.title;

                            long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                            switch (jishi.unit) {
                                case Jishi.UNIT_ALL://天时分秒
                                    // Each unit takes what is left after the larger ones:
                                    // 90,061,000 ms left gives 1 day, then 3,661,000 ms gives 1
                                    // hour, then 61,000 ms gives 1 minute and 1 second, shown as
                                    // 1天1时1分1秒. Parts that are zero or negative are skipped, so
                                    // 7,200,000 ms shows only 2时 and a date already passed leaves
                                    // the text empty.
                                    long days = (jishi.date - currentTimeMillis) / 1000 / 60 / 60 / 24;
                                    long hours = ((jishi.date - currentTimeMillis) - days * 1000 * 60 * 60 * 24) / 1000 / 60 / 60;
                                    long minutes = ((jishi.date - currentTimeMillis) - days * 1000 * 60 * 60 * 24 - hours * 1000 * 60 * 60) / 1000 / 60;
                                    long seconds = ((jishi.date - currentTimeMillis) - days * 1000 * 60 * 60 * 24 - hours * 1000 * 60 * 60 - minutes * 1000 * 60) / 1000;
                                    if (days > 0)
                                        lastAll += days + "天";
                                    if (hours > 0)
                                        lastAll += hours + "时";
                                    if (minutes > 0)
                                        lastAll += minutes + "分";
                                    if (seconds > 0)
                                        lastAll += seconds + "秒";
                                    break;
                                case Jishi.UNIT_MIAO://秒
                                    // The single-unit cases divide the whole difference and
                                    // truncate toward zero, so 90 seconds left shows 1分 under
                                    // UNIT_FEN, and a past date gives a negative number.
                                    lastAll = (jishi.date - currentTimeMillis) / 1000 + "秒";
                                    break;
                                case Jishi.UNIT_FEN://分钟
                                    lastAll = (jishi.date - currentTimeMillis) / 1000 / 60 + "分";
                                    break;
                                case Jishi.UNIT_SHI://小时
                                    lastAll = (jishi.date - currentTimeMillis) / 1000 / 60 / 60 + "时";
                                    break;
                                case Jishi.UNIT_TIAN://天
                                    lastAll = (jishi.date - currentTimeMillis) / 1000 / 60 / 60 / 24 + "天";
                                    break;
                                default:
                                    break;
                            }

                            // The pattern adds the weekday name after two spaces.
                            date = TimeUtil.getFormatTime(jishi.date, "yyyy.MM.dd  E");

                        }

                        if (mAppWidgetIds == null || mAppWidgetManager == null) {
                            return;
                        }

                        for (int i = 0; i < mAppWidgetIds.length; i++) {
                            // A fresh RemoteViews every tick carries all three texts and the click
                            // intent, so one update fully redraws the widget.
                            RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.daojishi);
                            views.setTextViewText(R.id.tv_name, title);
                            views.setTextViewText(R.id.tv_last, lastAll);
                            views.setTextViewText(R.id.tv_date, date);

                            Intent intent = new Intent();
                            intent.setAction(ACTION_MAIN);
                            // Every widget uses request code 0 and the same intent, so they share
                            // one PendingIntent, which FLAG_UPDATE_CURRENT keeps valid for all.
                            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            views.setOnClickPendingIntent(R.id.layout_daojishi, pendingIntent);

                            // 更新AppWidget
                            try {
                                // The catch keeps one failing id from skipping the rest and from
                                // reaching the subscription, which has no error handler.
                                mAppWidgetManager.updateAppWidget(mAppWidgetIds[i], views);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }

    private void stopTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        // Cleared even after disposing, so the next startTimer finds no timer.
        timerDisposable = null;
    }
}
