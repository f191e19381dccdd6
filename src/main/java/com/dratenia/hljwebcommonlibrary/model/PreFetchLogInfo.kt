/*
 * Four Long timestamps for the stages of a prefetch request, each defaulting to zero.
 */
package com.dratenia.hljwebcommonlibrary.model

data class PreFetchLogInfo(
    var clientReceiveRequestTimestamp: Long =0,
    var clientIssueRequestTimestamp: Long=0,
    var clientRequestCompleteTimestamp: Long=0,
    var clientExportDataToH5Timestamp: Long=0
)
