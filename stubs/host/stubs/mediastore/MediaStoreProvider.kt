// Stand-in for the device's MediaStore provider ("media" authority), which Robolectric does not have:
// only the audio queries Scena makes, answered from a song list file (see stubs/media/songs.tsv).
package stubs.mediastore

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import java.io.File

/**
 * Register it under the "media" authority. onCreate loads [songList] when set; [load] replaces the
 * songs at any time. Row ids are the song's line number in the file (1 = first song).
 */
class MediaStoreProvider : ContentProvider() {
    companion object {
        /** The tab-separated song list read in onCreate: header, then title artist album duration album_id is_music file. */
        var songList: File? = null

        private const val AUDIO = 1
        private const val AUDIO_ID = 2
        private val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI("media", "external/audio/media", AUDIO)
            addURI("media", "external/audio/media/#", AUDIO_ID)
        }
    }

    private val db: SQLiteDatabase by lazy {
        SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT, " +
                    "duration INTEGER, album_id INTEGER, _data TEXT, is_music INTEGER)")
        }
    }

    override fun onCreate(): Boolean {
        songList?.let { load(it) }
        return true
    }

    /** Replaces the table's rows with the songs of [file]; a relative file path is taken from its folder. */
    fun load(file: File) {
        db.delete("audio", null, null)
        file.readLines().drop(1).filter { it.isNotBlank() }.forEachIndexed { index, line ->
            val f = line.split('\t')
            db.insertOrThrow("audio", null, ContentValues().apply {
                put("_id", index + 1)
                put("title", f[0])
                put("artist", f[1])
                put("album", f[2])
                put("duration", f[3].toLong())
                put("album_id", f[4].toLong())
                put("is_music", f[5].toInt())
                put("_data", File(f[6]).takeIf { it.isAbsolute }?.path ?: File(file.absoluteFile.parentFile, f[6]).absolutePath)
            })
        }
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? =
        when (matcher.match(uri)) {
            AUDIO -> db.query("audio", projection, selection, selectionArgs, null, null, sortOrder)
            AUDIO_ID -> db.query("audio", projection, "_id = ?" + (selection?.let { " AND ($it)" } ?: ""),
                arrayOf(uri.lastPathSegment!!) + (selectionArgs ?: emptyArray()), null, null, sortOrder)
            else -> null
        }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = throw UnsupportedOperationException()
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        throw UnsupportedOperationException()
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = throw UnsupportedOperationException()
}
