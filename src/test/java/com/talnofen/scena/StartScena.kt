/*
 * A single Robolectric test with no assertions. It builds a Host over the chosen song list,
 * launches once and reports from the views. It closes the Host itself, as the class has no @After.
 */
package com.talnofen.scena

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: `mvn -B test -Dtest=StartScena [-Dsongs=FILE]` launches Scena under Robolectric with
 * the songs of stubs/media/songs.tsv (or FILE), prints what the main screen shows and writes
 * target/scena-main.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h1024dp")
class StartScena {
    @Test
    fun start() {
        // The songs system property replaces the default list, and a relative path is resolved
        // against the working directory.
        val host = Host(File(System.getProperty("songs") ?: "stubs/media/songs.tsv"))
        val activity = host.launch()
        println("Scena: ${activity.getSongs().size} songs loaded")
        val recentlyPlayed = host.view<View>(R.id.recentlyPlayedSongsContainer)
        // Recently played is listed only when its container is visible; otherwise it prints none.
        println("Recently played: " + (if (recentlyPlayed.visibility == View.VISIBLE) Host.texts(host.view(R.id.recentlyPlayedSongsRecyclerView)) else "none"))
        println("Albums: " + Host.texts(host.view(R.id.albumsRecyclerView)))
        println("Playlists: " + Host.texts(host.view(R.id.userPlaylistsRecyclerView)))
        val root = activity.window.decorView
        // NATIVE graphics mode is what lets draw put real pixels into this bitmap, which is sized
        // to the decor view's laid-out width and height.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/scena-main.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/scena-main.png")
        host.close()
    }
}
