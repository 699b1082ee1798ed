/*
 * Covers library helpers without the UI: playlist filtering against the database, lookup by song
 * id, the audio-path fallback and the timer format. Each test that opens a database leaves
 * AppDatabase.destroy to the @After method.
 */
package com.talnofen.scena

import com.talnofen.scena.db.database.AppDatabase
import com.talnofen.scena.db.entity.PlaylistSongsEntity
import com.talnofen.scena.helpers.SongFilter
import com.talnofen.scena.helpers.Utils
import com.talnofen.scena.models.Song
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class LibraryRulesTest {
    @After
    fun close() = AppDatabase.destroy()

    @Test
    fun playlistFilterKeepsOnlyThatPlaylistsSongsInListOrder() {
        val songs = listOf(
            Song(1, "Mira Solen", "Velvet Harbor", "Northern Lights", 5000, 1),
            Song(2, "Mira Solen", "Amber Road", "Northern Lights", 4500, 1),
            Song(4, "Tobias Reed", "Copper Sky", "Iron Days", 5500, 3)
        )
        AppDatabase.destroy()
        val db = AppDatabase(RuntimeEnvironment.getApplication())
        var filtered = emptyList<Song>()
        // The DAO and the filter run on a separate thread that is joined before the asserts.
        thread {
            // Playlist 1 holds songs 4, 99 and 1 in insertion order. The result follows the songs
            // list (ids 1 then 4), and id 99, which has no song, is dropped.
            db.playlistSongsDao().insertAll(PlaylistSongsEntity(0, 1, 4), PlaylistSongsEntity(0, 2, 2), PlaylistSongsEntity(0, 1, 99), PlaylistSongsEntity(0, 1, 1))
            filtered = SongFilter.filterWithPlaylist(db, songs, 1)
        }.join()
        db.close()
        assertEquals(listOf("Velvet Harbor", "Copper Sky"), filtered.map { it.title })
        // With no database the filter returns an empty list.
        assertEquals(emptyList<Song>(), SongFilter.filterWithPlaylist(null, songs, 1))
        assertEquals("Amber Road", SongFilter.getBySongId(songs, 2)!!.title)
        assertNull(SongFilter.getBySongId(songs, 3))
    }

    @Test
    fun audioPathOfASongGoneFromTheMediaStoreFallsBackToItsUri() {
        val app = Host().app
        // Song 99 is not in the stub store, so the result is just the path of its content uri.
        assertEquals("/external/audio/media/99", Utils.getAudioRealPathFromURI(app, Song(99, "", "", "", 0, 0).uri))
    }

    @Test
    fun timerShowsMinutesAndRemainingSecondsWithoutHours() {
        // 5999 ms shows 00:05, so leftover milliseconds are cut off; 3720000 ms is 62 minutes and
        // stays 62:00 with no hours field.
        assertEquals(listOf("00:00", "00:05", "02:05", "62:00"), listOf(0L, 5999L, 125000L, 3720000L).map { Utils.milliSecondsToTimer(it) })
    }
}
