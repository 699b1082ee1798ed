/*
 * Deletes a playlist's song links, then the playlist row itself, and announces the deletion
 * through the default event bus on the main thread.
 */
package com.talnofen.scena.activities

import com.talnofen.scena.events.DeletedPlaylistEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

suspend fun MainActivity.deletePlaylistData(playlistId: Int) {
    db?.playlistSongsDao()?.deleteByPlaylistId(playlistId)
    db?.playlistsDao()?.deleteById(playlistId)
    withContext(Dispatchers.Main) {
        EventBus.getDefault().post(DeletedPlaylistEvent(playlistId))
    }
}
