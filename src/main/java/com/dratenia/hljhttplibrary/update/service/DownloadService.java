/*
 * Downloads an update APK in an IntentService, shows progress in one ongoing notification, and
 * then launches the installer. onHandleIntent gets the UpdateInfo from the intent extra or from
 * the HljUpdate singleton, skips the work when HljUpdate reports an existing file for that MD5,
 * streams the link into the external cache APK file, and then checks its MD5. updateProgress,
 * onError and onComplete all post under NOTIFICATION_ID through the shared mBuilder, so each one
 * replaces the last; mBuilder and mNotifyManager must be set before any of them runs. A checksum
 * mismatch deletes the file, and both a mismatch and any exception end in a notification whose tap
 * restarts the service.
 */
package com.dratenia.hljhttplibrary.update.service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.dratenia.hljhttplibrary.R;
import com.dratenia.hljhttplibrary.models.UpdateInfo;
import com.dratenia.hljhttplibrary.update.ApkFile;
import com.dratenia.hljhttplibrary.update.HljUpdate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DownloadService extends IntentService {
    private static final String TAG = "DownloadService";

    private static final int NOTIFICATION_ID = 0;
    /**
     * The download loop and md5Matches both use this as their read chunk size.
     */
    private static final int BUFFER_SIZE = 10240; //10k

    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;

    /**
     * Set anew for each intent; IntentService handles intents one at a time on its worker thread.
     */
    private UpdateInfo updateInfo;

    public DownloadService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Falls back to the singleton when the extra is missing, for example when the retry
        // notification from onError restarts the service with an intent that has no extras.
        updateInfo = intent.getParcelableExtra("updateInfo");
        if (updateInfo == null) {
            updateInfo = HljUpdate.getInstance()
                    .getUpdateInfo();
        }
        if (updateInfo == null) {
            return;
        }
        File file = HljUpdate.downloadedFile(this, updateInfo.getMd5());
        if (file != null && file.exists()) {
            stopSelf();
            return;
        }
        mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From Android O a notification must name a channel, so a low-importance channel is
        // created before the builder uses its id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = "应用下载";
            String id = "app_download";
            NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager
                    .IMPORTANCE_LOW);
            mNotifyManager.createNotificationChannel(mChannel);
            mBuilder = new NotificationCompat.Builder(this, id);
        } else {
            mBuilder = new NotificationCompat.Builder(this);
        }


        String appName = getString(getApplicationInfo().labelRes);
        int icon = getApplicationInfo().icon;
        mBuilder.setContentTitle(appName)
                .setSmallIcon(icon)
                .setOngoing(true);

        String link = updateInfo.getLink();


        URL url;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // Posts 0% before connecting, so the notification exists even if the connection fails
            // and onError then rewrites it.
            updateProgress(0);
            url = new URL(link);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            // Identity encoding asks for an uncompressed body, so the bytes counted match the
            // Content-Length used for the percent.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.connect();
            // getContentLength returns -1 when the server sends no length; the percent below then
            // stays 0.
            long length = connection.getContentLength();
            long downloadLength = 0;
            inputStream = connection.getInputStream();
            int percent = 0;
            int bufferLength = 0;
            byte[] byteCache = new byte[BUFFER_SIZE];
            file = ApkFile.getApkFile(this);
            fileOutputStream = new FileOutputStream(file);
            while ((bufferLength = inputStream.read(byteCache)) != -1) {
                downloadLength += bufferLength;
                fileOutputStream.write(byteCache, 0, bufferLength);
                // Example: with length 2,000,000 and 30,720 bytes read, 100*30720/2000000 gives 1
                // by long division, so the notification updates only when the whole-number percent
                // changes.
                int tmpPercent = length > 0 ? (int) (100 * downloadLength / length) : 0;
                if (tmpPercent != percent) {
                    updateProgress(tmpPercent);
                }
                percent = tmpPercent;
            }
            // Closed and set to null before hashing, so the bytes are flushed to the file and the
            // finally block does not close it twice.
            fileOutputStream.close();
            fileOutputStream = null;
            // A missing or blank expected MD5 also counts as a mismatch, so such downloads end in
            // onError.
            if (!md5Matches(file, updateInfo.getMd5())) {
                file.delete();
                onError();
                return;
            }
            onComplete(file);

        } catch (Exception e) {
            e.printStackTrace();
            onError();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

    }

    private Intent getUpdateDialogIntent(int percent) {
        return new Intent();
    }

    /**
     * Hashes the file in BUFFER_SIZE chunks and writes each byte as two lowercase hex digits,
     * masking with 0xf so negative bytes work (0xF0 gives "f0"). It then compares the result to
     * expected, ignoring case and surrounding whitespace.
     */
    private static boolean md5Matches(File file, String expected) throws IOException,
            NoSuchAlgorithmException {
        if (expected == null || expected.trim()
                .isEmpty()) {
            return false;
        }
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16))
                    .append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString()
                .equalsIgnoreCase(expected.trim());
    }

    private void updateProgress(int percent) {

        mBuilder.setContentText(getString(R.string.fmt_download_progress___up, percent))
                .setProgress(100, percent, false);
        // FLAG_UPDATE_CURRENT reuses the PendingIntent for request code 0 on every progress call;
        // Android 12 targets must set a mutability flag such as FLAG_IMMUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0,
                getUpdateDialogIntent(percent),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(pendingIntent);
        mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());

    }

    private void onError() {

        mBuilder.setContentText(getString(R.string.label_download_error___up)).setProgress(100,
                100,
                false);
        // tapping the notification restarts this service to retry the download
        Intent serviceIntent = new Intent(getApplicationContext(), DownloadService.class);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 0, so the
        // notification holds this retry intent.
        PendingIntent retryIntent = PendingIntent.getService(this,
                0,
                serviceIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(retryIntent);
        mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
    }


    private void onComplete(File file) {

        mBuilder.setContentText(getString(R.string.label_download_complete___up)).setProgress(100,
                100,
                false);
        Intent completeIntent = new Intent(Intent.ACTION_VIEW);
        completeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N a file Uri cannot be handed to another app, so a FileProvider content Uri
        // with the package name as authority is used, and read permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            completeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName(), file);

            completeIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            completeIntent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
        }

        PendingIntent completePending = PendingIntent.getActivity(this,
                0,
                completeIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(completePending);
        mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
        // The notification and installAPk build the same install intent; installAPk opens the
        // installer right away, and the notification lets the user reopen it later.
        installAPk(file);
    }


    private void installAPk(File file) {
        Intent completeIntent = new Intent(Intent.ACTION_VIEW);
        completeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            completeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName(), file);

            completeIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            completeIntent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
        }

        // A service can start an activity only with FLAG_ACTIVITY_NEW_TASK, which is added above.
        startActivity(completeIntent);
    }
}
