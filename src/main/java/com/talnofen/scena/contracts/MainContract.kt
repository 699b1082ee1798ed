/*
 * Declares the three interfaces of one view–presenter contract; the outer class only groups them
 * and holds no state or code. Because View extends MusicPlayerServiceCallbacks, any View
 * implementation must also handle the song-started, service-started, progress, play-state and
 * song-finished events. Presenter exposes the permission, service-start, lifecycle and
 * playback-setting calls that go the other way.
 */
package com.talnofen.scena.contracts

import android.app.Activity
import android.content.Context

import com.talnofen.scena.db.database.AppDatabase
import com.talnofen.scena.helpers.Config
import com.talnofen.scena.models.Album
import com.talnofen.scena.models.Artist
import com.talnofen.scena.models.Playlist
import com.talnofen.scena.models.Song
import com.talnofen.scena.models.UserPlaylist

class MainContract {
    /**
     * Adds its own UI and data calls on top of the inherited callbacks, so an implementer must
     * supply both sets.
     */
    interface View: MusicPlayerServiceCallbacks {
        fun getHasLoadedSongs(): Boolean

        fun getDB(): AppDatabase

        fun getSongs(): List<Song>

        fun getAlbums(): List<Album>

        fun getArtists(): List<Artist>

        fun getConfig(): Config

        fun initView()

        fun listSongs()

        fun addSongToUserPlaylist(userPlaylist: UserPlaylist, songId: Long)

        fun onPermissionsDenied()

        fun onPermissionGranted()

        fun loadState()

        fun changeProgressOnUI(progress: Int, duration: Int)

        fun finishSongOnUI()

        /**
         * shouldAdjustMediaControlsOnUI defaults to false here; overriding implementations inherit
         * that default and cannot restate it, so callers that omit the argument always get false.
         */
        fun adjustCurrentSongOnUI(song: Song, progress: Int, shouldAdjustMediaControlsOnUI: Boolean = false)

        fun adjustMediaControlsOnUI(isPlaying: Boolean)

        fun showSongBottomSheetMenu(songs: List<Song>, position: Int, playlistId: Int, isPlaylist: Boolean)

        fun showUserPlaylistOptionsBottomSheetMenu(userPlaylist: UserPlaylist)

        fun showUserPlaylistsBottomSheetMenu(playlists: List<UserPlaylist>, songId: Long)

        fun showAddSongToPlaylist(songId: Long)

        fun removeSongFromPlaylist(playlistId: Int, songId: Long)

        fun deletePlaylist(playlistId: Int)

        fun playPlaylist(playlist: Playlist)
    }

    interface Presenter {
        fun loadState()
        fun startMusicPlayerService(context: Context)
        fun requestPermission(context: Context)

        fun findSongs(activity: Activity): List<Song>
        fun onStart(context: Context)
        fun onStop(context: Context)
        fun isBound(): Boolean
        fun isPlaying(): Boolean
        fun getUserPlaylists(): List<UserPlaylist>
        fun setShuffle(isEnabled: Boolean)
        fun setRepeatMode(repeatMode: String)
        fun getAlbums(): List<Album>
        fun getArtists(): List<Artist>
    }

    /**
     * Five events with no return values; View inherits every one of them.
     */
    interface MusicPlayerServiceCallbacks {
        fun songStarted(song: Song)
        fun musicPlayerServiceStarted()
        fun progressChanged(progress: Int, duration: Int)
        fun onPlayStateChanged(isPlaying: Boolean)
        fun songFinished()
    }
}
