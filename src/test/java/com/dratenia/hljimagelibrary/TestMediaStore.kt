/*
 * Provides an in-memory SQLite ContentProvider that answers media store calls in tests; `install`
 * registers it for `MediaStore.AUTHORITY` and `values` builds rows for tests to insert. `query`,
 * `update` and `delete` all pass through `where`, which limits each statement to the kind named in
 * the URI and, for an item URI, to its id, before adding the caller's own selection. `insert`
 * stamps the kind and fixes up `relative_path` and `_data`, so rows read back look as the platform
 * would store them.
 */
package com.dratenia.hljimagelibrary

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.Robolectric
import java.io.File

/**
 * The media store under Robolectric (which has no MediaProvider): images, videos and audio in one
 * SQLite table, with relative_path and _data filled as the platform fills them.
 */
class TestMediaStore : ContentProvider() {
    /**
     * Set in onCreate; being lateinit, any use before onCreate throws.
     */
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        // A null path gives an in-memory database, so each provider instance starts empty and
        // loses its rows with it.
        db = SQLiteDatabase.create(null)
        // One table for every kind; the kind column, which insert fills from the URI, keeps
        // images, video and audio apart.
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, _data TEXT, _display_name TEXT," +
                " mime_type TEXT, relative_path TEXT, bucket_id INTEGER, bucket_display_name TEXT, width INTEGER," +
                " height INTEGER, _size INTEGER, duration INTEGER, date_added INTEGER, date_modified INTEGER," +
                " date_expires INTEGER, is_pending INTEGER, is_trashed INTEGER)")
        return true
    }

    /** external/images/media[/id]: the kind, plus the id when there is one. */
    private fun where(uri: Uri, selection: String?, args: Array<out String>?): Pair<String, Array<String>> {
        var where = "kind=?"
        // For external/images/media the segments are [external, images, media], so the kind is
        // "images".
        var whereArgs = arrayOf(uri.pathSegments[1])
        // Only an item URI, such as external/images/media/5, has a fourth segment; that gives
        // "kind=? AND _id=?" with ["images", "5"].
        if (uri.pathSegments.size > 3) {
            where += " AND _id=?"
            whereArgs += uri.lastPathSegment!!
        }
        // The caller's selection is parenthesised so an OR inside it can't escape the kind and id
        // filter, and its args follow the kind and id args to match placeholder order; null args
        // count as none.
        if (selection != null) {
            where += " AND ($selection)"
            whereArgs += args.orEmpty()
        }
        return where to whereArgs
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?) =
        where(uri, selection, args).let { (w, a) -> db.query("media", projection, w, a, null, null, sortOrder) }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // Works on a copy of the caller's values; the kind always comes from the URI, replacing
        // any kind passed in.
        val row = ContentValues(values).apply {
            put("kind", uri.pathSegments[1])
            // Leaves exactly one trailing slash: "DCIM/Camera" and "DCIM/Camera//" both become
            // "DCIM/Camera/".
            getAsString("relative_path")?.let { put("relative_path", it.trimEnd('/') + "/") }
            // With no `_data`, the path is built from the fixed-up relative path and the name,
            // e.g. "DCIM/" and "a.jpg" give /storage/emulated/0/DCIM/a.jpg; a missing part enters
            // the template as "null".
            if (!containsKey("_data")) put("_data", "/storage/emulated/0/${getAsString("relative_path")}${getAsString("_display_name")}")
        }
        // Appends the id SQLite returns to the caller's URI, e.g. .../images/media/1.
        return ContentUris.withAppendedId(uri, db.insert("media", null, row))
    }

    /**
     * Values are written as given, with none of insert's relative_path or `_data` handling.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) =
        where(uri, selection, args).let { (w, a) -> db.update("media", values, w, a) }

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) =
        where(uri, selection, args).let { (w, a) -> db.delete("media", w, a) }

    override fun getType(uri: Uri): String? = null

    companion object {
        fun install(): TestMediaStore = Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)

        /**
         * A video row when duration > 0, otherwise an image; bucket_id is the bucket name's
         * hashCode, so equal names share an id, and size is always 1000.
         */
        fun values(path: String, bucket: String, width: Int, height: Int, dateAdded: Long, duration: Long = 0) =
            ContentValues().apply {
                put("_data", path)
                put("_display_name", File(path).name)
                put("mime_type", if (duration > 0) "video/mp4" else "image/jpeg")
                put("bucket_id", bucket.hashCode())
                put("bucket_display_name", bucket)
                put("width", width)
                put("height", height)
                put("_size", 1000)
                put("date_added", dateAdded)
                put("duration", duration)
            }
    }
}
