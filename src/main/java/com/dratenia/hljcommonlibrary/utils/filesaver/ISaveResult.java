/*
 * Callback for a save operation: receives either the saved result or the failure.
 */
package com.dratenia.hljcommonlibrary.utils.filesaver;

public interface ISaveResult<T> {
    void onSuccess(T data);

    void onError(Throwable e);

}
