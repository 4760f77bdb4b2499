package com.brarefen.xiaoxiongnote;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brarefen.xiaoxiongnote.view.page.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the screen tests do as a user: tap, wait for the app, open a tab, read a list.
 */
public final class Ui {

    /**
     * Clicks, then runs the main looper, even when the click throws: ButterKnife ignores every
     * click until its posted re-enable has run, in this test and the next ones.
     */
    public static void click(View view) {
        try {
            assertTrue(view.performClick());
        } finally {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Runs the main looper the given times, 10 ms apart, so work of other threads comes back.
     */
    public static void idle(int times) {
        for (int i = 0; i < times; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Runs the main looper until the condition holds, for about two seconds at most.
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(1);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Runs the work on its own thread and waits for it: Room refuses queries on the main thread,
     * which the tests run on.
     */
    public static void onIo(Runnable work) throws InterruptedException {
        Thread thread = new Thread(work);
        thread.start();
        thread.join();
    }

    /**
     * Starts MainActivity with the permissions granted and taps the tab, unless it is the
     * countdowns tab shown at start.
     */
    public static ActivityController<MainActivity> main(int tab, String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        if (tab != R.id.tv_tab_home) {
            click(main.get().findViewById(tab));
        }
        return main;
    }

    /**
     * The view of the shown tab's fragment of the given type.
     */
    public static View page(ActivityController<MainActivity> main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    /**
     * Lays the list out on a 1080x1920 screen, so each shown row has its child view.
     */
    public static RecyclerView layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /**
     * The page's list R.id.rv, laid out.
     */
    public static RecyclerView rows(View page) {
        return layout(page.findViewById(R.id.rv));
    }

    /**
     * The text of the view id in each row of the page's list.
     */
    public static List<String> column(View page, int id) {
        RecyclerView rv = rows(page);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            texts.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * The text the screen shows in the view id.
     */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Types the text into the screen's input id.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
