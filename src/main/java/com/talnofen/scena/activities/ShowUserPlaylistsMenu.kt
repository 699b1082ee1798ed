/*
 * Hands the playlists and song id straight to the bottom sheet menu.
 */
package com.talnofen.scena.activities

import com.talnofen.scena.models.UserPlaylist

fun MainActivity.showUserPlaylistsMenu(
    userPlaylists: List<UserPlaylist>,
    songId: Long
) {
    showUserPlaylistsBottomSheetMenu(userPlaylists, songId)
}
