/*
 * Robolectric tests of playback, each driven through the shared Host: launch the app, tap a song,
 * then click controls or let playback time pass, and check the service's MediaPlayer, the saved
 * Config and the views. JUnit makes a new test instance for every test, so each test gets its own
 * Host, and close releases it after each one. The timings fit a Copper Sky of about 5500 ms. At
 * that length, 5500 ms of play reaches the next song and half the wave seeks to 2750 ms.
 */
package com.talnofen.scena

import android.os.SystemClock
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import com.talnofen.scena.helpers.Config
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rm.com.audiowave.AudioWaveView

@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    private val host = Host()

    @After
    fun close() = host.close()

    /**
     * A getter rather than a stored value, so every read asks the service for its current player.
     */
    private val player get() = host.service.mediaPlayer
    private fun text(id: Int) = host.view<TextView>(id).text.toString()
    /**
     * Icons are compared by the resource id Robolectric records when the drawable is loaded.
     */
    private fun icon(id: Int) = shadowOf(host.view<ImageView>(id).drawable).createdFromResId
    private fun tint(id: Int) = ImageViewCompat.getImageTintList(host.view(id))!!.defaultColor
    private fun color(id: Int) = ContextCompat.getColor(host.activity, id)

    @Test
    fun tappingASongPlaysTheListFromIt() {
        host.launch()
        host.tapSong(1)
        assertTrue(player.isPlaying)
        assertEquals("Copper Sky", text(R.id.currentSongTitleTextView))
        // Copper Sky is played to its end, and playback is expected to carry on into the next song
        // in the list rather than stop.
        host.play(5500)
        assertTrue(player.isPlaying)
        assertEquals("Quiet Engines", text(R.id.currentSongTitleTextView))
    }

    @Test
    fun playPauseNextAndPreviousButtons() {
        host.launch()
        host.tapSong(1)
        host.click(R.id.infoPlayPauseButton)
        assertFalse(player.isPlaying)
        assertEquals(R.drawable.ic_media_play_round, icon(R.id.infoPlayPauseButton))
        assertEquals(R.drawable.ic_media_play_round, icon(R.id.playPauseButton))
        host.click(R.id.playPauseButton)
        assertTrue(player.isPlaying)
        assertEquals(R.drawable.ic_media_pause_round, icon(R.id.infoPlayPauseButton))
        host.click(R.id.playNextButton)
        assertEquals("Quiet Engines", text(R.id.currentSongTitleTextView))
        host.play(1000)
        // Pressed 1 s into Quiet Engines, previous goes back to Copper Sky.
        host.click(R.id.playPreviousButton)
        assertEquals("Copper Sky", text(R.id.currentSongTitleTextView))
        host.play(3500)
        // Pressed 3.5 s into the song, previous restarts it instead: the title is the same, it is
        // still playing and the position is 0.
        host.click(R.id.playPreviousButton)
        assertEquals("Copper Sky", host.service.currentSong.title)
        assertTrue(player.isPlaying)
        assertEquals(0, player.currentPosition)
    }

    @Test
    fun shuffleAndRepeatButtonsAreTintedSavedAndApplied() {
        host.launch()
        host.tapSong(1)
        val config = Config(host.app)
        host.click(R.id.shuffleButton)
        assertEquals(color(R.color.colorAccent), tint(R.id.shuffleButton))
        assertTrue(config.isShuffleEnabled)
        host.click(R.id.shuffleButton)
        assertEquals(color(R.color.iconTint), tint(R.id.shuffleButton))
        assertFalse(config.isShuffleEnabled)

        // Repeat cycles NONE, ALL, ONE and back to NONE. The accent tint marks any mode but NONE,
        // and only ONE has its own icon.
        host.click(R.id.repeatButton)
        assertEquals("ALL", config.repeatMode)
        assertEquals(color(R.color.colorAccent), tint(R.id.repeatButton))
        assertEquals(R.drawable.ic_media_repeat, icon(R.id.repeatButton))
        host.click(R.id.repeatButton)
        assertEquals("ONE", config.repeatMode)
        assertEquals(R.drawable.ic_media_repeat_one, icon(R.id.repeatButton))
        // With repeat ONE, 5600 ms runs past the song's end, so it should have started over: still
        // Copper Sky, still playing, under 500 ms in.
        host.play(5600)
        assertTrue(player.isPlaying)
        assertEquals("Copper Sky", host.service.currentSong.title)
        assertTrue(player.currentPosition < 500)
        host.click(R.id.repeatButton)
        assertEquals("NONE", config.repeatMode)
        assertEquals(color(R.color.iconTint), tint(R.id.repeatButton))
        assertEquals(R.drawable.ic_media_repeat, icon(R.id.repeatButton))
    }

    @Test
    fun draggingTheWaveSeeksAndTheTimesFollow() {
        host.launch()
        host.tapSong(1)
        host.animate(500)
        // The wave is only in the expanded player, so the panel is opened and given time to
        // animate before the wave is touched.
        host.view<SlidingUpPanelLayout>(R.id.slidingLayout).panelState = PanelState.EXPANDED
        host.animate(500)
        val wave = host.view<AudioWaveView>(R.id.audioWaveView)
        val time = SystemClock.uptimeMillis()
        // A press at the wave's left edge is dragged to half its width, and every event uses the
        // same time.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to wave.width / 4f, MotionEvent.ACTION_UP to wave.width / 2f)) {
            wave.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, 10f, 0))
        }
        host.settle()
        assertEquals(2750, player.currentPosition)
        // 2750 + 2000 = 4750 ms shows as 00:04 of 00:05, so seconds are cut off. The seek bar and
        // the wave percent (4750 / 5500 ≈ 86) may also lag by up to 500 ms, down to 4250 ms or
        // about 77%.
        host.play(2000)
        assertEquals("00:04", text(R.id.songDurationCurrentTextView))
        assertEquals("00:05", text(R.id.songDurationTotalTextView))
        assertTrue(host.view<SeekBar>(R.id.infoSeekBar).progress in 4250..4750)
        assertTrue(wave.progress in 77..86)
    }

    @Test
    fun eachPlayIsRecordedOnceAsRecentlyPlayed() {
        host.launch()
        host.tapSong(1)
        // Copper Sky, Quiet Engines, then Copper Sky again: the list should hold each song once,
        // the latest first, with each row as title then artist.
        host.click(R.id.playNextButton)
        host.click(R.id.playPreviousButton)
        host.click(R.id.itemMain)
        assertEquals(listOf("Copper Sky", "Tobias Reed", "Quiet Engines", "Tobias Reed"), Host.texts(host.view(R.id.recentlyPlayedSongsRecyclerView)))
    }
}
