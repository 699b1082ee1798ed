/*
 * Builds a list of every stored playlist with its song count, then hands that list and the song id
 * to the playlist menu; a missing database gives an empty list.
 */
package com.talnofen.scena.activities

import com.talnofen.scena.models.UserPlaylist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.loadPlaylistsWithSongCounts(songId: Long) {
    val playlists = db?.playlistsDao()?.getAll()

    val userPlaylists = mutableListOf<UserPlaylist>()

    playlists?.forEach { playlist ->
        val userPlaylist = UserPlaylist(playlist.id, playlist.name)
        val playlistSongs = getDB()?.playlistSongsDao()?.findByPlaylistId(playlist.id)
        userPlaylist.totalSongs = playlistSongs?.size ?: 0

        userPlaylists.add(userPlaylist)
    }

    // The menu is a UI call, so it runs on the main dispatcher, while the database reads above run
    // on the caller's dispatcher.
    withContext(Dispatchers.Main) {
        showUserPlaylistsMenu(userPlaylists, songId)
    }
}
