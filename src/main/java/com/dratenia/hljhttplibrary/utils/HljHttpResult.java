package com.dratenia.hljhttplibrary.utils;

import com.dratenia.hljcommonlibrary.models.net.HljHttpStatus;

/**
 * A response body of the app's API: its status and its data.
 */
public class HljHttpResult<T> {
    /**
     * Filled by Gson from the status and data keys of the body.
     */
    private HljHttpStatus status;
    private T data;
}
