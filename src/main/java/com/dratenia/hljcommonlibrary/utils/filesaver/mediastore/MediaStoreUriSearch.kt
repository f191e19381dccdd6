/*
 * Looks up a MediaStore row that already matches a given name, directory and MIME type, and
 * returns its content URI with a flag for non-zero size. getMediaExistingUriResult picks the query
 * by mediaStoreNewApiVersion(): one query matches the relative path plus the display name, and the
 * other matches the absolute DATA path from getFilePath. Both query the collection from
 * getContentUri(mimeType) for _ID and SIZE. Both pass the cursor to getUriFromCursor, which builds
 * the URI from the first row.
 */
package com.dratenia.hljcommonlibrary.utils.filesaver.mediastore

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.dratenia.hljcommonlibrary.utils.filesaver.MediaDir
import com.dratenia.hljcommonlibrary.utils.filesaver.getContentUri
import com.dratenia.hljcommonlibrary.utils.filesaver.getFilePath
import com.dratenia.hljcommonlibrary.utils.mediaStoreNewApiVersion
import java.io.File

suspend fun Context.getMediaExistingUri(
        mediaDir: MediaDir,
        name: String,
        mimeType: String
): Uri? {
    // Drops the size flag, so callers get only the URI, or null when no row matches.
    return getMediaExistingUriResult(mediaDir, name, mimeType)?.uri
}

internal suspend fun Context.getMediaExistingUriResult(
        mediaDir: MediaDir,
        name: String,
        mimeType: String
): ExistingUri? {
    // The second branch asserts that getFilePath is non-null, so a null path throws
    // NullPointerException rather than returning null.
    return if (mediaStoreNewApiVersion()) getExistingUriQ(
            contentResolver,
            displayName = name,
            relativePath = mediaDir.getMediaStoreRelativePath(),
            mimeType
    ) else getExistingUri(
            contentResolver,
            filePath = getFilePath(name, mediaDir)!!,
            mimeType
    )
}

private fun getExistingUriQ(
        resolver: ContentResolver,
        displayName: String,
        relativePath: String,
        imageType: String
): ExistingUri? {

    val projection = arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.SIZE)
    val selection = "${MediaStore.MediaColumns.RELATIVE_PATH}=? AND" +
            " ${MediaStore.MediaColumns.DISPLAY_NAME}=? "
    // Stored relative paths end with a separator, so one is appended: a relative path of
    // "Pictures/App" is matched as "Pictures/App/".
    val selectionArgs = arrayOf("$relativePath${File.separator}", displayName)

    // use closes the cursor even on the early return, and it also accepts a null cursor.
    resolver.query(getContentUri(imageType), projection, selection, selectionArgs, null)
            .use { cursor ->
                return cursor.getUriFromCursor(imageType)
            }
}

private fun getExistingUri(
        resolver: ContentResolver,
        filePath: String,
        imageType: String
): ExistingUri? {

    val projection = arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.SIZE)
    val selection = "${MediaStore.MediaColumns.DATA}=? "
    val selectionArgs = arrayOf(filePath)

    resolver.query(getContentUri(imageType), projection, selection, selectionArgs, null).use { cursor ->
        return cursor.getUriFromCursor(imageType)
    }
}

private fun Cursor?.getUriFromCursor(imageType: String): ExistingUri? {
    // A null cursor or zero rows gives null; when several rows match, only the first is used.
    if (this != null && this.count >= 1) {
        this.moveToFirst()
        val localId = getLong(getColumnIndexOrThrow(MediaStore.MediaColumns._ID))
        val uri = ContentUris.withAppendedId(
                getContentUri(imageType),
                localId
        )
        val size = getLong(getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE))
        // The flag is size > 0, so a row recorded with SIZE 0 yields false.
        return ExistingUri(uri, size > 0)
    }
    return null
}
