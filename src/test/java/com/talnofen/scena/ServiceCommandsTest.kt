/*
 * Robolectric tests of what reaches the playback service from outside the app: the media
 * notification and its actions, loss of audio focus, and the audio-becoming-noisy broadcast. A
 * notification action is replayed by handing the intent Robolectric saved in its PendingIntent
 * straight to onStartCommand.
 */
package com.talnofen.scena

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.widget.ImageView
import com.talnofen.scena.notifications.MusicNotificationBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServiceCommandsTest {
    private val host = Host()

    @After
    fun close() = host.close()

    private val player get() = host.service.mediaPlayer
    private val notifications get() = shadowOf(host.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    /**
     * The notification now posted under the builder's id, or null once it has been cancelled.
     */
    private fun notification(): Notification? = notifications.getNotification(MusicNotificationBuilder.NOTIFICATION_ID)

    /** Taps the notification action [title], as the host would: its PendingIntent's intent goes to the service. */
    private fun tapAction(title: String) {
        // single throws unless exactly one action has that title.
        val action = notification()!!.actions.single { it.title == title }
        host.service.onStartCommand(shadowOf(action.actionIntent).savedIntent, 0, 100)
        host.settle()
    }

    @Test
    fun theNotificationShowsTheSongAndItsActionsReachTheService() {
        host.launch()
        host.tapSong(1)
        val shown = shadowOf(host.service).lastForegroundNotification
        assertEquals("Copper Sky", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Tobias Reed", shown.extras.getString(Notification.EXTRA_TEXT))
        assertNotNull(shown.getLargeIcon())
        // Actions come in this order, so play/pause is at index 2.
        assertEquals(listOf("ACTION_CANCEL", "ACTION_PREVIOUS", "ACTION_PLAY_PAUSE", "ACTION_NEXT"), shown.actions.map { it.title })
        tapAction("ACTION_NEXT")
        assertEquals("Quiet Engines", host.service.currentSong.title)
        assertEquals("Quiet Engines", notification()!!.extras.getString(Notification.EXTRA_TITLE))
        tapAction("ACTION_PREVIOUS")
        assertEquals("Copper Sky", host.service.currentSong.title)
        tapAction("ACTION_PLAY_PAUSE")
        assertFalse(player.isPlaying)
        // Once playback is paused, the play/pause action shows the play icon.
        assertEquals(R.drawable.ic_action_play, notification()!!.actions[2].getIcon().resId)
        tapAction("ACTION_PLAY_PAUSE")
        assertTrue(player.isPlaying)
        // Cancel stops playback and removes the notification. Playing another song afterwards puts
        // the service back in the foreground with a fresh notification.
        tapAction("ACTION_CANCEL")
        assertFalse(player.isPlaying)
        assertNull(notification())
        host.tapSong(2)
        assertFalse(shadowOf(host.service).isForegroundStopped)
        assertEquals("Quiet Engines", shadowOf(host.service).lastForegroundNotification.extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun audioFocusLossPauses() {
        host.launch()
        host.tapSong(1)
        val audio = shadowOf(host.app.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        // Calls the last focus request's listener directly with a permanent loss.
        audio.lastAudioFocusRequest.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        host.settle()
        assertFalse(player.isPlaying)
        assertEquals(R.drawable.ic_media_play_round, shadowOf(host.view<ImageView>(R.id.infoPlayPauseButton).drawable).createdFromResId)
    }

    @Test
    fun becomingNoisyPausesButTheStickyUnpluggedStateDoesNot() {
        // Sent before launch, this sticky unplugged intent reaches any headset-plug receiver as
        // soon as it registers, and playback must still start.
        host.app.sendStickyBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0))
        host.launch()
        host.tapSong(1)
        assertTrue(player.isPlaying)
        host.app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        host.settle()
        assertFalse(player.isPlaying)
    }
}
