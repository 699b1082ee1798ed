/*
 * Robolectric tests of search. The keyword is matched against song titles, album names and artist
 * names without regard to case. A song result plays that song, and an album or artist result opens
 * its songs. The h1024dp qualifier gives a tall screen so that tapResult can find every result
 * row.
 */
package com.talnofen.scena

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1024dp")
class SearchTest {
    private val host = Host()

    @After
    fun close() = host.close()

    /**
     * Opens the search screen from the toolbar, types the keyword and submits it.
     */
    private fun search(keyword: String) {
        host.click(R.id.toolbarSearchButton)
        host.view<EditText>(R.id.searchEditText).setText(keyword)
        host.click(R.id.searchButton)
    }

    private fun results() = Host.texts(host.view<RecyclerView>(R.id.searchResultsRecyclerView))

    private fun tapResult(title: String) {
        val list = host.view<RecyclerView>(R.id.searchResultsRecyclerView)
        (0 until list.childCount).map { list.getChildAt(it) }.first { title in Host.texts(it) }.performClick()
        host.settle()
    }

    @Test
    fun keywordFindsSongsAlbumsAndArtistsAndASongResultPlaysIt() {
        host.launch()
        search("D")
        // Each result is followed by its kind. Here the songs come first, then the albums, then
        // the artists.
        assertEquals(listOf("Amber Road", "Song", "Iron Days", "Album", "WhatsApp Audio", "Album", "Tobias Reed", "Artist"), results())
        tapResult("Amber Road")
        assertEquals("Amber Road", host.service.currentSong.title)
        assertEquals(true, host.service.mediaPlayer.isPlaying())
    }

    @Test
    fun albumAndArtistResultsOpenTheirSongs() {
        host.launch()
        // Lower-case "iron" finds the album Iron Days, and upper-case "REED" finds the artist.
        search("iron")
        tapResult("Iron Days")
        assertEquals("Iron Days", host.view<TextView>(R.id.titleSongs).text)
        assertEquals(listOf("Copper Sky", "Tobias Reed, Iron Days"), Host.texts(host.view(R.id.tracksRecyclerView)))
        search("REED")
        tapResult("Tobias Reed")
        assertEquals("Tobias Reed", host.view<TextView>(R.id.titleSongs).text)
        // The artist's songs span both of its albums.
        assertEquals(listOf("Copper Sky", "Tobias Reed, Iron Days", "Quiet Engines", "Tobias Reed, Northern Lights"), Host.texts(host.view(R.id.tracksRecyclerView)))
    }

    @Test
    fun blankKeywordDoesNothingAndTheBackTitleReturnsToTheSearchBox() {
        host.launch()
        // A keyword of spaces alone is not searched, so the search box stays shown.
        search("   ")
        assertEquals(View.VISIBLE, host.view<View>(R.id.searchContainer).visibility)
        assertEquals(View.GONE, host.view<View>(R.id.searchResultsContainer).visibility)
        host.view<EditText>(R.id.searchEditText).setText(" zebra ")
        host.click(R.id.searchButton)
        // The keyword is trimmed before it appears in the title, and no match shows the
        // empty-state text.
        assertEquals("Results for \"zebra\"", host.view<TextView>(R.id.titleResultKeyword).text)
        assertEquals(View.VISIBLE, host.view<View>(R.id.resultNoDataTextView).visibility)
        assertEquals(View.GONE, host.view<View>(R.id.searchContainer).visibility)
        host.click(R.id.titleBack)
        assertEquals(View.VISIBLE, host.view<View>(R.id.searchContainer).visibility)
        assertEquals(View.GONE, host.view<View>(R.id.searchResultsContainer).visibility)
    }
}
