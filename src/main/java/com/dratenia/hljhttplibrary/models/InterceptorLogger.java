/*
 * Logs HTTP traffic by forwarding each message to OkHttp's platform log at INFO level, skipping
 * tags that contain batch.proto or batch.json. It also keeps a buffer for each tag, with lines
 * joined by CRLF, and drops that buffer from the map once a message starting with the END HTTP
 * marker arrives.
 */
package com.dratenia.hljhttplibrary.models;

import com.dratenia.hljhttplibrary.interceptor.HttpLoggingInterceptor;

import java.util.HashMap;
import java.util.Map;

import okhttp3.internal.platform.Platform;

public class InterceptorLogger implements HttpLoggingInterceptor.Logger {
    public static final String LINE_BREAK = "\r\n";
    public static final int LIMIT_TIME_WINDOW = 5000000;

    private static final String END_TAG = "<-- END HTTP";

    private Map<String, StringBuffer> logMaps = new HashMap<>();



    /**
     * The method is synchronized because it guards the shared HashMap, which is not thread-safe on
     * its own.
     */
    @Override
    public synchronized void log(String tag, String message) {
        if(tag.contains("batch.proto")||tag.contains("batch.json")){
            return;
        }
        StringBuffer buffer = logMaps.get(tag);
        if (buffer == null) {
            buffer = new StringBuffer();
            logMaps.put(tag, buffer);
        }

        Platform.get().log(Platform.INFO, message, null);

        if (!message.startsWith(END_TAG)) {
            buffer.append(message)
                    .append(LINE_BREAK);
        } else {
            buffer.append(message);
            logMaps.remove(tag);
        }
    }

}
