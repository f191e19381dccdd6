/*
 * Exception that carries the path of a remote resource already downloaded.
 */
package com.dratenia.hljcommonlibrary.utils.filesaver.mediastore

class RemoteResAlreadyDownload(val path: String) : Exception()
