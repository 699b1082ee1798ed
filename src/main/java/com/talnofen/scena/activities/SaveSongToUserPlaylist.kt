/*
 * Adds a song to a user playlist and confirms with a toast on the main thread.
 */
package com.talnofen.scena.activities

import com.talnofen.scena.R
import com.talnofen.scena.db.entity.PlaylistSongsEntity
import com.talnofen.scena.extensions.showToast
import com.talnofen.scena.models.UserPlaylist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.saveSongToUserPlaylist(
    userPlaylist: UserPlaylist,
    songId: Long
) {
    // Deleting any existing link first keeps the song from being listed twice when it is saved
    // again.
    db?.playlistSongsDao()?.deleteSongFromPlaylist(userPlaylist.id, songId)
    db?.playlistSongsDao()?.insertAll(
        PlaylistSongsEntity(
            0,
            userPlaylist.id,
            songId
        )
    )
    withContext(Dispatchers.Main) {
        showToast(resources.getString(R.string.done))
    }
}
