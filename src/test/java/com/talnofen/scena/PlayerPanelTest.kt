/*
 * Robolectric tests of the sliding player panel. It is hidden until a song plays, then collapses
 * to a mini bar, and expands to the full player with the song's wave. The expected wave is not a
 * stored value: a fresh AudioWaveView computes bars from the same file under stubs/media, and both
 * views' bars are read from the private chunks field by reflection. Other tests stop and restart
 * the activity while the service keeps playing, and walk the back button through the panel and the
 * navigation.
 */
package com.talnofen.scena

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.navigation.findNavController
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rm.com.audiowave.AudioWaveView
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PlayerPanelTest {
    private val host = Host()

    @After
    fun close() = host.close()

    private val panel get() = host.view<SlidingUpPanelLayout>(R.id.slidingLayout)
    private fun text(id: Int) = host.view<TextView>(id).text.toString()

    /** The wave bars the view draws. */
    private fun bars(wave: AudioWaveView) =
        AudioWaveView::class.java.getDeclaredField("chunks").apply { isAccessible = true }.get(wave) as FloatArray

    /**
     * Builds the expected bars independently, from a new view fed the file's raw bytes; the path
     * is relative to the working directory.
     */
    private fun waveOf(file: String) = bars(AudioWaveView(host.app).apply { setRawData(File("stubs/media/$file").readBytes()) })

    @Test
    fun hiddenUntilTheFirstSongThenTheMiniBarShowsIt() {
        host.launch()
        assertEquals(PanelState.HIDDEN, panel.panelState)
        host.tapSong(3)
        host.animate(500)
        assertEquals(PanelState.COLLAPSED, panel.panelState)
        assertEquals(View.VISIBLE, host.view<View>(R.id.infoContainer).visibility)
        assertEquals("Velvet Harbor", text(R.id.currentSongTitleTextView))
        assertEquals("Mira Solen", text(R.id.currentArtistTextView))
        host.play(1000)
        val seekBar = host.view<SeekBar>(R.id.infoSeekBar)
        // Velvet Harbor is expected to be 5000 ms long. After 1000 ms of play, progress is checked
        // only from below.
        assertEquals(5000, seekBar.max)
        assertTrue(seekBar.progress >= 1000)
    }

    @Test
    fun expandedItShowsTheSongAndTheWaveOfItsFile() {
        host.launch()
        host.tapSong(1)
        host.animate(500)
        panel.panelState = PanelState.EXPANDED
        host.animate(500)
        // Expanding swaps the mini bar for the full player.
        assertEquals(View.GONE, host.view<View>(R.id.infoContainer).visibility)
        assertEquals(View.VISIBLE, host.view<View>(R.id.playerContainer).visibility)
        assertEquals("Copper Sky", text(R.id.songTitleMainTextView))
        assertEquals("Tobias Reed", text(R.id.songArtistMainTextView))
        assertEquals("00:05", text(R.id.songDurationTotalTextView))
        val wave = host.view<AudioWaveView>(R.id.audioWaveView)
        assertArrayEquals(waveOf("copper_sky.wav"), bars(wave), 0f)
        host.click(R.id.playNextButton)
        // Right after a skip the old wave is cleared, and the new one is only expected after some
        // playback time.
        assertEquals(0, bars(wave).size)
        host.play(250)
        assertArrayEquals(waveOf("quiet_engines.wav"), bars(wave), 0f)
    }

    @Test
    fun comingBackShowsTheCurrentSongAndPosition() {
        host.launch()
        host.tapSong(1)
        host.play(1000)
        // The activity is paused and stopped while the service keeps playing. 1000 + 7000 ms runs
        // past Copper Sky's 5500 ms and 2500 ms into Quiet Engines, which the restarted activity
        // should show as 00:02.
        host.controller.pause().stop()
        host.play(7000)
        host.controller.restart().resume()
        host.settle()
        assertEquals("Quiet Engines", text(R.id.currentSongTitleTextView))
        assertEquals("00:02", text(R.id.songDurationCurrentTextView))
        assertTrue(host.view<SeekBar>(R.id.infoSeekBar).progress >= 2000)
    }

    @Test
    fun backCollapsesTheExpandedPanelAndTwoQuickBacksExit() {
        host.launch()
        host.tapSong(1)
        host.animate(500)
        panel.panelState = PanelState.EXPANDED
        host.animate(500)
        // The first back only collapses the expanded panel and stays on songsFragment. The next
        // back returns to mainFragment, and only the one after that finishes the activity.
        host.activity.onBackPressed()
        host.animate(500)
        assertEquals(PanelState.COLLAPSED, panel.panelState)
        assertEquals(R.id.songsFragment, host.activity.findNavController(R.id.navHost).currentDestination!!.id)
        host.activity.onBackPressed()
        assertFalse(host.activity.isFinishing)
        assertEquals(R.id.mainFragment, host.activity.findNavController(R.id.navHost).currentDestination!!.id)
        host.activity.onBackPressed()
        assertTrue(host.activity.isFinishing)
    }
}
