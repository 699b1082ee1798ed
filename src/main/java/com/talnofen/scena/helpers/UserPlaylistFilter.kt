/*
 * Finds the first user playlist whose id equals the given one by a linear scan, and returns null
 * when none matches.
 */
package com.talnofen.scena.helpers

import com.talnofen.scena.models.UserPlaylist

class UserPlaylistFilter {

    companion object {
        fun getByPlaylistId(userPlaylists: List<UserPlaylist>, playlistId: Int): UserPlaylist? {
            for(p in userPlaylists){
                if(p.id == playlistId) return p
            }
            return null
        }
    }
}
