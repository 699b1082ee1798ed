/*
 * Songs to play, the index to begin at, and shuffle off by default.
 */
package com.talnofen.scena.models

data class Playlist(val songs: List<Song>, val initialSongPosition: Int, val shuffle: Boolean = false)
