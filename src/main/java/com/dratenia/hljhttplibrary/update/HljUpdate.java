/*
 * Keeps one process-wide UpdateInfo in a static singleton and checks whether an APK already on
 * disk matches an expected MD5. setUpdateInfo and getUpdateInfo share INSTANCE's single field
 * without locking, so the last value set wins.
 */
package com.dratenia.hljhttplibrary.update;

import android.content.Context;

import com.dratenia.hljhttplibrary.models.UpdateInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Holds the latest update found, for DownloadService when its Intent carries none.
 */
public class HljUpdate {
    private static final HljUpdate INSTANCE = new HljUpdate();

    private UpdateInfo updateInfo;

    public static HljUpdate getInstance() {
        return INSTANCE;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    /**
     * The APK already downloaded for this MD5, or null when there is none (or its MD5 differs).
     */
    public static File downloadedFile(Context context, String md5) {
        File file = ApkFile.getApkFile(context);
        if (md5 == null || !file.exists()) {
            return null;
        }
        // Hashes the file in 10 KB chunks, so the whole APK is never held in memory; any read or
        // digest failure is treated as no file.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[10240];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lowercase hex digits (byte -1 gives "ff"), so the 16-byte
                // digest gives 32 characters; the comparison ignores case and spaces around md5.
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equalsIgnoreCase(md5.trim()) ? file : null;
        } catch (Exception e) {
            return null;
        }
    }
}
