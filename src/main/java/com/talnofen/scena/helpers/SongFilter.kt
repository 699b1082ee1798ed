/*
 * Narrows a song list by playlist membership, album or artist, or finds a single song by id. Each
 * filter returns a new list and keeps the input order, including any duplicates.
 */
package com.talnofen.scena.helpers

import com.talnofen.scena.db.database.AppDatabase
import com.talnofen.scena.models.Song

class SongFilter {

    companion object {
        fun filterWithPlaylist(db: AppDatabase?, songs: List<Song>, playlistId: Int): List<Song>{
            val filteredSongs: MutableList<Song> = mutableListOf()
            // With a null database or DAO, the id list stays empty and the result is an empty
            // list.
            var playlistSongs =  db?.playlistSongsDao()?.findByPlaylistId(playlistId)
            var playlistSongIds = mutableListOf<Long>()
            playlistSongs?.let { songs ->
                for(s in songs) {
                    playlistSongIds.add(s.songId)
                }
            }
            // The order follows songs, not the playlist: playlist ids [3, 1] over songs with ids
            // 1, 2 and 3 give songs 1 then 3. Each contains() call scans the whole id list.
            for(s in songs){
                if(playlistSongIds.contains(s.id)){
                    filteredSongs.add(s)
                }
            }
            return filteredSongs
        }

        fun filterWithAlbum(songs: List<Song>, album: String): List<Song>{
            val filteredSongs: MutableList<Song> = mutableListOf()
            for(s in songs){
                if(s.album == album){
                    filteredSongs.add(s)
                }
            }
            return filteredSongs
        }

        fun filterWithArtist(songs: List<Song>, artist: String): List<Song>{
            val filteredSongs: MutableList<Song> = mutableListOf()
            for(s in songs){
                if(s.artist == artist){
                    filteredSongs.add(s)
                }
            }
            return filteredSongs
        }

        /**
         * Returns the first match, or null when no song has that id.
         */
        fun getBySongId(songs: List<Song>, songId: Long): Song? {
            for(s in songs){
                if(s.id == songId) return s
            }
            return null
        }
    }

}
