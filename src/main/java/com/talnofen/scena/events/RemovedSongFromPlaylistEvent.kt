/*
 * Event value carrying a playlist id and the id of a song removed from it.
 */
package com.talnofen.scena.events

data class RemovedSongFromPlaylistEvent(
    val playlistId: Int,
    val songId: Long
)
