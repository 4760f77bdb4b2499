package com.brarefen.xiaoxiongnote.view.page.xiaogongju;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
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

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DaojishiTest {

    @Test
    public void widgetShowsNearestCountdownOrNone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JishiDao dao = DatabaseManager.getInstance(context).getMyDatabase().jishiDao();
        long now = System.currentTimeMillis();
        Jishi past = jishi("已过", now - 60 * 60 * 1000L, Jishi.UNIT_ALL);
        Jishi near = jishi("开会", now + (3 * 60 + 10) * 60 * 1000L, Jishi.UNIT_SHI);
        Jishi far = jishi("考试", now + 2 * 24 * 60 * 60 * 1000L, Jishi.UNIT_ALL);
        onIo(() -> {
            for (Jishi jishi : dao.query()) {
                dao.delete(jishi.id);
            }
            dao.insert(past, near, far);
        });

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ShadowAppWidgetManager shadow = shadowOf(manager);
        // Creating the widget sends the update that starts the provider's timer.
        int id = shadow.createWidget(Daojishi.class, R.layout.daojishi);
        Daojishi provider = (Daojishi) shadow.getAppWidgetProviderFor(id);
        try {
            waitFor(() -> "开会".equals(text(shadow, id, R.id.tv_name)));
            assertEquals("3时", text(shadow, id, R.id.tv_last));
            assertEquals(TimeUtil.getFormatTime(near.date, "yyyy.MM.dd  E"), text(shadow, id, R.id.tv_date));

            // Only a passed entry is left: nothing is ahead.
            onIo(() -> dao.delete(dao.queryFirst(System.currentTimeMillis()).id));
            onIo(() -> dao.delete(dao.queryFirst(System.currentTimeMillis()).id));
            waitFor(() -> "暂无提醒".equals(text(shadow, id, R.id.tv_name)));
            assertEquals("", text(shadow, id, R.id.tv_last));
            assertEquals("", text(shadow, id, R.id.tv_date));
        } finally {
            provider.onDisabled(context);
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
     * Room refuses queries on the main thread, which the test runs on.
     */
    private static void onIo(Runnable work) throws InterruptedException {
        Thread thread = new Thread(work);
        thread.start();
        thread.join();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
