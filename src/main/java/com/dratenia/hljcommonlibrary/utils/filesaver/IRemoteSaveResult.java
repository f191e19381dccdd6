package com.dratenia.hljcommonlibrary.utils.filesaver;

/**
 * Callback for saving a remote resource: the download's progress, then the saved path or the
 * failure.
 */
public interface IRemoteSaveResult<T> {
    /**
     * Receives the saved location; its type is left to the implementer through T.
     */
    void onSuccess(T path);

    void onError(Throwable throwable);

    void onProgress(long bytesRead, long contentLength);
}
