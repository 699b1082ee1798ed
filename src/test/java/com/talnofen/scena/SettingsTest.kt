/*
 * Robolectric tests of the settings screen. One covers the switch that hides WhatsApp audio, which
 * is saved in Config and changes the song list. The other covers the button that clears the
 * recently played history.
 */
package com.talnofen.scena

import androidx.appcompat.widget.SwitchCompat
import com.talnofen.scena.db.entity.RecentlyPlayedSongsEntity
import com.talnofen.scena.helpers.Config
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val host = Host()

    @After
    fun close() = host.close()

    @Test
    fun hideWhatsAppAudioSwitchIsSavedAndRelistsTheSongs() {
        val activity = host.launch()
        host.click(R.id.toolbarSettingsButton)
        host.click(R.id.hideWhatsAppAudioSwitch)
        // Switching on drops the fifth song from the list, and switching back off restores all
        // five.
        assertEquals(listOf("Amber Road", "Copper Sky", "Quiet Engines", "Velvet Harbor"), activity.getSongs().map { it.title })
        assertEquals(true, Config(host.app).hideWhatsAppAudio)
        // Leaving and reopening settings checks that the switch is restored from the saved value.
        host.click(R.id.itemMain)
        host.click(R.id.toolbarSettingsButton)
        assertEquals(true, host.view<SwitchCompat>(R.id.hideWhatsAppAudioSwitch).isChecked)
        host.click(R.id.hideWhatsAppAudioSwitch)
        assertEquals(false, Config(host.app).hideWhatsAppAudio)
        assertEquals(5, activity.getSongs().size)
    }

    @Test
    fun deleteHistoryButtonEmptiesRecentlyPlayedAndSaysDone() {
        host.launch()
        // A history row is inserted straight into the database after launch.
        host.db { recentlyPlayedSongsDao().insertAll(RecentlyPlayedSongsEntity(0, 1, "Mira Solen", "Velvet Harbor", "Northern Lights", 5000, 1)) }
        host.click(R.id.toolbarSettingsButton)
        host.click(R.id.deleteRecentlyPlayedSongsHistoryButton)
        assertEquals(emptyList<RecentlyPlayedSongsEntity>(), host.db { recentlyPlayedSongsDao().getAll() })
        assertEquals("done", ShadowToast.getTextOfLatestToast())
    }
}
