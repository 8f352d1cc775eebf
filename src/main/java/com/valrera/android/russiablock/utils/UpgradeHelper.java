/*
 * Checks for a newer version off the main thread. It fetches the JSON descriptor at the
 * upgrade_url resource and compares its versionCode with the installed one. Only when the
 * descriptor's is larger does it post a dialog on the application's top activity to the main
 * looper. The dialog's update button opens the descriptor's url in an outside viewer, and the
 * later button just dismisses. Any network, parse or lookup failure is logged, and nothing is
 * shown.
 */
package com.valrera.android.russiablock.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.valrera.android.brother.R;
import com.valrera.android.russiablock.ValreRaApplication;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** Reads the update descriptor {versionCode, url, message} and offers a newer version in a dialog. */
public class UpgradeHelper {
    private static UpgradeHelper instance;

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized UpgradeHelper getInstance() {
        if (instance == null) {
            instance = new UpgradeHelper();
        }
        return instance;
    }

    public void checkUpdateDialogShow() {
        final ValreRaApplication app = ValreRaApplication.mApplication;
        // Network I/O may not run on Android's main thread, so the fetch runs on a plain
        // background thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(app.getString(R.string.upgrade_url)).openConnection();
                    // Allows 5 s each to connect and to read. A timeout throws and ends the check
                    // through the catch below.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    // The "\\A" delimiter makes next() return the whole body as one token. An
                    // empty body throws and is caught.
                    Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
                    final JSONObject update = new JSONObject(in.next());
                    in.close();
                    long installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
                    // optLong gives 0 when versionCode is missing or not a number, so such a
                    // descriptor never prompts. Descriptor 12 against installed 10 shows the
                    // dialog; 10 against 10 does not.
                    if (update.optLong("versionCode") > installed) {
                        // Views must be built on the main thread, hence the post to the main
                        // looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // The top activity is read when the post runs, not when the fetch
                                // finished.
                                UpgradeHelper.this.showDialog(app.getTopActivity(), update);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void showDialog(final Activity activity, final JSONObject update) {
        // Skips a missing or closing activity, so no dialog is attached to a window that is going
        // away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(update.optString("message"))
                .setPositiveButton(R.string.upgrade_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // A missing url becomes "". If no app handles the resulting URI, the
                            // error is only logged.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.optString("url"))));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(R.string.upgrade_later, null)
                .show();
    }
}
