/*
 * Checks playback rules through the service's media player and the title text: repeat modes at the
 * end of the list, shuffle, previous on the first song, and how many recently played entries are
 * kept. Each test builds its Host through launch, often over a song list written to a temporary
 * file, then taps songs, clicks player buttons and lets simulated time pass.
 */
package com.talnofen.scena

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talnofen.scena.helpers.Config
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PlaybackRulesTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var host: Host

    @After
    fun close() = host.close()

    /**
     * Robolectric's shadow player gives each song the duration Host registered from the song list.
     */
    private val player get() = host.service.mediaPlayer
    private fun title() = host.view<TextView>(R.id.currentSongTitleTextView).text.toString()

    /**
     * Every test must call this before it ends, because close reads the lateinit host.
     */
    private fun launch(songList: File = File("stubs/media/songs.tsv")) {
        host = Host(songList)
        host.launch()
    }

    @Test
    fun savedRepeatAllWrapsToTheFirstSongAndNoneStopsAfterTheLast() {
        // Saved before launch so the player starts in ALL mode.
        Config(RuntimeEnvironment.getApplication()).repeatMode = "ALL"
        launch()
        // Index 4 is the last title, Voice Message; 4000 ms lets it end, and ALL wraps to index 0,
        // Amber Road.
        host.tapSong(4)
        host.play(4000)
        assertTrue(player.isPlaying)
        assertEquals("Amber Road", title())
        // Two presses leave ALL; after that the test expects playback to stop on the last song
        // with the position reset.
        host.click(R.id.repeatButton)
        host.click(R.id.repeatButton)
        host.tapSong(4)
        host.play(4000)
        assertFalse(player.isPlaying)
        assertEquals("Voice Message", title())
        assertEquals("00:00", host.view<TextView>(R.id.songDurationCurrentTextView).text.toString())
    }

    @Test
    fun repeatAllGoesFromTheLastOfTwoSongsToTheFirst() {
        Config(RuntimeEnvironment.getApplication()).repeatMode = "ALL"
        // The two rows differ only in title and share one file and a duration of 4500 ms.
        val song = "\tMira Solen\tNorthern Lights\t4500\t1\t1\t" + File("stubs/media/amber_road.wav").absolutePath + "\n"
        launch(folder.newFile("songs.tsv").apply { writeText("title\tartist\talbum\tduration\talbum_id\tis_music\tfile\nFirst$song" + "Second$song") })
        host.tapSong(1)
        // 5000 ms passes the 4500 ms end of the second song, so ALL moves back to "First".
        host.play(5000)
        assertEquals("First", title())
        assertTrue(player.isPlaying)
    }

    @Test
    fun shuffledNextPicksSongsOfTheListOutOfOrder() {
        launch()
        host.click(R.id.shuffleButton)
        host.tapSong(0)
        // Twenty nexts with shuffle on; matching songs[i % 5], the plain order after index 0,
        // would mean shuffle did nothing.
        val titles = (1..20).map { host.click(R.id.playNextButton); title() }
        val songs = listOf("Amber Road", "Copper Sky", "Quiet Engines", "Velvet Harbor", "Voice Message")
        assertTrue(songs.containsAll(titles))
        assertNotEquals((1..20).map { songs[it % 5] }, titles)
    }

    @Test
    fun previousOnTheFirstSongReplaysIt() {
        launch()
        host.tapSong(0)
        host.play(1000)
        host.click(R.id.playPreviousButton)
        assertEquals("Amber Road", title())
        assertTrue(player.isPlaying)
        // Previous on index 0 restarts the same song from position 0 instead of stopping.
        assertEquals(0, player.currentPosition)
    }

    @Test
    fun recentlyPlayedKeepsTheNewest20() {
        File("stubs/media/velvet_harbor.wav").copyTo(folder.root.resolve("song.wav"))
        val songList = folder.newFile("songs.tsv")
        // All 22 rows point at one copied file, each row 60000 ms long.
        songList.writeText("title\tartist\talbum\tduration\talbum_id\tis_music\tfile\n" +
            (1..22).joinToString("") { "Song %02d\tMira Solen\tNorthern Lights\t60000\t1\t1\tsong.wav\n".format(it) })
        launch(songList)
        host.tapSong(0)
        // Tapping index 0 plus 21 nexts plays 22 songs; only the 20 newest are kept, with Song 22
        // first.
        repeat(21) { host.click(R.id.playNextButton) }
        host.click(R.id.itemMain)
        val recent = host.view<RecyclerView>(R.id.recentlyPlayedSongsRecyclerView)
        assertEquals(20, recent.adapter!!.itemCount)
        assertEquals(listOf("Song 22", "Mira Solen"), Host.texts(recent.getChildAt(0)))
    }
}
