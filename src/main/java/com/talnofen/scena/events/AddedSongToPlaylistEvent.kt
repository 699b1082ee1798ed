/*
 * Event value carrying a playlist id and the id of a song added to it.
 */
package com.talnofen.scena.events

data class AddedSongToPlaylistEvent(
    val playlistId: Int,
    val songId: Long
)
