/*
 * Shows a list of songs (all songs, or those of one album, artist or playlist) in a RecyclerView
 * and passes taps and long presses to the main contract view. Once that view reports its songs are
 * loaded, onActivityCreated reads the fragment arguments to pick a mode. displaySongsAsync then
 * filters and sorts in a background coroutine and refills the shared observable list on the main
 * thread, and the adapter follows that list. While started, the fragment listens on the default
 * EventBus and drops songs removed from the playlist it is showing.
 */
package com.talnofen.scena.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ObservableArrayList
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.nitrico.lastadapter.LastAdapter
import com.talnofen.scena.BR
import com.talnofen.scena.R
import com.talnofen.scena.activities.MainActivity
import com.talnofen.scena.contracts.MainContract
import com.talnofen.scena.databinding.ObjectSongBinding
import com.talnofen.scena.events.RemovedSongFromPlaylistEvent
import com.talnofen.scena.helpers.SongFilter
import com.talnofen.scena.models.Playlist
import com.talnofen.scena.models.Song
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SongsFragment(private var mainView: MainContract.View?) : Fragment() {

    /**
     * This no-argument constructor lets the system recreate the fragment. `mainView` then starts null
     * and is taken from the activity in onActivityCreated.
     */
    constructor() : this(null)

    private var playlistId = 0 // 0 when not showing a playlist
    private var albumTitle: String? = null
    private var artistTitle: String? = null

    /**
     * The adapter, the click handlers and the event handler all share this list, so it is refilled
     * in place with clear and addAll and never reassigned.
     */
    private var observableSongs = ObservableArrayList<Song>()
    private var fragmentCase = FRAGMENT_CASE_ALL_SONGS

    companion object {
        const val FRAGMENT_CASE_ALL_SONGS = 6001
        const val FRAGMENT_CASE_ALBUM = 6002
        const val FRAGMENT_CASE_ARTIST = 6003
        const val FRAGMENT_CASE_PLAYLIST = 6004

        /**
         * The Bundle starts empty, so with no "playlistId", "album" or "artist" added by a caller
         * the fragment stays in the all-songs case.
         */
        fun newInstance(_view: MainContract.View): Fragment {
            return SongsFragment(_view).apply {
                arguments = Bundle()
            }
        }
    }

    @Subscribe
    fun onEvent(removedSongFromPlaylistEvent: RemovedSongFromPlaylistEvent) {
        // Only a fragment showing that same playlist reacts. If the song id is not in the list,
        // getBySongId gives null and nothing is removed.
        if (fragmentCase == FRAGMENT_CASE_PLAYLIST && playlistId == removedSongFromPlaylistEvent.playlistId) {
            val song = SongFilter.getBySongId(observableSongs, removedSongFromPlaylistEvent.songId)
            song?.let {
                observableSongs.remove(it)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_songs, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop means events sent while the fragment is
        // stopped are missed.
        EventBus.getDefault().register(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // After recreation through the no-argument constructor, the activity is cast to
        // MainActivity; the cast throws if the host is another activity.
        if (mainView == null) {
            mainView = activity as MainActivity
        }

        requireView().findViewById<RecyclerView>(R.id.tracksRecyclerView).setHasFixedSize(true)

        val linearLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.tracksRecyclerView).apply {
            layoutManager = linearLayoutManager
            // Each Song is bound to object_song through the BR.item variable, so the handlers read
            // the song back from the row's binding.
            LastAdapter(observableSongs, BR.item)
                .map<Song, ObjectSongBinding>(R.layout.object_song) {
                    onClick {
                        songOnClick(it.binding.item)
                    }
                    onLongClick {
                        songOnLongClick(it.binding.item)
                    }
                }
                .into(this)
        }

        mainView?.let { cView ->
            if (cView.getHasLoadedSongs()) {
                playlistId = arguments?.getInt("playlistId", 0) ?: 0
                albumTitle = arguments?.getString("album", null)
                artistTitle = arguments?.getString("artist", null)

                // Album wins over artist, and artist over playlist. The filters below check each
                // argument on its own, so album "X" with playlistId 5 gives the album case but is
                // still filtered by playlist.
                fragmentCase = when {
                    albumTitle != null -> FRAGMENT_CASE_ALBUM
                    artistTitle != null -> FRAGMENT_CASE_ARTIST
                    playlistId != 0 -> FRAGMENT_CASE_PLAYLIST
                    else -> FRAGMENT_CASE_ALL_SONGS
                }

                // If songs are not loaded yet, the list stays empty and nothing is requested.
                displaySongsAsync()
            }
        }
    }

    /**
     * The whole shown list becomes the playlist, starting at indexOf, which is the first equal
     * entry.
     */
    fun songOnClick(song: Song?) {
        song?.let { cSong ->
            mainView?.let { cView ->
                cView.playPlaylist(
                    Playlist(observableSongs, observableSongs.indexOf(cSong))
                )
            }
        }
    }

    fun songOnLongClick(song: Song?) {
        song?.let { cSong ->
            val isSongsFragmentPlaylist = fragmentCase == FRAGMENT_CASE_PLAYLIST
            mainView?.let { cView ->
                cView.showSongBottomSheetMenu(
                    observableSongs,
                    observableSongs.indexOf(cSong),
                    playlistId,
                    isSongsFragmentPlaylist
                )
            }
        }
    }

    private fun displaySongsAsync() {
        if (mainView == null) return

        GlobalScope.launch {
            var songs = mainView!!.getSongs()
            var title = ""

            // The playlist filter and the title lookup both go through the DB from the contract
            // view; a missing playlist leaves the title blank.
            if (playlistId != 0) {
                songs = SongFilter.filterWithPlaylist(
                    mainView?.getDB(),
                    songs,
                    playlistId
                )
                val playlistsDao = mainView?.getDB()?.playlistsDao()
                title = playlistsDao?.findById(playlistId)?.name ?: ""
            }

            albumTitle?.let {
                songs = SongFilter.filterWithAlbum(
                    songs,
                    it
                )
                // The title is overwritten in order, so artist beats album and album beats the
                // playlist name.
                title = it
            }

            artistTitle?.let {
                songs = SongFilter.filterWithArtist(
                    songs,
                    it
                )
                title = it
            }

            if (songs.size > 1) {
                // Songs are sorted by title alone; equal titles keep their filtered order.
                songs = songs.sortedBy { song -> song.title }
            }

            // UI changes
            withContext(Dispatchers.Main) {
                // This skips the update if the contract view was cleared or the screen was left
                // while filtering ran.
                if (mainView != null && view != null) {
                    // A blank title leaves the text the layout already shows.
                    if (title.isNotBlank()) {
                        requireView().findViewById<TextView>(R.id.titleSongs).text = title
                    }

                    observableSongs.clear()
                    observableSongs.addAll(songs)

                    // The empty-state text shows only when no song passed the filters.
                    if (observableSongs.size > 0) {
                        requireView().findViewById<TextView>(R.id.songsNoDataTextView).visibility = View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.songsNoDataTextView).visibility = View.VISIBLE
                    }
                }
            }

        }
    }

    override fun onStop() {
        super.onStop()
        // This pairs with the register call in onStart so the bus drops its reference while the
        // fragment is stopped.
        EventBus.getDefault().unregister(this)
    }

}
