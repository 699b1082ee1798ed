/*
 * Drives the Songs, Albums and Artists screens through the bottom bar of a Robolectric
 * MainActivity built by Host. Each list is read as the flat sequence of visible TextView texts in
 * its rows. Each test launches a Host over the stub song list, clicks, lets the work settle, and
 * then compares texts or the navigation controller's current destination. One test swaps in an
 * empty song list, another records crashes from fast screen changes, and the last checks which
 * bottom label carries the accent color.
 */
package com.talnofen.scena

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Collections

/**
 * The tall screen gives each RecyclerView room to lay out all stub rows; rows() reads only
 * children that exist.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class BrowseTest {
    @get:Rule
    val folder = TemporaryFolder()
    private var host = Host()

    @After
    fun close() = host.close()

    /**
     * Each row adds its visible texts in layout order, for example a song row gives its title and
     * then "artist, album".
     */
    private fun rows(id: Int) = Host.texts(host.view<RecyclerView>(id))

    private fun title() = host.view<TextView>(R.id.titleSongs).text.toString()

    /**
     * Clicks the first laid-out row whose texts contain text; first throws NoSuchElementException
     * when no row matches.
     */
    private fun clickRow(id: Int, text: String) {
        val list = host.view<RecyclerView>(id)
        (0 until list.childCount).map { list.getChildAt(it) }.first { text in Host.texts(it) }.performClick()
        host.settle()
    }

    private fun destination() = (host.activity.supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment).navController.currentDestination!!.id

    @Test
    fun songsScreenListsAllSongsWithArtistAndAlbum() {
        host.launch()
        host.click(R.id.itemSongs)
        assertEquals("Songs", title())
        // Five songs give ten texts, alternating title and "artist, album".
        assertEquals(listOf(
            "Amber Road", "Mira Solen, Northern Lights", "Copper Sky", "Tobias Reed, Iron Days",
            "Quiet Engines", "Tobias Reed, Northern Lights", "Velvet Harbor", "Mira Solen, Northern Lights",
            "Voice Message", "Mira Solen, WhatsApp Audio"
        ), rows(R.id.tracksRecyclerView))
    }

    @Test
    fun emptyMediaStoreShowsTheNoDataTexts() {
        // A header-only file gives an empty store, so each of the three screens should show its
        // no-data view.
        host = Host(folder.newFile("songs.tsv").apply { writeText("title\tartist\talbum\tduration\talbum_id\tis_music\tfile\n") })
        host.launch()
        host.click(R.id.itemSongs)
        assertEquals(View.VISIBLE, host.view<View>(R.id.songsNoDataTextView).visibility)
        host.click(R.id.itemAlbums)
        assertEquals(View.VISIBLE, host.view<View>(R.id.albumsNoDataTextView).visibility)
        host.click(R.id.itemArtists)
        assertEquals(View.VISIBLE, host.view<View>(R.id.artistsNoDataTextView).visibility)
    }

    @Test
    fun albumsScreenListsEachAlbumOfAnArtistAndOpensItsSongs() {
        host.launch()
        host.click(R.id.itemAlbums)
        assertEquals(listOf(
            "Iron Days", "Tobias Reed", "Northern Lights", "Mira Solen",
            "Northern Lights", "Tobias Reed", "WhatsApp Audio", "Mira Solen"
        ), rows(R.id.albumsRecyclerView))
        // "Northern Lights" appears twice, once per artist, so the test clicks the unique "Iron
        // Days" row.
        clickRow(R.id.albumsRecyclerView, "Iron Days")
        assertEquals("Iron Days", title())
        assertEquals(listOf("Copper Sky", "Tobias Reed, Iron Days"), rows(R.id.tracksRecyclerView))
    }

    @Test
    fun artistsScreenCountsTheSongsAndOpensTheArtistsSongs() {
        host.launch()
        host.click(R.id.itemArtists)
        assertEquals(listOf("Mira Solen", "3 songs", "Tobias Reed", "2 songs"), rows(R.id.artistsRecyclerView))
        clickRow(R.id.artistsRecyclerView, "Tobias Reed")
        assertEquals("Tobias Reed", title())
        assertEquals(listOf("Copper Sky", "Tobias Reed, Iron Days", "Quiet Engines", "Tobias Reed, Northern Lights"), rows(R.id.tracksRecyclerView))
    }

    @Test
    fun leavingAScreenBeforeItsSongsAreShownDoesNotCrash() {
        host.launch()
        // Synchronized because the handler may be called from background threads.
        val crashes = Collections.synchronizedList(mutableListOf<Throwable>())
        val appCrash = Thread.getDefaultUncaughtExceptionHandler()
        // Swapped so that exceptions from leftover background work are recorded instead of ending
        // the test; the old handler is restored before the assert.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        val screens = host.activity.supportFragmentManager.findFragmentById(R.id.navHost)!!.childFragmentManager
        // Songs, Main, Songs again with only the pending transactions run between clicks, not
        // settle, so each screen is left before its songs are shown.
        for (item in listOf(R.id.itemSongs, R.id.itemMain, R.id.itemSongs)) {
            host.view<View>(item).performClick()
            screens.executePendingTransactions()
        }
        host.settle()
        Thread.setDefaultUncaughtExceptionHandler(appCrash)
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun bottomItemsAndToolbarButtonsOpenTheirScreens() {
        host.launch()
        val accent = host.activity.getColor(R.color.colorAccent)
        val plain = host.activity.getColor(R.color.textColorPrimary)
        val labels = listOf(R.id.itemMainTextView, R.id.itemSongsTextView, R.id.itemAlbumsTextView, R.id.itemArtistsTextView)
        listOf(
            R.id.itemSongs to R.id.songsFragment, R.id.itemAlbums to R.id.albumsFragment,
            R.id.itemArtists to R.id.artistsFragment, R.id.itemMain to R.id.mainFragment
        ).forEachIndexed { i, (item, screen) ->
            host.click(item)
            assertEquals(screen, destination())
            // The pairs run Songs, Albums, Artists, Main, while labels runs Main, Songs, Albums,
            // Artists, so pair i lights label (i + 1) % 4; for example, i = 3 (Main) gives 0.
            val active = (i + 1) % 4
            assertEquals(labels.indices.map { if (it == active) accent else plain }, labels.map { host.view<TextView>(it).currentTextColor })
        }
        listOf(
            R.id.toolbarSettingsButton to R.id.settingsFragment, R.id.toolbarPlaylistButton to R.id.userPlaylistsFragment,
            R.id.toolbarSearchButton to R.id.searchFragment
        ).forEach { (button, screen) ->
            host.click(button)
            assertEquals(screen, destination())
        }
    }
}
