/*
 * Robolectric tests for the Daojishi countdown widget. They write Jishi rows through onIo and
 * create widgets with ShadowAppWidgetManager. They then poll the widget's name, remaining-time and
 * date texts until those read as expected. The provider's timer starts with the widget's first
 * update and is stopped by onDisabled, so each test calls onDisabled in finally. The first test
 * checks that the nearest future entry is shown, and the "none" text once only passed entries
 * remain. The second checks that each widget opens the app, and that removing the last widget
 * stops the refresh.
 */
package com.brarefen.xiaoxiongnote.view.page.xiaogongju;

import static com.brarefen.xiaoxiongnote.Ui.onIo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.brarefen.xiaoxiongnote.R;
import com.brarefen.xiaoxiongnote.data.entity.Jishi;
import com.brarefen.xiaoxiongnote.data.source.database.DatabaseManager;
import com.brarefen.xiaoxiongnote.data.source.database.JishiDao;
import com.brarefen.xiaoxiongnote.util.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class DaojishiTest {

    @Test
    public void widgetShowsNearestCountdownOrNone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JishiDao dao = DatabaseManager.getInstance(context).getMyDatabase().jishiDao();
        long now = System.currentTimeMillis();
        Jishi past = jishi("已过", now - 60 * 60 * 1000L, Jishi.UNIT_ALL);
        // 190 minutes ahead with unit UNIT_SHI, which the widget shows as 3时.
        Jishi near = jishi("开会", now + (3 * 60 + 10) * 60 * 1000L, Jishi.UNIT_SHI);
        Jishi far = jishi("考试", now + 2 * 24 * 60 * 60 * 1000L, Jishi.UNIT_ALL);
        onIo(() -> {
            // Removes any rows left from before, so only these three entries exist.
            for (Jishi jishi : dao.query()) {
                dao.delete(jishi.id);
            }
            dao.insert(past, near, far);
        });

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ShadowAppWidgetManager shadow = shadowOf(manager);
        // Creating the widget sends the update that starts the provider's timer.
        int id = shadow.createWidget(Daojishi.class, R.layout.daojishi);
        // Kept so the finally block stops the timer this instance started.
        Daojishi provider = (Daojishi) shadow.getAppWidgetProviderFor(id);
        try {
            // The nearer future entry wins over the far one, and the passed entry is ignored.
            waitForShown(shadow, id, "开会|3时|" + TimeUtil.getFormatTime(near.date, "yyyy.MM.dd  E"));

            // Only a passed entry is left: nothing is ahead.
            onIo(() -> dao.delete(dao.queryFirst(System.currentTimeMillis()).id));
            // Two deletes are needed: each removes the entry queryFirst returns for the current
            // time, first 开会 and then 考试, leaving only the passed one.
            onIo(() -> dao.delete(dao.queryFirst(System.currentTimeMillis()).id));
            // With nothing ahead, the name reads 暂无提醒 and the remaining and date texts are empty.
            waitForShown(shadow, id, "暂无提醒||");
        } finally {
            // In finally so the timer stops even when an assertion fails.
            provider.onDisabled(context);
        }
    }

    @Test
    public void everyWidgetOpensTheAppAndRemovingTheLastStopsTheTimer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JishiDao dao = DatabaseManager.getInstance(context).getMyDatabase().jishiDao();
        ShadowAppWidgetManager shadow = shadowOf(AppWidgetManager.getInstance(context));
        // Placed one after the other, each with its own update to a new provider instance.
        int[] ids = {shadow.createWidget(Daojishi.class, R.layout.daojishi),
                shadow.createWidget(Daojishi.class, R.layout.daojishi)};
        try {
            // 70 minutes ahead with UNIT_SHI, shown as 1时.
            Jishi near = jishi("开会", System.currentTimeMillis() + 70 * 60 * 1000L, Jishi.UNIT_SHI);
            onIo(() -> dao.insert(near));
            String expected = "开会|1时|" + TimeUtil.getFormatTime(near.date, "yyyy.MM.dd  E");
            for (int id : ids) {
                waitForShown(shadow, id, expected);
                // The click fires the widget's pending intent, and the started activity is then
                // recorded on the application's shadow.
                shadow.getViewFor(id).findViewById(R.id.layout_daojishi).performClick();
                Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertNotNull(opened);
                assertEquals("com.bwiohqs.shijianguihua.view.page.xiaogongju.Daojishi.ACTION_MAIN", opened.getAction());
            }

            // The system hands the last removal to a new provider instance.
            new Daojishi().onDisabled(context);
            // Once the timer is stopped, deleting the shown entry must not change the widget.
            onIo(() -> dao.delete(dao.queryFirst(System.currentTimeMillis()).id));
            // A fixed wait instead of polling, because the check is that nothing changes; after
            // 1.5 s the old text must still be there.
            Thread.sleep(1500);
            assertEquals(expected, shown(shadow, ids[0]));
        } finally {
            shadow.getAppWidgetProviderFor(ids[0]).onDisabled(context);
        }
    }

    private static Jishi jishi(String title, long date, int unit) {
        Jishi jishi = new Jishi();
        jishi.title = title;
        jishi.date = date;
        jishi.unit = unit;
        return jishi;
    }

    private static String text(ShadowAppWidgetManager shadow, int id, int viewId) {
        return ((TextView) shadow.getViewFor(id).findViewById(viewId)).getText().toString();
    }

    /**
     * The timer applies the texts one by one on its own thread, so all three are read together.
     */
    private static String shown(ShadowAppWidgetManager shadow, int id) {
        // Joins the three texts as name|remaining|date; the expected strings in the tests use the
        // same form.
        return text(shadow, id, R.id.tv_name) + "|" + text(shadow, id, R.id.tv_last) + "|"
                + text(shadow, id, R.id.tv_date);
    }

    private static void waitForShown(ShadowAppWidgetManager shadow, int id, String expected)
            throws InterruptedException {
        String shown = shown(shadow, id);
        // Polls up to 300 × 10 ms, about three seconds. The final assertEquals then reports the
        // last text seen.
        for (int i = 0; i < 300 && !expected.equals(shown); i++) {
            Thread.sleep(10);
            shown = shown(shadow, id);
        }
        assertEquals(expected, shown);
    }
}
