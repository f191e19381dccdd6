package com.dratenia.hljhttplibrary.update;

import android.content.Context;

import java.io.File;

public class ApkFile {

    /**
     * apk file in the external cache directory
     *
     * @param context Context
     * @return file File
     */
    public static File getApkFile(Context context) {
        // Fixed file name, so each download overwrites the previous APK in the external cache.
        return new File(context.getExternalCacheDir(), "weddingItems.apk");
    }
}
