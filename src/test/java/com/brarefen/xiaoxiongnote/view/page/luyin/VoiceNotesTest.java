/*
 * Robolectric tests of the voice tab. Recordings made in LuyinActivity appear in the tab's list
 * with their durations and open into a playback screen that drives the shadow MediaPlayer.
 * Deleting one also removes its file, and without the record permission add only asks for it. Time
 * passes by advancing the main looper, so a recording's length is the looper time between the two
 * taps on the record button. The activity started from the list is taken from the shadow and built
 * directly; main is paused while it runs and resumed when it finishes.
 */
package com.brarefen.xiaoxiongnote.view.page.luyin;

import static com.brarefen.xiaoxiongnote.Ui.click;
import static com.brarefen.xiaoxiongnote.Ui.column;
import static com.brarefen.xiaoxiongnote.Ui.rows;
import static com.brarefen.xiaoxiongnote.Ui.text;
import static com.brarefen.xiaoxiongnote.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brarefen.xiaoxiongnote.App;
import com.brarefen.xiaoxiongnote.R;
import com.brarefen.xiaoxiongnote.Ui;
import com.brarefen.xiaoxiongnote.data.entity.Luyin;
import com.brarefen.xiaoxiongnote.view.page.main.MainActivity;
import com.brarefen.xiaoxiongnote.view.page.main.yuyin.AudioNoteFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceNotesTest {

    /**
     * Controller of MainActivity, paused while the recorder or player screen is in front.
     */
    private ActivityController<MainActivity> main;
    /**
     * Root view of AudioNoteFragment, searched for the add button, the placeholder and the rows.
     */
    private View audioView;

    @Before
    public void setUp() {
        ((App) RuntimeEnvironment.getApplication()).initThirdSdk();
    }

    @Test
    public void voiceNotesAreRecordedListedPlayedAndDeleted() throws Exception {
        // RECORD_AUDIO is granted so that add opens the recorder.
        openAudioTab(Manifest.permission.RECORD_AUDIO);
        assertEquals(View.VISIBLE, audioView.findViewById(R.id.layout_placeholder).getVisibility());

        // Recording 3 and 65 looper seconds gives 00:03 and 01:05, since 65 s is 1 min 5 s; the
        // first recording is listed first.
        record(3);
        record(65);
        waitFor(() -> column(audioView, R.id.tv_duration).equals(Arrays.asList("00:03", "01:05")));
        assertEquals(View.INVISIBLE, audioView.findViewById(R.id.layout_placeholder).getVisibility());

        click(rows(audioView).getChildAt(0));
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // The tapped row's entity travels in the intent under "luyin"; its file lies in the app's
        // external music directory.
        Luyin first = (Luyin) intent.getSerializableExtra("luyin");
        assertEquals(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MUSIC),
                new File(first.path).getParentFile());
        assertEquals(first.name, column(audioView, R.id.tv_name).get(0));

        // Robolectric's player only opens sources it was told about.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first.path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of each MediaPlayer created from here on, so the playback screen's
        // player can be inspected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        main.pause();
        LuyinActivity screen = Robolectric.buildActivity(LuyinActivity.class, intent).setup().get();
        assertEquals(first.name, text(screen, R.id.tv_name));
        assertEquals("00:03", text(screen, R.id.tv_duration));
        click(screen.findViewById(R.id.tv_play));
        assertEquals("暂停", text(screen, R.id.tv_play));
        // The first tap starts playback and the button switches to the pause label.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        click(screen.findViewById(R.id.tv_play));
        assertEquals("播放", text(screen, R.id.tv_play));
        // The second tap pauses the same player and restores the play label.
        assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(0).getState());
        // Played to its end, the button offers playing again.
        click(screen.findViewById(R.id.tv_play));
        // The third tap resumes, and three seconds of looper time run the 3000 ms source to its
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("播放", text(screen, R.id.tv_play));
        click(screen.findViewById(R.id.iv_back));
        main.resume();

        // Robolectric's recorder writes nothing, so the file is made here to see it removed.
        File file = new File(first.path);
        // createNewFile returns false if the file already exists, so this also shows the recorder
        // left no file.
        assertTrue(file.createNewFile());
        // Deletes row 0, the 3-second note, through the row's own delete button and the confirm
        // dialog.
        click(rows(audioView).getChildAt(0).findViewById(R.id.tv_delete));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> column(audioView, R.id.tv_duration).equals(Arrays.asList("01:05")));
        // Deleting the entry also removed its file.
        assertFalse(file.exists());
    }

    @Test
    public void withoutRecordPermissionAddAsksAndOpensNothing() {
        openAudioTab();
        // RECORD_AUDIO was not granted, so add asks for it.
        click(audioView.findViewById(R.id.iv_add));
        // The only activity started is the system's permission request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main.get()).getNextStartedActivity().getAction());
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        assertTrue(Arrays.asList(shadowOf(main.get()).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.RECORD_AUDIO));
    }

    /**
     * Starts MainActivity with storage and the given permissions granted and shows the voice tab.
     */
    private void openAudioTab(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        main = Ui.main(R.id.tv_tab_audio, permissions);
        audioView = Ui.page(main, AudioNoteFragment.class);
    }

    /**
     * Opens the recorder from the add button, records for the given seconds of looper time, and
     * returns to the list once the recorder has saved and closed.
     */
    private void record(int seconds) {
        click(audioView.findViewById(R.id.iv_add));
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LuyinActivity.class.getName(), intent.getComponent().getClassName());
        main.pause();
        LuyinActivity recorder = Robolectric.buildActivity(LuyinActivity.class, intent).setup().get();
        click(recorder.findViewById(R.id.tv_record));
        // The button label changes once recording has started.
        assertEquals("停止录音", text(recorder, R.id.tv_record));
        // The looper time advanced here is the duration the list later shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        click(recorder.findViewById(R.id.tv_record));
        // The second tap stops recording; the recorder then closes itself.
        waitFor(recorder::isFinishing);
        main.resume();
    }
}
