/*
 * User playlist whose equality rests only on id and name.
 */
package com.talnofen.scena.models

data class UserPlaylist(val id: Int, val name: String) {
    var totalSongs = 0
}
