/*
 * Robolectric tests of user playlists: creating, listing with song counts, opening and deleting
 * them, and adding, playing or removing songs through the bottom-sheet menus. Playlists are seeded
 * straight into the database before launch, and each result is checked on screen and in the
 * playlist's song rows. The expected song ids are 1 for Velvet Harbor, 2 for Amber Road and 3 for
 * Quiet Engines. The h1024dp qualifier gives a tall screen, because row lookups search only the
 * rows a RecyclerView has laid out.
 */
package com.talnofen.scena

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.talnofen.scena.bsfragments.SongBottomSheetMenu
import com.talnofen.scena.bsfragments.UserPlaylistOptionsBottomSheetMenu
import com.talnofen.scena.bsfragments.UserPlaylistsBottomSheetMenu
import com.talnofen.scena.db.entity.PlaylistEntity
import com.talnofen.scena.db.entity.PlaylistSongsEntity
import com.talnofen.scena.fragments.BottomSheetFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1024dp")
class PlaylistsTest {
    private val host = Host()

    @After
    fun close() = host.close()

    /**
     * Inserts a playlist with id 0, then reads its real id back as the last entry of getAll, so
     * that order must put the newest playlist last. It then links each song id to the playlist and
     * returns the playlist's id.
     */
    private fun seed(name: String, vararg songIds: Long): Int = host.db {
        playlistsDao().insertAll(PlaylistEntity(0, name))
        val id = playlistsDao().getAll().last().id
        playlistSongsDao().insertAll(*songIds.map { PlaylistSongsEntity(0, id, it) }.toTypedArray())
        id
    }

    private fun rows(id: Int) = host.db { playlistSongsDao().findByPlaylistId(id).map { it.songId } }

    /**
     * Finds the first laid-out row whose texts contain [text]; first throws NoSuchElementException
     * if no row does.
     */
    private fun row(list: RecyclerView, text: String) = (0 until list.childCount).map { list.getChildAt(it) }.first { text in Host.texts(it) }

    private fun tap(list: RecyclerView, text: String) {
        row(list, text).performClick()
        host.settle()
    }

    private fun longPress(list: Int, text: String) {
        row(host.view(list), text).performLongClick()
        host.settle()
    }

    /**
     * Returns the root view of the only attached fragment of type T. single throws if there are
     * none or several, and requireView throws if the fragment has no view.
     */
    private inline fun <reified T : Fragment> sheet(): View =
        host.activity.supportFragmentManager.fragments.filterIsInstance<T>().single().requireView()

    private fun playlists() = Host.texts(host.view<RecyclerView>(R.id.userPlaylistsRecyclerView))

    private fun songs() = Host.texts(host.view<RecyclerView>(R.id.tracksRecyclerView))

    @Test
    fun createAPlaylistIgnoringABlankName() {
        host.launch()
        host.click(R.id.toolbarPlaylistButton)
        assertEquals(View.VISIBLE, host.view<View>(R.id.userPlaylistsNoDataTextView).visibility)
        host.click(R.id.titleCreateUserPlaylist)
        // A name of spaces alone creates no playlist.
        host.view<EditText>(R.id.playlistNameEditText).setText("  ")
        host.click(R.id.createPlaylistButton)
        assertEquals(0, host.db { playlistsDao().getAll() }.size)
        host.view<EditText>(R.id.playlistNameEditText).setText("Road trip")
        host.click(R.id.createPlaylistButton)
        assertEquals(listOf("Road trip", "0 songs"), playlists())
    }

    @Test
    fun playlistsListedWithCountsOpenTheirOwnSongs() {
        seed("Road trip", 1, 4)
        seed("Calm", 3)
        host.launch()
        host.click(R.id.toolbarPlaylistButton)
        // Counts are bare numbers with no singular form (1 songs), and playlists are listed in
        // insert order.
        assertEquals(listOf("Road trip", "2 songs", "Calm", "1 songs"), playlists())
        tap(host.view(R.id.userPlaylistsRecyclerView), "Calm")
        assertEquals("Calm", host.view<TextView>(R.id.titleSongs).text)
        // Only Calm's one song is listed, each row as its title then "artist, album".
        assertEquals(listOf("Quiet Engines", "Tobias Reed, Northern Lights"), songs())
    }

    @Test
    fun deleteFromTheOptionsSheetRemovesThePlaylistAndItsSongs() {
        val roadTrip = seed("Road trip", 1, 4)
        val calm = seed("Calm", 3)
        host.launch()
        host.click(R.id.toolbarPlaylistButton)
        longPress(R.id.userPlaylistsRecyclerView, "Road trip")
        // Delete removes the playlist and its song links, and leaves Calm and its song as they
        // were.
        sheet<UserPlaylistOptionsBottomSheetMenu>().findViewById<View>(R.id.userPlaylistOptionsBottomSheet_itemDelete).performClick()
        host.settle()
        assertEquals(listOf("Calm", "1 songs"), playlists())
        assertEquals(listOf(calm), host.db { playlistsDao().getAll().map { it.id } })
        assertEquals(emptyList<Long>(), rows(roadTrip))
        assertEquals(listOf(3L), rows(calm))
    }

    @Test
    fun songMenuPlayPlaysTheListFromThatSong() {
        host.launch()
        host.click(R.id.itemSongs)
        longPress(R.id.tracksRecyclerView, "Copper Sky")
        val menu = sheet<SongBottomSheetMenu>()
        // The item that removes a song from a playlist is hidden in the all-songs list.
        assertEquals(View.GONE, menu.findViewById<View>(R.id.songBottomSheet_itemRemoveFromPlaylist).visibility)
        menu.findViewById<View>(R.id.songBottomSheet_itemPlay).performClick()
        host.settle()
        assertEquals("Copper Sky", host.service.currentSong.title)
        // Play sets the service's playlist to the activity's full song list, starting at the
        // chosen song, so next moves on to the following title.
        assertEquals(host.activity.getSongs(), host.service.playlist!!.songs)
        host.service.playNextSong()
        assertEquals("Quiet Engines", host.service.currentSong.title)
    }

    @Test
    fun songMenuAddsTheSongToAPlaylistOnce() {
        val roadTrip = seed("Road trip")
        host.launch()
        host.click(R.id.itemSongs)
        // Amber Road (id 2) is added twice. Before each add the picker shows the current count, 0
        // and then 1. The second add still toasts done and adds to the toast count, but leaves a
        // single row.
        repeat(2) {
            longPress(R.id.tracksRecyclerView, "Amber Road")
            sheet<SongBottomSheetMenu>().findViewById<View>(R.id.songBottomSheet_itemAddToPlaylist).performClick()
            host.settle()
            val list = sheet<UserPlaylistsBottomSheetMenu>().findViewById<RecyclerView>(R.id.paylistsBottomSheet_playlistsRecyclerView)
            assertEquals(listOf("Road trip", "$it songs"), Host.texts(list))
            tap(list, "Road trip")
            assertEquals(listOf(2L), rows(roadTrip))
            assertEquals("done", ShadowToast.getTextOfLatestToast())
            assertEquals(it + 1, ShadowToast.shownToastCount())
        }
    }

    @Test
    fun songMenuRemovesTheSongFromThePlaylistShown() {
        val roadTrip = seed("Road trip", 1, 2)
        host.launch()
        host.click(R.id.toolbarPlaylistButton)
        tap(host.view(R.id.userPlaylistsRecyclerView), "Road trip")
        longPress(R.id.tracksRecyclerView, "Amber Road")
        // Road trip holds ids 1 and 2, so removing Amber Road leaves only Velvet Harbor.
        sheet<SongBottomSheetMenu>().findViewById<View>(R.id.songBottomSheet_itemRemoveFromPlaylist).performClick()
        host.settle()
        assertEquals(listOf("Velvet Harbor", "Mira Solen, Northern Lights"), songs())
        assertEquals(listOf(1L), rows(roadTrip))
    }

    @Test
    fun menuSheetsCloseWhenTheActivityIsRecreated() {
        seed("Road trip")
        host.launch()
        val openSongMenu = { host.click(R.id.itemSongs); longPress(R.id.tracksRecyclerView, "Amber Road") }
        // Three ways to open a sheet: the playlist options menu, the song menu, and the playlist
        // picker reached from the song menu. The picker is expected to leave only itself open.
        for (open in listOf(
            { host.click(R.id.toolbarPlaylistButton); longPress(R.id.userPlaylistsRecyclerView, "Road trip") },
            openSongMenu,
            { openSongMenu(); sheet<SongBottomSheetMenu>().findViewById<View>(R.id.songBottomSheet_itemAddToPlaylist).performClick(); host.settle() }
        )) {
            open()
            assertEquals(1, host.activity.supportFragmentManager.fragments.filterIsInstance<BottomSheetFragment>().size)
            // After the activity is recreated, the permission is granted again, and no bottom
            // sheet should remain.
            host.controller.recreate()
            host.answerPermission(true)
            assertEquals(emptyList<Fragment>(), host.activity.supportFragmentManager.fragments.filterIsInstance<BottomSheetFragment>())
        }
    }
}
