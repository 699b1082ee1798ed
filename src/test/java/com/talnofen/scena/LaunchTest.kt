package com.talnofen.scena

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
        host.click(R.id.itemSongs)
        println(Host.texts(host.view<RecyclerView>(R.id.tracksRecyclerView)))
    }
}
