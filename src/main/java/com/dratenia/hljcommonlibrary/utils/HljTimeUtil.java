package com.dratenia.hljcommonlibrary.utils;

/**
 * Server time, kept as an offset from the device clock that each response's time updates.
 */
public class HljTimeUtil {
    private static long serverOffset;

    /**
     * @param serverTime the server's time in milliseconds; 0 or less (absent) is ignored
     */
    public static void updateSeverTime(long serverTime) {
        if (serverTime > 0) {
            // e.g. server 1,000,500 at device 1,000,000 gives an offset of 500, which is added to
            // every later device reading.
            serverOffset = serverTime - System.currentTimeMillis();
        }
    }

    /**
     * The server's time now, in milliseconds; the device time until a response has told it.
     */
    public static long getCurrentSeverTime() {
        return System.currentTimeMillis() + serverOffset;
    }
}
