/*
 * Tests the upgrade prompt on the main screen. A local HTTP server answers at the host, port and
 * path of the upgrade_url string with a JSON body holding versionCode, url and message. The
 * activity is built under Robolectric, and the test polls for a dialog. With versionCode 2 it
 * expects the body's message and, after the positive button, a started activity whose data is the
 * body's url. With versionCode 1 it expects no dialog.
 */
package com.valrera.android.russiablock.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.valrera.android.russiablock.MainH5Activity;
import com.valrera.android.russiablock.ValreRaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class UpgradeHelperTest {

    /** Serves the descriptor at the upgrade_url setting, opens the main screen and waits for the check to end. */
    private AlertDialog openMainWithUpdate(int versionCode) throws Exception {
        URL url = new URL(ValreRaApplication.mApplication.getString(com.valrera.android.brother.R.string.upgrade_url));
        // The server binds to the URL's own host and port, so upgrade_url must name an explicit
        // port: without one, getPort() returns -1 and InetSocketAddress throws.
        HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        final byte[] body = ("{\"versionCode\":" + versionCode + ",\"url\":\"http://localhost/app.apk\",\"message\":\"New levels\"}")
                .getBytes(StandardCharsets.UTF_8);
        server.createContext(url.getPath(), exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Robolectric.buildActivity(MainH5Activity.class).setup();
            // Polls at most 20 times, 100 ms apart (about 2 seconds). Sleeping lets work outside
            // the main looper go on, and idle() runs what it has posted.
            for (int i = 0; i < 20 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // This is null if no dialog appeared in time, which is the outcome the second run
            // asserts.
            return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        } finally {
            // Stopping in finally frees the port for the next call, even when setup throws.
            server.stop(0);
        }
    }

    @Test
    public void newerVersionOffersTheUpdateAndTheSameDoesNot() throws Exception {
        AlertDialog dialog = openMainWithUpdate(2);
        assertEquals("New levels", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://localhost/app.apk", shadowOf(ValreRaApplication.mApplication).getNextStartedActivity().getDataString());

        // Without the reset, getLatestAlertDialog would still return the first run's dialog, so
        // the second poll would stop at once and see no null.
        ShadowAlertDialog.reset();
        assertNull(openMainWithUpdate(1));
    }
}
