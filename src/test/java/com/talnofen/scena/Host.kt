package com.talnofen.scena

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.karumi.dexter.DexterActivity
import com.squareup.picasso.PicassoProvider
import com.talnofen.scena.activities.MainActivity
import com.talnofen.scena.db.database.AppDatabase
import com.talnofen.scena.models.Song
import com.talnofen.scena.services.MusicPlayerService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubs.mediastore.MediaStoreProvider
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.time.Duration

/**
 * Plays the Android host's part for Scena under Robolectric, and no more: the media store, the
 * media player's knowledge of the songs, the user's answer to the permission dialog, the binding
 * of MusicPlayerService and the delivery of its start commands.
 */
class Host(songList: File = File("stubs/media/songs.tsv")) {
    val app: Application = RuntimeEnvironment.getApplication()
    val service: MusicPlayerService
    lateinit var controller: ActivityController<MainActivity>
        private set
    val activity: MainActivity get() = controller.get()
    private var startId = 0

    init {
        AppDatabase.destroy()
        MediaStoreProvider.songList = songList
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        app.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use {
            while (it.moveToNext()) {
                val song = Song(it.getLong(it.getColumnIndex("_id")), "", "", "", 0, 0)
                val duration = it.getInt(it.getColumnIndex("duration"))
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, song.uri), ShadowMediaPlayer.MediaInfo(duration, 0))
            }
        }
        service = Robolectric.buildService(MusicPlayerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MusicPlayerService::class.java), service.onBind(Intent())
        )
    }

    /** Starts MainActivity as the launcher does and answers the storage permission dialog. */
    fun launch(grant: Boolean = true): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!).setup()
        answerPermission(grant)
        return activity
    }

    /** The user's answer in the permission dialog of the DexterActivity that Dexter started; none is shown once granted. */
    fun answerPermission(grant: Boolean) {
        val intent = shadowOf(app).nextStartedActivity
        val dexter = Robolectric.buildActivity(DexterActivity::class.java, intent).setup().get()
        val request = shadowOf(dexter).lastRequestedPermission ?: return settle()
        if (grant) shadowOf(app).grantPermissions(*request.requestedPermissions)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
        settle()
    }

    /** Lets background work, main-thread posts and service start commands run until they settle. */
    fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            deliverStartCommands()
            Thread.sleep(15)
        }
    }

    /** Lets [millis] of time pass on the main thread, as playback does. */
    fun play(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        settle()
    }

    /** Lets [millis] pass as the display does: a frame drawn every 16 ms, so view animations (the sliding panel) run. */
    fun animate(millis: Long) {
        val root = activity.window.decorView
        val canvas = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        repeat((millis / 16).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            root.draw(canvas)
        }
        settle()
    }

    fun deliverStartCommands() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            service.onStartCommand(intent, 0, ++startId)
        }
    }

    /** Runs [block] on the app's database off the main thread, as Room requires. */
    fun <T> db(block: AppDatabase.() -> T): T = runBlocking(Dispatchers.IO) { AppDatabase(app).block() }

    fun <T : View> view(id: Int): T = activity.findViewById(id)

    fun click(id: Int) {
        view<View>(id).performClick()
        settle()
    }

    /** Taps the song at [index] on the Songs screen. */
    fun tapSong(index: Int) {
        click(R.id.itemSongs)
        val list = view<RecyclerView>(R.id.tracksRecyclerView)
        list.scrollToPosition(index)
        settle()
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        settle()
    }

    fun close() {
        controller.pause().stop().destroy()
    }

    companion object {
        /** The texts of the TextViews under [view], in layout order. */
        fun texts(view: View): List<String> = when (view) {
            is TextView -> if (view.visibility == View.VISIBLE) listOf(view.text.toString()) else emptyList()
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
