/*
 * Checks the main screen's rows: recently played songs, albums as a horizontal list of big album
 * rows, and user playlists with their song counts. Tests seed the app database through Host.db
 * before launch, or play a song and return to the main screen, and then read row texts.
 */
package com.talnofen.scena

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.nitrico.lastadapter.Holder
import com.talnofen.scena.databinding.ObjectAlbumBigBinding
import com.talnofen.scena.db.entity.PlaylistEntity
import com.talnofen.scena.db.entity.PlaylistSongsEntity
import com.talnofen.scena.db.entity.RecentlyPlayedSongsEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1000dp-h1000dp")
class MainScreenTest {
    private val host = Host()

    @After
    fun close() = host.close()

    private fun rows(id: Int) = Host.texts(host.view<RecyclerView>(id))

    @Test
    fun mainScreenShowsRecentlyPlayedAlbumsAndPlaylists() {
        host.db {
            playlistsDao().insertAll(PlaylistEntity(0, "Road Trip"))
            // Both entries point at playlist 1; the row later reads "2 songs", so Road Trip must
            // be stored under that id.
            playlistSongsDao().insertAll(PlaylistSongsEntity(0, 1, 2), PlaylistSongsEntity(0, 1, 4))
        }
        host.launch()
        // Nothing has been played yet, so the recently played section is hidden.
        assertEquals(View.GONE, host.view<View>(R.id.recentlyPlayedSongsContainer).visibility)
        val albums = host.view<RecyclerView>(R.id.albumsRecyclerView)
        assertEquals(LinearLayoutManager.HORIZONTAL, (albums.layoutManager as LinearLayoutManager).orientation)
        // The first album child must be bound with the big album layout.
        assertTrue((albums.getChildViewHolder(albums.getChildAt(0)) as Holder<*>).binding is ObjectAlbumBigBinding)
        assertEquals(listOf(
            "Iron Days", "Tobias Reed", "Northern Lights", "Mira Solen",
            "Northern Lights", "Tobias Reed", "WhatsApp Audio", "Mira Solen"
        ), rows(R.id.albumsRecyclerView))
        assertEquals(listOf("Road Trip", "2 songs"), rows(R.id.userPlaylistsRecyclerView))

        host.click(R.id.itemSongs)
        val songs = host.view<RecyclerView>(R.id.tracksRecyclerView)
        // Child 1 is the second title, Copper Sky; playing it should add it to recently played.
        songs.getChildAt(1).performClick()
        host.settle()
        host.click(R.id.itemMain)
        assertEquals(View.VISIBLE, host.view<View>(R.id.recentlyPlayedSongsContainer).visibility)
        assertEquals(listOf("Copper Sky", "Tobias Reed"), rows(R.id.recentlyPlayedSongsRecyclerView))
    }

    @Test
    fun recentlyPlayedRowShowsEachSongOnceNewestFirstAfterComingBack() {
        host.db {
            // Copper Sky is inserted first and Velvet Harbor second; the expected row puts Velvet
            // Harbor first, so the newest comes first.
            recentlyPlayedSongsDao().insertAll(RecentlyPlayedSongsEntity(0, 4, "Tobias Reed", "Copper Sky", "Iron Days", 5500, 3))
            recentlyPlayedSongsDao().insertAll(RecentlyPlayedSongsEntity(0, 1, "Mira Solen", "Velvet Harbor", "Northern Lights", 5000, 1))
        }
        host.launch()
        host.click(R.id.itemSongs)
        // Going back from Songs returns to the main screen, whose row must then be rebuilt without
        // duplicates.
        host.activity.onBackPressed()
        host.settle()
        assertEquals(listOf("Velvet Harbor", "Mira Solen", "Copper Sky", "Tobias Reed"), rows(R.id.recentlyPlayedSongsRecyclerView))
    }
}
