package com.valrera.android.russiablock;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.management.ManagementFactory;

/** Whether Umeng has stored an event (ua.db, table __et) once it has flushed. */
final class Analytics {

    static boolean reported(String event) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        MobclickAgent.onKillProcess(RuntimeEnvironment.getApplication());
        // Umeng keeps the first application of the JVM: its ua.db may lie in an earlier test's data dir
        long jvmStart = ManagementFactory.getRuntimeMXBean().getStartTime();
        for (int i = 0; i < 50; i++, Thread.sleep(100)) {
            for (File dir : new File(System.getProperty("java.io.tmpdir")).listFiles()) {
                File db = new File(dir, "com.valrera.android.brother-dataDir/databases/ua.db");
                if (dir.getName().startsWith("robolectric-") && dir.lastModified() >= jvmStart && db.exists()) {
                    try (Cursor c = SQLiteDatabase.openDatabase(db.getPath(), null, 1).rawQuery("select 1 from __et where __e = ?", new String[]{event})) {
                        if (c.moveToFirst()) {
                            return true;
                        }
                    } catch (RuntimeException notYetWritten) {
                        // no table before the first flush
                    }
                }
            }
        }
        return false;
    }
}
