/*
 * Singleton that runs the update flow in steps. checkUpdate starts an UpdateCheckThread that calls
 * fetchUpdate, and the result reaches onChecked on the main thread through the handler; a newer
 * version is kept in update and its log is shown in a dialog. showProgressDialog then downloads
 * that version's file into the cache directory on another thread, posts progress and the outcome
 * through the same handler, and hands a finished file to the system installer. The context,
 * handler and update fields are shared across these steps, so checkUpdate must run first.
 */
package com.solnovel.live;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solnovel.live.model.Update;
import com.solnovel.live.util.AppUtils;
import com.solnovel.live.util.HttpClient;
import com.solnovel.live.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Checks the app's server for a newer version, shows its log and downloads it for the system to
 * install.
 */
public class UpdateManager {

    private static final String UPDATE_URL = "http://life.app.example/update/android";

    private static final UpdateManager instance = new UpdateManager();

    Dialog logDialog;
    Dialog progressDialog;
    Dialog resultDialog;
    /** Set when the user cancels the download; the download thread stops on it. */
    boolean cancelled;

    /**
     * Set by checkUpdate and read by every later step, so no other method works before the first
     * check.
     */
    private Context context;
    private Handler handler;
    private Update update;

    public static UpdateManager getInstance() {
        return instance;
    }

    public String getVersionName(Context context) {
        return AppUtils.getVersionName(context);
    }

    /**
     * showResult also reports an up-to-date version and a failed check; without it only a newer
     * version is shown.
     */
    public void checkUpdate(Context context, final boolean showResult) {
        this.context = context;
        // A new main-looper handler is made for each check, so onChecked and the download's posts
        // always run on the UI thread, whatever thread called checkUpdate.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Any value of what other than 1 means the check thread failed, and it is mapped
                // here to a null result.
                onChecked(msg.what == 1 ? (Update) msg.obj : null, showResult);
            }
        };
        new UpdateCheckThread(this, handler).start();
    }

    /**
     * Throws when the server gives no readable update info.
     */
    public Update fetchUpdate() throws IOException {
        Update result = Update.parse(HttpClient.get(UPDATE_URL));
        if (result == null) {
            throw new IOException("no update info from " + UPDATE_URL);
        }
        return result;
    }

    private void onChecked(Update result, boolean showResult) {
        if (result == null) {
            if (showResult) {
                ToastUtils.showToastResource(context, R.string.check_new_version_fail);
            }
        } else if (result.getVersionCode() > getVersionCode()) {
            // Stored only for a newer version; showProgressDialog later reads its download URL.
            update = result;
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(result.getVersionName())
                    .setMessage(result.getUpdateLog())
                    .setPositiveButton(R.string.update_now, null)
                    .setNegativeButton(R.string.update_later, null)
                    .create();
            dialog.show();
            // The listeners are attached after show() because getButton returns null before then.
            // Replacing them this way also stops the dialog from closing itself on a click.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DismissAndRunListener(this));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DismissPrimaryDialogListener(this));
            logDialog = dialog;
        } else if (showResult) {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setMessage(R.string.current_is_new_version)
                    .setPositiveButton(R.string.Commons_Ok, null)
                    .create();
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DismissSecondaryDialogListener(this));
            resultDialog = dialog;
        }
    }

    private int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Downloads the new version under a progress dialog whose cancel stops the download.
     */
    public void showProgressDialog() {
        // Reset so that a cancel from an earlier download does not stop this one at once.
        cancelled = false;
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage(context.getString(R.string.Commons_PleaseWait));
        dialog.setMax(100);
        // Not cancelable by back or by an outside touch, which leaves the cancel button as the
        // only way out.
        dialog.setCancelable(false);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.Commons_Cancel),
                (DialogInterface.OnClickListener) null);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DismissAndSetFlagListener(this));
        progressDialog = dialog;
        // The file name is the same each time, so a new download overwrites the last one.
        final File file = new File(context.getCacheDir(), "update.apk");
        new Thread() {
            public void run() {
                final boolean done = download(update.getDownloadUrl(), file, dialog);
                // The outcome is handled on the main thread, where dialogs and startActivity calls
                // belong.
                handler.post(new Runnable() {
                    public void run() {
                        // A cancelled download leaves a partial file, which is deleted here and
                        // never installed.
                        if (cancelled) {
                            file.delete();
                            return;
                        }
                        dialog.dismiss();
                        if (done) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            ToastUtils.showToastResource(context, R.string.download_fail);
                        }
                    }
                });
            }
        }.start();
    }

    private boolean download(String url, File file, final ProgressDialog dialog) {
        try {
            HttpURLConnection connection = HttpClient.openConnection(url);
            // getContentLength gives -1 when the server sends no length. The bar then never moves,
            // though the download goes on.
            final int total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int read = 0;
                int n;
                // cancelled is checked before each read, so a cancel stops the loop within one
                // 4096-byte chunk.
                while (!cancelled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    read += n;
                    if (total > 0) {
                        // Multiplying as a long avoids int overflow. With 30,000,000 of 60,000,000
                        // bytes read, read*100 would pass the int limit, while the long math gives
                        // 50.
                        final int percent = (int) (read * 100L / total);
                        handler.post(new Runnable() {
                            public void run() {
                                dialog.setProgress(percent);
                            }
                        });
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            // A cancelled download reports false, so a partial file is never treated as done.
            return !cancelled;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
