/*
 * Event value carrying the id of a playlist that was deleted.
 */
package com.talnofen.scena.events

data class DeletedPlaylistEvent(val playlistId: Int)
