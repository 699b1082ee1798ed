/*
 * Checks two DAO queries under Robolectric. db() runs a block against a new AppDatabase on the IO
 * dispatcher and returns the block's result. The init block calls AppDatabase.destroy before any
 * test body runs.
 */
package com.talnofen.scena

import com.talnofen.scena.db.database.AppDatabase
import com.talnofen.scena.db.entity.PlaylistSongsEntity
import com.talnofen.scena.db.entity.RecentlyPlayedSongsEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DaoTest {
    private fun <T> db(block: AppDatabase.() -> T): T = runBlocking(Dispatchers.IO) {
        AppDatabase(RuntimeEnvironment.getApplication()).block()
    }

    init {
        AppDatabase.destroy()
    }

    @Test
    fun deleteSongFromPlaylistLeavesTheSongInOtherPlaylists() {
        val rows = db {
            // Each entity is (id 0, playlistId, songId); deleting playlist 1's song 2 must keep
            // song 2 in playlist 2.
            playlistSongsDao().insertAll(PlaylistSongsEntity(0, 1, 2), PlaylistSongsEntity(0, 1, 3), PlaylistSongsEntity(0, 2, 2))
            playlistSongsDao().deleteSongFromPlaylist(1, 2)
            playlistSongsDao().getAll().map { it.playlistId to it.songId }
        }
        assertEquals(listOf(2 to 2L, 1 to 3L), rows)
    }

    @Test
    fun recentlyPlayedKeepsTheNewest20NewestFirst() {
        val ids = db {
            // Songs 1 to 25 are inserted one at a time; after deleteOldEntries only 25 down to 6
            // remain, which is 20 rows with the newest first.
            for (song in 1L..25L) recentlyPlayedSongsDao().insertAll(RecentlyPlayedSongsEntity(0, song, "", "", "", 0, 0))
            recentlyPlayedSongsDao().deleteOldEntries()
            recentlyPlayedSongsDao().getAll().map { it.songId }
        }
        assertEquals((25L downTo 6L).toList(), ids)
    }
}
