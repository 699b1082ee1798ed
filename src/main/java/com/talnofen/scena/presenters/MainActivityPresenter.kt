/*
 * Presenter for the main screen: it binds to MusicPlayerService, gathers songs, albums, artists
 * and playlists for the view, and requests storage permission through Dexter. The bound flag
 * guards every use of the lateinit musicPlayerService, which is only assigned once
 * onServiceConnected runs. onStart binds and onStop clears the service callbacks and unbinds, so
 * calls made between them reach the service and calls made outside them fall back to defaults.
 * Permission results go back to the view, which on success lists the songs.
 */
package com.talnofen.scena.presenters

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

import androidx.core.content.ContextCompat

import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.talnofen.scena.contracts.MainContract
import com.talnofen.scena.helpers.ALBUM_WHATSAPP_AUDIO
import com.talnofen.scena.helpers.MusicFinder
import com.talnofen.scena.helpers.Utils
import com.talnofen.scena.models.Album
import com.talnofen.scena.models.Artist
import com.talnofen.scena.models.Song
import com.talnofen.scena.models.UserPlaylist
import com.talnofen.scena.services.MusicPlayerService

class MainActivityPresenter(_view: MainContract.View) : MainContract.Presenter, PermissionListener {
    /**
     * Reading this before onServiceConnected throws, which is why methods check bound first.
     */
    lateinit var musicPlayerService: MusicPlayerService
    private var view: MainContract.View = _view;
    private var bound: Boolean = false;
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // Retrieve the MusicPlayerService from the binder
            val binder: MusicPlayerService.MusicPlayerBinder =
                service as MusicPlayerService.MusicPlayerBinder;
            musicPlayerService = binder.service;
            bound = true;

            // The view must also implement MusicPlayerServiceCallbacks, or this cast throws.
            musicPlayerService.setCallbacks(view as MainContract.MusicPlayerServiceCallbacks);

            // Load the state between MusicService and Activity
            view.loadState();
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            // Only the flag is cleared; the stale service reference stays but is no longer used
            // behind the bound checks.
            bound = false;
        }
    };

    init {
        // Runs at construction, before any binding or permission request.
        view.initView();
    }

    override fun startMusicPlayerService(context: Context) {
        val serviceIntent = Intent(context.applicationContext, MusicPlayerService::class.java);
        serviceIntent.action = MusicPlayerService.ACTION_START_SERVICE;

        // On Android O and later a service started this way must call startForeground soon after.
        ContextCompat.startForegroundService(context, serviceIntent);
    }

    override fun findSongs(activity: Activity): List<Song> {
        val contentResolver = activity.contentResolver;
        val musicResolver: MusicFinder =
            MusicFinder(contentResolver);
        // prepare must run before getAllSongs.
        musicResolver.prepare();
        val songs = musicResolver.getAllSongs();
        if (view.getConfig().hideWhatsAppAudio) {
            val whatsAppSongs = arrayListOf<Song>();
            for (song in songs) {
                if (song.album == ALBUM_WHATSAPP_AUDIO) {
                    whatsAppSongs.add(song);
                }
            }
            // Songs are collected first and removed afterwards, so the list is never changed while
            // it is being iterated.
            songs.removeAll(whatsAppSongs);
        }
        if (songs.size > 1)
            songs.sortBy { it.title };
        return songs;
    }

    override fun getAlbums(): List<Album> {
        val songs = view.getSongs();
        val albums = ArrayList<Album>();
        for (song in songs) {
            // An album is keyed by both title and artist, and the first song seen supplies its
            // art. Example: songs in album A by X, album A by Y and album A by X give two albums.
            if (!Utils.albumExistsInSet(song.album, song.artist, albums)) {
                albums.add(
                    Album(
                        song.album,
                        song.artist,
                        song.albumArt
                    )
                );
            }
        }
        if (albums.size > 1) {
            albums.sortBy { it.title }
        }
        return albums;
    }

    override fun getArtists(): List<Artist> {
        val songs = view.getSongs();
        val artists = ArrayList<Artist>();
        for (song in songs) {
            // Counts songs per artist by title. Example: songs by X, Y, X give X with 2 and Y with
            // 1.
            val artist: Artist? = Utils.findArtistByTitle(song.artist, artists);
            if (artist == null) {
                artists.add(
                    Artist(
                        song.artist,
                        1
                    )
                );
                continue;
            }

            artist.totalSongs++;
        }
        if (artists.size > 1) {
            artists.sortBy { it.title }
        }
        return artists;
    }

    override fun getUserPlaylists(): List<UserPlaylist> {
        // A missing database or DAO gives null here, which yields an empty list.
        val playlists = view.getDB()?.playlistsDao()?.getAll();
        val userPlaylists = ArrayList<UserPlaylist>();
        if (playlists != null) {
            for (playlist in playlists) {
                userPlaylists.add(
                    UserPlaylist(
                        playlist.id,
                        playlist.name
                    )
                );
            }
        }
        return userPlaylists;
    }

    override fun setShuffle(isEnabled: Boolean) {
        // When unbound the setting is dropped, not stored for later.
        if (bound)
            musicPlayerService.isShuffleEnabled = isEnabled;
    }

    override fun setRepeatMode(repeatMode: String) {
        if (bound)
            musicPlayerService.repeatMode = repeatMode;
    }

    override fun isPlaying(): Boolean {
        if (bound)
            return musicPlayerService.mediaPlayer.isPlaying;

        // Reports false whenever unbound, whatever the service is doing.
        return false;
    }

    override fun isBound(): Boolean {
        return bound;
    }

    override fun requestPermission(context: Context) {
        // This presenter is the listener, so Dexter's result arrives in the three callbacks below.
        Dexter.withContext(context)
            .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
            .withListener(this)
            .check();
    }

    override fun onPermissionGranted(response: PermissionGrantedResponse?) {
        view.onPermissionGranted();
        view.listSongs();
    }

    override fun onPermissionRationaleShouldBeShown(
        permission: PermissionRequest?,
        token: PermissionToken?
    ) {
        if (token != null) {
            // Continues the request right away, so no rationale is shown to the user.
            token.continuePermissionRequest();
        }
    }

    override fun onPermissionDenied(response: PermissionDeniedResponse?) {
        view.onPermissionsDenied();
    }

    override fun onStart(context: Context) {
        val intent = Intent(context, MusicPlayerService::class.java);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    override fun onStop(context: Context) {
        if (bound) {
            // Clearing the callbacks stops the service from calling into a stopped view.
            musicPlayerService.setCallbacks(null);
            bound = false;
        }
        // Also unbinds a connection still pending, so its late callback never arrives.
        context.unbindService(connection);
    }

    override fun loadState() {
        if (bound) {
            // Restores the UI only after the service has loaded a song, passing its current
            // playback position so the view can resume where the player is.
            if (musicPlayerService.loadedInitialSong) {
                val currentSong = musicPlayerService.currentSong;
                view.adjustCurrentSongOnUI(
                    currentSong,
                    musicPlayerService.mediaPlayer.currentPosition,
                    true
                );
            }
        }
    }
}
