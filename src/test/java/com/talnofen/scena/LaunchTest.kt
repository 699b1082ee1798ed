/*
 * Launches MainActivity through Host and checks how the storage permission answer and the
 * WhatsApp-audio setting shape the song, album and artist lists the activity holds.
 */
package com.talnofen.scena

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.karumi.dexter.DexterActivity
import com.talnofen.scena.helpers.Config
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val host = Host()

    @After
    fun close() = host.close()

    @Test
    fun grantedPermissionListsTheMediaStoreSongsByTitle() {
        val activity = host.launch()
        assertEquals(listOf("Amber Road", "Copper Sky", "Quiet Engines", "Velvet Harbor", "Voice Message"), activity.getSongs().map { it.title })
        assertEquals(View.GONE, host.view<View>(R.id.permissionErrorContainer).visibility)
    }

    @Test
    fun whatsAppAudioIsHiddenWhenTheSettingIsOn() {
        // Saved before launch so the filter applies when songs first load. It drops "Voice
        // Message" and its "WhatsApp Audio" album, which leaves Mira Solen with 2 songs.
        Config(host.app).hideWhatsAppAudio = true
        val activity = host.launch()
        assertEquals(listOf("Amber Road", "Copper Sky", "Quiet Engines", "Velvet Harbor"), activity.getSongs().map { it.title })
        assertEquals(listOf("Iron Days", "Northern Lights", "Northern Lights"), activity.getAlbums().map { it.title })
        assertEquals(listOf("Mira Solen 2", "Tobias Reed 2"), activity.getArtists().map { "${it.title} ${it.totalSongs}" })
    }

    @Test
    fun deniedPermissionShowsTheErrorPanelWhoseButtonAsksAgain() {
        val activity = host.launch(grant = false)
        assertEquals(View.VISIBLE, host.view<View>(R.id.permissionErrorContainer).visibility)
        assertEquals(emptyList<Any>(), activity.getSongs())

        // The button should start DexterActivity again. peek leaves that intent in place for
        // answerPermission to consume.
        host.view<View>(R.id.permissionButton).performClick()
        assertEquals(DexterActivity::class.java.name, shadowOf(host.app).peekNextStartedActivity().component!!.className)
        host.answerPermission(true)
        assertEquals(View.GONE, host.view<View>(R.id.permissionErrorContainer).visibility)
        // After the late grant, songs load and the albums list fills with the stub store's four
        // albums.
        assertEquals(4, host.view<RecyclerView>(R.id.albumsRecyclerView).adapter!!.itemCount)
    }
}
