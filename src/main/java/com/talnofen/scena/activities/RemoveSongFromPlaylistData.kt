/*
 * Removes one song from one playlist, then posts an event with both ids on the main thread; the
 * event goes out even when db is null.
 */
package com.talnofen.scena.activities

import com.talnofen.scena.events.RemovedSongFromPlaylistEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

suspend fun MainActivity.removeSongFromPlaylistData(playlistId: Int, songId: Long) {
    db?.playlistSongsDao()?.deleteSongFromPlaylist(playlistId, songId)
    withContext(Dispatchers.Main) {
        EventBus.getDefault().post(RemovedSongFromPlaylistEvent(playlistId, songId))
    }
}
