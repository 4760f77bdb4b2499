/*
 * Robolectric tests of the home tab's countdown list and its ShijianActivity editor. Entries are
 * named, dated, timed and saved through dialogs, listed by date with their remaining time, edited
 * and deleted. Saving also writes an event to the calendar through a faked content resolver. One
 * test holds the list's query on the RxJava io scheduler to show that pausing before the result
 * arrives leaves the list empty. Each test builds MainActivity on the home tab and keeps its
 * controller in main; editors are built from the intent the list started, with main paused while
 * they are in front.
 */
package com.brarefen.xiaoxiongnote.view.page.main.home;

import static com.brarefen.xiaoxiongnote.Ui.click;
import static com.brarefen.xiaoxiongnote.Ui.column;
import static com.brarefen.xiaoxiongnote.Ui.idle;
import static com.brarefen.xiaoxiongnote.Ui.layout;
import static com.brarefen.xiaoxiongnote.Ui.onIo;
import static com.brarefen.xiaoxiongnote.Ui.rows;
import static com.brarefen.xiaoxiongnote.Ui.text;
import static com.brarefen.xiaoxiongnote.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brarefen.xiaoxiongnote.App;
import com.brarefen.xiaoxiongnote.R;
import com.brarefen.xiaoxiongnote.Ui;
import com.brarefen.xiaoxiongnote.data.entity.Jishi;
import com.brarefen.xiaoxiongnote.data.source.database.DatabaseManager;
import com.brarefen.xiaoxiongnote.util.TimeUtil;
import com.brarefen.xiaoxiongnote.view.page.main.MainActivity;
import com.brarefen.xiaoxiongnote.view.page.shijian.ShijianActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class CountdownsTest {

    /**
     * Controller of MainActivity, paused while an editor is in front and again by tearDown after
     * each test.
     */
    private ActivityController<MainActivity> main;
    /**
     * Root view of HomeFragment, searched for the add button, the placeholder and the rows.
     */
    private View homeView;

    @Before
    public void setUp() {
        ((App) RuntimeEnvironment.getApplication()).initThirdSdk();
    }

    @After
    public void tearDown() {
        // Stops the home list's one-second ticker.
        main.pause();
    }

    @Test
    public void countdownsAreMadeListedEditedAndDeleted() {
        // Storage and both calendar permissions are granted before MainActivity is built.
        openHome(true);
        assertEquals(View.VISIBLE, homeView.findViewById(R.id.layout_placeholder).getVisibility());
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // Fake calendars cursor: one row, column index 0 for any name and 7 for any long, which
        // must come back as the event's CALENDAR_ID.
        resolver.setCursor(CalendarContract.Calendars.CONTENT_URI, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public long getLong(int column) {
                return 7;
            }

            @Override
            public void close() {
            }
        });

        // A new entry has no title and no delete button; it cannot be saved or named empty.
        ShijianActivity editor = openEditor();
        // The delete button is hidden for a new entry, and the duration starts at ten minutes.
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.tv_delete).getVisibility());
        assertEquals("10分钟", text(editor, R.id.tv_duration));
        // Saving with no title shows a toast and keeps the editor open.
        click(editor.findViewById(R.id.tv_save));
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // An empty name entered in the dialog is refused with its own toast, and the name stays
        // empty.
        input(editor, R.id.tv_name, "");
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(editor, R.id.tv_name));

        // Two days from now; only its date is entered below, not its time.
        Calendar far = Calendar.getInstance();
        far.add(Calendar.DAY_OF_MONTH, 2);
        input(editor, R.id.tv_name, "考试");
        input(editor, R.id.tv_desc, "带准考证");
        pickDate(editor, far);
        // The date label uses the yyyy.MM.dd pattern.
        assertEquals(TimeUtil.getFormatTime(far.getTimeInMillis(), "yyyy.MM.dd"), text(editor, R.id.tv_date));
        save(editor);
        // The save inserted a calendar event carrying the title, the description and the calendar
        // id 7 from the fake cursor.
        ContentValues event = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("考试", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals("带准考证", event.getAsString(CalendarContract.Events.DESCRIPTION));
        assertEquals(7L, (long) event.getAsLong(CalendarContract.Events.CALENDAR_ID));
        // End minus start equals the default ten-minute duration: 10 × 60 × 1000 = 600000 ms.
        assertEquals(10 * 60 * 1000L, event.getAsLong(CalendarContract.Events.DTEND) - event.getAsLong(CalendarContract.Events.DTSTART));

        // Three hours and ten minutes ahead, shown in whole hours.
        Calendar near = Calendar.getInstance();
        near.add(Calendar.MINUTE, 3 * 60 + 10);
        editor = openEditor();
        input(editor, R.id.tv_name, "开会");
        pickDate(editor, near);
        click(editor.findViewById(R.id.tv_time));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker gets near's hour and minute, so the entry lies 3 h 10 min ahead, give or take
        // seconds.
        time.updateTime(near.get(Calendar.HOUR_OF_DAY), near.get(Calendar.MINUTE));
        click(time.getButton(DialogInterface.BUTTON_POSITIVE));
        // Position 3 of the unit list selects 时.
        choose(editor, R.id.tv_unit, 3);
        assertEquals("时", text(editor, R.id.tv_unit));
        save(editor);

        // Listed by date, the nearer one first, with their remaining texts.
        waitFor(() -> column(homeView, R.id.tv_title).equals(Arrays.asList("开会", "考试")));
        assertEquals(View.INVISIBLE, homeView.findViewById(R.id.layout_placeholder).getVisibility());
        // With 时 as the unit, 3 h 10 min shows as 3时 and the ten minutes are dropped.
        assertEquals("3时", column(homeView, R.id.tv_last).get(0));
        // The date picker kept the time of day, so this one is a little under two days ahead.
        assertTrue(column(homeView, R.id.tv_last).get(1), column(homeView, R.id.tv_last).get(1).matches("1天23时5\\d分(\\d+秒)?"));
        // Row 0's date label carries the picked time as well, in the yyyy.MM.dd HH:mm pattern.
        assertEquals(TimeUtil.getFormatTime(near.getTimeInMillis(), "yyyy.MM.dd HH:mm"), column(homeView, R.id.tv_date).get(0));

        // A tap on a row edits it.
        click(rows(homeView).getChildAt(1));
        // Row 1 is 考试, the later entry; its editor opens with the entry loaded and the delete
        // button shown.
        editor = startEditor();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.tv_delete).getVisibility());
        assertEquals("考试", text(editor, R.id.tv_name));
        input(editor, R.id.tv_name, "期末考试");
        // Position 2 of the duration list selects 1小时.
        choose(editor, R.id.tv_duration, 2);
        assertEquals("1小时", text(editor, R.id.tv_duration));
        save(editor);
        // The renamed entry keeps its place because its date did not change.
        waitFor(() -> column(homeView, R.id.tv_title).equals(Arrays.asList("开会", "期末考试")));

        // Reopened, it kept its duration; delete asks first.
        click(rows(homeView).getChildAt(1));
        editor = startEditor();
        // The duration chosen earlier was stored with the entry.
        assertEquals("1小时", text(editor, R.id.tv_duration));
        click(editor.findViewById(R.id.tv_delete));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ShijianActivity deleting = editor;
        waitFor(deleting::isFinishing);
        // Deleting closes the editor by itself, so main is resumed here instead of through save.
        main.resume();
        waitFor(() -> column(homeView, R.id.tv_title).equals(Arrays.asList("开会")));
    }

    @Test
    public void withoutPermissionsAddAsksAndOpensNothing() {
        // No permission is granted here.
        openHome(false);
        click(homeView.findViewById(R.id.iv_add));
        idle(20);
        // The only activity started is the system's permission request.
        Intent asked = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
        // The permission names are read from the request intent's extra and must include
        // WRITE_EXTERNAL_STORAGE.
        assertTrue(Arrays.asList(asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void pausedBeforeTheListLoadsStartsNoTicker() throws InterruptedException {
        openHome(true);
        // Inserted directly into the database one hour ahead, so the list would show a row if its
        // query result were applied.
        Jishi jishi = new Jishi();
        jishi.title = "开会";
        jishi.date = System.currentTimeMillis() + 60 * 60 * 1000L;
        onIo(() -> DatabaseManager.getInstance(RuntimeEnvironment.getApplication())
                .getMyDatabase().jishiDao().insert(jishi));

        // The list's query is held back until the screen has gone to the background.
        CountDownLatch paused = new CountDownLatch(1);
        // A single-thread executor whose only thread blocks on the latch, so every task queued
        // after it waits until countDown.
        ExecutorService io = Executors.newSingleThreadExecutor();
        io.execute(() -> {
            try {
                paused.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        // Every io scheduler obtained from here on runs on that blocked executor, so the query
        // queued on resume cannot finish yet.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io));
        try {
            // resume queues the query, and the second pause happens while the query is still held.
            main.pause().resume().pause();
        } finally {
            // Reset in finally so the normal io scheduler is back even if a lifecycle call throws.
            RxJavaPlugins.reset();
        }
        // Releasing the latch lets the held query complete after the pause.
        paused.countDown();
        idle(50);
        // The late result was not applied: the placeholder is still shown and no row exists.
        assertEquals(View.VISIBLE, homeView.findViewById(R.id.layout_placeholder).getVisibility());
        assertTrue(column(homeView, R.id.tv_title).isEmpty());
        io.shutdown();
    }

    private void openHome(boolean granted) {
        // true grants storage and both calendar permissions; false grants nothing, so add must
        // ask.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        }
        main = Ui.main(R.id.tv_tab_home);
        homeView = Ui.page(main, HomeFragment.class);
    }

    /**
     * Taps add; the ad stand-in fails on the main looper and the editor is started.
     */
    private ShijianActivity openEditor() {
        click(homeView.findViewById(R.id.iv_add));
        return startEditor();
    }

    private ShijianActivity startEditor() {
        idle(1);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // The intent must target ShijianActivity before it is used to build the editor.
        assertEquals(ShijianActivity.class.getName(), intent.getComponent().getClassName());
        main.pause();
        return Robolectric.buildActivity(ShijianActivity.class, intent).setup().get();
    }

    private void save(ShijianActivity editor) {
        click(editor.findViewById(R.id.tv_save));
        // main is resumed only once the editor is finishing, so the list is back in front.
        waitFor(editor::isFinishing);
        main.resume();
    }

    /**
     * Opens the text dialog of the tapped field, sets its et field and confirms, so the editor's
     * own checks on the text apply.
     */
    private static void input(ShijianActivity editor, int id, String text) {
        click(editor.findViewById(id));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et)).setText(text);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void pickDate(ShijianActivity editor, Calendar day) {
        click(editor.findViewById(R.id.tv_date));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH starts at 0 like the picker, so the fields pass through unchanged; day's
        // time of day is not used.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Picks a row in the SelectDialog that the view opens.
     */
    private static void choose(ShijianActivity editor, int id, int position) {
        click(editor.findViewById(id));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // findViewHolderForAdapterPosition only finds rows that have been laid out; positions
        // count from 0.
        RecyclerView rv = layout(dialog.findViewById(R.id.dialog_rv));
        click(rv.findViewHolderForAdapterPosition(position).itemView);
        // Choosing a row closes the dialog.
        assertFalse(dialog.isShowing());
    }
}
