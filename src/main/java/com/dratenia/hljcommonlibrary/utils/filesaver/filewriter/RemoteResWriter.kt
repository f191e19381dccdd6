package com.dratenia.hljcommonlibrary.utils.filesaver.filewriter

import android.net.Uri
import com.dratenia.hljcommonlibrary.utils.filesaver.IRemoteSaveResult
import rx.Subscription

/**
 * HljApplication sets it at start (HljDownloadApi.writer); the returned Subscription lets a caller
 * cancel the download.
 */
var remoteResWriter: ((
source: String,
destPath: Uri,
saveResult: IRemoteSaveResult<String>
) -> Subscription?)? = null
