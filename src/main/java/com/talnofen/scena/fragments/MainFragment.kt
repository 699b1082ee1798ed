/*
 * Shows the main screen: a horizontal row of recently played songs read from the database, with
 * albums and user playlists embedded as child fragments. The song row is filled at activity
 * creation if songs are already loaded, or later when a SongsReadyEvent arrives while the fragment
 * is between onStart and onStop. Loading queries the database off the main thread, then refills
 * the shared observable list on the main dispatcher. Taps and long presses pass that list and the
 * chosen index to the contract view.
 */
package com.talnofen.scena.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.databinding.ObservableArrayList
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.nitrico.lastadapter.LastAdapter
import com.talnofen.scena.BR
import com.talnofen.scena.R
import com.talnofen.scena.activities.MainActivity
import com.talnofen.scena.contracts.MainContract
import com.talnofen.scena.databinding.ObjectSongWithAlbumArtBinding
import com.talnofen.scena.events.SongsReadyEvent
import com.talnofen.scena.models.Album
import com.talnofen.scena.models.Playlist
import com.talnofen.scena.models.Song
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * When contractView is null, onActivityCreated casts the hosting activity to MainActivity, so the
 * host must be one or the cast throws.
 */
class MainFragment(
    private var contractView: MainContract.View? = null
): Fragment()
{
    /**
     * The adapter and both click handlers share this list, and the adapter redraws the row
     * whenever its contents change.
     */
    private var observableSongs = ObservableArrayList<Song>()

    /**
     * Arrives only while registered with EventBus, from onStart until onStop.
     */
    @Subscribe
    fun onEvent(songsReadyEvent: SongsReadyEvent)
    {
        prepareMainScreen()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.fragment_main, container, false)!!
    }

    override fun onActivityCreated(savedInstanceState: Bundle?)
    {
        super.onActivityCreated(savedInstanceState)

        if (contractView == null)
        {
            contractView = activity as MainActivity
        }

        requireView().findViewById<RecyclerView>(R.id.recentlyPlayedSongsRecyclerView).setHasFixedSize(false)
        requireView().findViewById<RecyclerView>(R.id.recentlyPlayedSongsRecyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recentlyPlayedSongsRecyclerView).isNestedScrollingEnabled = false

        // Each Song is bound to the item variable of the song layout, and the adapter attaches
        // itself to the recycler view.
        LastAdapter(observableSongs, BR.item)

            .map<Song, ObjectSongWithAlbumArtBinding>(R.layout.object_song_with_album_art)
            {
                onClick { songOnClick(it.binding.item) }
                onLongClick { songOnLongClick(it.binding.item) }
                // Clears album art on recycle so a reused row does not briefly show the previous
                // song's image.
                onRecycle { it.binding.songObjectAlbumArtImageView.setImageDrawable(null) }
            }

            .into(requireView().findViewById(R.id.recentlyPlayedSongsRecyclerView))

        // Covers the case where loading finished before this point; otherwise the row waits for
        // SongsReadyEvent.
        if (contractView != null && contractView!!.getHasLoadedSongs())
        {
            prepareMainScreen()
        }

        val albumsFragment = AlbumsFragment()
        albumsFragment.isChildFragment = true

        val userPlaylistsFragment = UserPlaylistsFragment()

        // Replace swaps out any fragment already in each container, and TRANSIT_NONE commits
        // without animation.
        childFragmentManager.beginTransaction().apply()
        {
            replace(R.id.albumsFragmentId, albumsFragment)
            replace(R.id.userPlaylistsFragmentId, userPlaylistsFragment)
            setTransition(FragmentTransaction.TRANSIT_NONE)
            commit()
        }
    }

    fun songOnClick(
        song: Song?
    )
    {
        if (song != null)
        {
            // The playlist starts at the tapped song's position, for example index 2 for the third
            // song; indexOf returns the first match, so repeated songs resolve to their earliest
            // position.
            contractView?.playPlaylist(Playlist(this.observableSongs, this.observableSongs.indexOf(song)))
        }
    }

    fun songOnLongClick(
        song: Song?
    )
    {
        if (song != null)
        {
            contractView?.showSongBottomSheetMenu(this.observableSongs, this.observableSongs.indexOf(song), 0, false)
        }
    }

    private fun albumOnClick(album: Album?)
    {
        if (album != null)
        {
            val bundle = Bundle()
            bundle.putString("album", album.title)
            // Passes the album title under the "album" key to the anyToSongs destination.
            findNavController().navigate(R.id.anyToSongs, bundle)
        }
    }

    private fun loadRecentlyPlayedSongsAsync()
    {
        GlobalScope.launch()
        {
            // Runs on GlobalScope's background dispatcher so the query stays off the main thread;
            // a null anywhere in the chain yields null.
            val recentlyPlayedSongs = contractView?.getDB()?.recentlyPlayedSongsDao()?.getAll()

            withContext(Dispatchers.Main)
            {
                // The view or contract may be gone by the time the query returns, so the UI is
                // touched only if both remain.
                if (contractView != null && view != null)
                {
                    // Clearing before refilling keeps repeated events from duplicating rows; a
                    // null or empty result leaves the list empty and hides the container.
                    observableSongs.clear()
                    if (recentlyPlayedSongs != null && recentlyPlayedSongs.isNotEmpty())
                    {
                        for (recentlyPlayedSongEntity in recentlyPlayedSongs)
                        {
                            observableSongs.add(Song(recentlyPlayedSongEntity.songId, recentlyPlayedSongEntity.artist,
                                    recentlyPlayedSongEntity.title,
                                    recentlyPlayedSongEntity.album,
                                    recentlyPlayedSongEntity.duration,
                                    recentlyPlayedSongEntity.albumId))
                        }

                        requireView().findViewById<RelativeLayout>(R.id.recentlyPlayedSongsContainer).visibility = View.VISIBLE
                    }

                    else
                    {
                        requireView().findViewById<RelativeLayout>(R.id.recentlyPlayedSongsContainer).visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun prepareMainScreen()
    {
        // Load recently played songs
        loadRecentlyPlayedSongsAsync()
    }

    override fun onStart()
    {
        super.onStart()

        // Registering here and unregistering in onStop keeps each registration paired with one
        // removal.
        EventBus.getDefault().register(this)
    }

    override fun onStop()
    {
        super.onStop()

        EventBus.getDefault().unregister(this)
    }
}
