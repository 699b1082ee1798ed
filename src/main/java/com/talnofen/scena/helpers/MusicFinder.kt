/*
 * Loads the external media store's music entries into an in-memory list that getAllSongs hands
 * out. prepare must run first, and each call rebuilds the list.
 */
package com.talnofen.scena.helpers

import android.content.ContentResolver
import android.provider.MediaStore
import com.talnofen.scena.models.Song

/**
 * Reads the music of the device's media store; prepare() must run before getAllSongs().
 */
class MusicFinder(private val contentResolver: ContentResolver) {
    private val songs = mutableListOf<Song>()

    fun prepare() {
        // Cleared first so that calling prepare twice does not duplicate songs; if the query
        // returns null, the list stays empty.
        songs.clear()
        val projection = arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.ALBUM_ID
        )
        val cursor = contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
            MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null
        ) ?: return
        cursor.use {
            while (it.moveToNext()) {
                // Columns are read by position, so these indexes must follow the projection order.
                songs.add(Song(it.getLong(0), it.getString(1), it.getString(2), it.getString(3), it.getLong(4), it.getLong(5)))
            }
        }
    }

    /**
     * Returns the list object itself, so a later prepare changes what earlier callers hold.
     */
    fun getAllSongs(): MutableList<Song> = songs
}
