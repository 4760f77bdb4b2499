/*
 * Robolectric tests of the note tab and the note editor. Notes are saved through the editor,
 * listed newest first, edited, refused when untitled and deleted through a confirm dialog. A new
 * note asks for calendar permission instead of opening the editor, and a reminder becomes a
 * calendar event. The list never shows the editor by itself here: the intent it started is taken
 * from the shadow activity and used to build BijiActivity directly. main is paused while that
 * editor is in front and resumed before the list is checked again.
 */
package com.brarefen.xiaoxiongnote.view.page.biji;

import static com.brarefen.xiaoxiongnote.Ui.click;
import static com.brarefen.xiaoxiongnote.Ui.column;
import static com.brarefen.xiaoxiongnote.Ui.idle;
import static com.brarefen.xiaoxiongnote.Ui.rows;
import static com.brarefen.xiaoxiongnote.Ui.text;
import static com.brarefen.xiaoxiongnote.Ui.type;
import static com.brarefen.xiaoxiongnote.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brarefen.xiaoxiongnote.App;
import com.brarefen.xiaoxiongnote.R;
import com.brarefen.xiaoxiongnote.Ui;
import com.brarefen.xiaoxiongnote.view.page.main.MainActivity;
import com.brarefen.xiaoxiongnote.view.page.main.note.NoteFragment;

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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /**
     * Controller of the MainActivity built by openNoteTab; the helpers pause it while an editor is
     * in front and resume it to return to the list.
     */
    private ActivityController<MainActivity> main;
    /**
     * Root view of NoteFragment, searched for the add button, the placeholder and the list rows.
     */
    private View noteView;

    @Before
    public void setUp() {
        ((App) RuntimeEnvironment.getApplication()).initThirdSdk();
    }

    @Test
    public void notesAreAddedListedEditedAndDeleted() {
        // Both calendar permissions are granted so that add opens the editor; compare
        // withoutCalendarPermissionAddAsksAndOpensNothing, which grants neither.
        openNoteTab(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        View placeholder = noteView.findViewById(R.id.layout_placeholder);
        // With no notes yet, the placeholder is shown.
        assertEquals(View.VISIBLE, placeholder.getVisibility());

        save(openEditor(), "买菜", "鸡蛋和牛奶");
        save(openEditor(), "读书", "第三章");
        // The note saved second, 读书, is row 0, so newer notes come first.
        waitFor(() -> titles().equals(Arrays.asList("读书", "买菜")));
        assertEquals(View.INVISIBLE, placeholder.getVisibility());

        // Row 1 is the older note 买菜; tapping it starts the editor with that note loaded.
        click(rows(noteView).getChildAt(1));
        BijiActivity editor = startEditor();
        assertEquals("鸡蛋和牛奶", text(editor, R.id.et_content));
        // Saving an existing note changes it in place: the list still has two rows in the same
        // order.
        save(editor, "买菜和水果", "苹果");
        waitFor(() -> titles().equals(Arrays.asList("读书", "买菜和水果")));

        // The negative answer changes nothing, so the titles are checked at once without waiting.
        answerDelete(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("读书", "买菜和水果"), titles());
        // The positive answer removes row 0, the newest note 读书.
        answerDelete(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> titles().equals(Arrays.asList("买菜和水果")));
    }

    @Test
    public void emptyTitleIsRefusedAndNothingSaved() {
        openNoteTab(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        BijiActivity editor = openEditor();
        // Only content is typed; the title stays empty.
        type(editor, R.id.et_content, "没有标题");
        click(editor.findViewById(R.id.tv_save));
        assertEquals("标题和内容不能为空", ShadowToast.getTextOfLatestToast());
        // The refused save keeps the editor open.
        assertFalse(editor.isFinishing());

        // Leaving with back and resuming the list must show no row, which shows the refused save
        // stored nothing.
        click(editor.findViewById(R.id.iv_back));
        main.resume();
        idle(20);
        assertTrue(titles().isEmpty());
        assertEquals(View.VISIBLE, noteView.findViewById(R.id.layout_placeholder).getVisibility());
    }

    @Test
    public void withoutCalendarPermissionAddAsksAndOpensNothing() {
        // Only storage is granted here, with no calendar permission.
        openNoteTab();
        click(noteView.findViewById(R.id.iv_add));
        idle(20);
        // The add tap requests WRITE_CALENDAR instead of starting the editor.
        assertTrue(Arrays.asList(shadowOf(main.get()).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_CALENDAR));
        // The only activity started is the system's permission request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main.get()).getNextStartedActivity().getAction());
        // Nothing else was started after the request, in particular no BijiActivity.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void reminderAddsCalendarEventWithTitleAtPickedTime() {
        // The calendars query is answered by a fake cursor, so the event insert can be read back
        // from the shadow resolver.
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // The cursor has one row and returns 7 for any long column; the insert below must carry
        // that 7 as CALENDAR_ID.
        resolver.setCursor(CalendarContract.Calendars.CONTENT_URI, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public long getLong(int column) {
                return 7;
            }

            @Override
            public void close() {
            }
        });
        // The editor is built directly, without an intent and without MainActivity.
        BijiActivity editor = Robolectric.buildActivity(BijiActivity.class).setup().get();
        click(editor.findViewById(R.id.tv_notice));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so 0 is January, matching the 01 in the label
        // asserted below.
        date.updateDate(2030, 0, 2);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The time dialog is opened only after the date is confirmed; 9 and 30 give the label's
        // 09:30.
        time.updateTime(9, 30);
        click(time.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("提醒：2030.01.02 09:30", text(editor, R.id.tv_notice));

        type(editor, R.id.et_title, "开会");
        type(editor, R.id.et_content, "三楼");
        click(editor.findViewById(R.id.tv_save));
        waitFor(editor::isFinishing);
        // clear() drops every field of the current time first, so the expected start has zero
        // seconds and milliseconds.
        Calendar at = Calendar.getInstance();
        at.clear();
        at.set(2030, 0, 2, 9, 30);
        // get(0) fails if the save inserted nothing through the resolver.
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getUri());
        assertEquals("开会", insert.getContentValues().getAsString(CalendarContract.Events.TITLE));
        assertEquals(7L, (long) insert.getContentValues().getAsLong(CalendarContract.Events.CALENDAR_ID));
        assertEquals(at.getTimeInMillis(), (long) insert.getContentValues().getAsLong(CalendarContract.Events.DTSTART));
    }

    /**
     * Starts MainActivity with storage and the given permissions granted and shows the note tab.
     */
    private void openNoteTab(String... permissions) {
        // Storage is granted in every test, so only the passed permissions differ between tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        main = Ui.main(R.id.tv_tab_note, permissions);
        noteView = Ui.page(main, NoteFragment.class);
    }

    /**
     * Taps the add button; the ad stand-in fails on the main looper and the editor is started.
     */
    private BijiActivity openEditor() {
        click(noteView.findViewById(R.id.iv_add));
        return startEditor();
    }

    /**
     * Leaves the list for the editor that it started.
     */
    private BijiActivity startEditor() {
        // Robolectric records the started intent instead of launching it, so the test builds the
        // editor from it.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(BijiActivity.class.getName(), intent.getComponent().getClassName());
        // The list is paused while the editor is in front, as on a device; save resumes it later.
        main.pause();
        return Robolectric.buildActivity(BijiActivity.class, intent).setup().get();
    }

    /**
     * Saves the note, waits for the editor to close and returns to the list.
     */
    private void save(BijiActivity editor, String title, String content) {
        type(editor, R.id.et_title, title);
        type(editor, R.id.et_content, content);
        click(editor.findViewById(R.id.tv_save));
        // main is resumed only after the editor is finishing, so the list comes back after the
        // save.
        waitFor(editor::isFinishing);
        main.resume();
    }

    /**
     * Long-presses the top row and answers the delete dialog with the given DialogInterface
     * button.
     */
    private void answerDelete(int button) {
        rows(noteView).getChildAt(0).performLongClick();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button));
    }

    /**
     * Titles read from the tv_title views of noteView's rows, used to check both content and
     * order.
     */
    private List<String> titles() {
        return column(noteView, R.id.tv_title);
    }
}
