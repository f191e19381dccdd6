/*
 * Process-wide holder for the logged-in HxUser, cached in memory and persisted as JSON in the
 * app-private file hx_user.json. saveUser writes both the cache and the file, getUser reads the
 * file when the cache is empty, and logout deletes the file and clears the cache.
 */
package com.dratenia.hljkefulib.utils;

import android.content.Context;

import com.dratenia.hljcommonlibrary.utils.GsonUtil;
import com.dratenia.hljkefulib.models.HxUser;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

public class KeFuSession {
    private HxUser user;

    public static final KeFuSession getInstance() {
        return KeFuSession.SingleHolder.INSTANCE;
    }


    /**
     * Holder idiom: class initialization creates the instance lazily on the first getInstance call
     * and makes that creation thread-safe.
     */
    private static class SingleHolder {
        private static final KeFuSession INSTANCE = new KeFuSession();
    }


    /**
     * The caller passes both the object and its JSON; they are stored separately, so the file
     * holds userJson verbatim even if it does not match user.
     */
    public void saveUser(Context context, HxUser user, String userJson) throws IOException {
        this.user = user;
        // MODE_PRIVATE truncates any existing file, so each save replaces the previous user.
        FileOutputStream outputStream = context.openFileOutput("hx_user.json",
                Context.MODE_PRIVATE);
        if (outputStream != null) {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
            try {
                outputStreamWriter.write(userJson);
                outputStreamWriter.flush();
                outputStreamWriter.close();
            } finally {
                outputStream.close();
            }

        }
    }

    /**
     * Reads the file only when nothing is cached; a null context or an absent or unreadable file
     * returns null.
     */
    public HxUser getUser(Context context) {
        if (user == null && context != null) {

            if (context.getFileStreamPath("hx_user.json") == null || !context.getFileStreamPath
                    ("hx_user.json").exists()) {
                return null;
            }
            try (InputStream inputStream = context.openFileInput("hx_user.json")) {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                // Gson returns null for empty file content, which leaves the cache empty so the
                // next call reads the file again.
                user = GsonUtil.getGsonInstance()
                        .fromJson(outputStream.toString(), HxUser.class);
                outputStream.close();
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
                return null;
            }

        }
        return user;
    }

    public void logout(Context context) {
        // Both steps are needed: clearing only the field would let getUser reload the old user
        // from the file.
        context.deleteFile("hx_user.json");
        user = null;
    }


}
