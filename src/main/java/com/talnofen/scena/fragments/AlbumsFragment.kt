/*
 * Shows the albums supplied by the MainContract view in a RecyclerView and opens the songs screen
 * when an album is tapped. Albums are copied into an ObservableArrayList bound through
 * LastAdapter, so refilling that list updates the rows. The list is filled when the activity is
 * created if songs are already loaded. It is filled again on each SongsReadyEvent received between
 * onStart and onStop, while the fragment is registered on the EventBus. As a child fragment the
 * list scrolls horizontally with the big album layout; otherwise it scrolls vertically with the
 * regular layout.
 */
package com.talnofen.scena.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.ObservableArrayList
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.nitrico.lastadapter.LastAdapter
import com.talnofen.scena.BR
import com.talnofen.scena.R
import com.talnofen.scena.activities.MainActivity
import com.talnofen.scena.contracts.MainContract
import com.talnofen.scena.databinding.ObjectAlbumBigBinding
import com.talnofen.scena.databinding.ObjectAlbumBinding
import com.talnofen.scena.events.SongsReadyEvent
import com.talnofen.scena.models.Album

import kotlinx.android.synthetic.main.fragment_albums.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The no-arg constructor lets the framework recreate this fragment; mainView is then taken from the
 * host MainActivity in onActivityCreated.
 */
class AlbumsFragment(
    private var mainView: MainContract.View?
) : Fragment() {

    /**
     * Must be set before onActivityCreated, where it picks the orientation and item layout; it is
     * not read after that.
     */
    var isChildFragment = false
    private val observableAlbums = ObservableArrayList<Album>()

    constructor() : this(null)

    @Subscribe
    fun onEvent(songsReadyEvent: SongsReadyEvent) {
        displayAlbums()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_albums, container, false)!!
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Null after recreation through the no-arg constructor, so it falls back to the host
        // activity, which must be a MainActivity or the cast throws.
        if (mainView == null)
            mainView = activity as MainActivity

        requireView().albumsRecyclerView.setHasFixedSize(true)
        requireView().albumsRecyclerView.layoutManager =
            if (isChildFragment)
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            else
                LinearLayoutManager(context)

        if (isChildFragment)
            LastAdapter(observableAlbums, BR.item)
                .map<Album, ObjectAlbumBigBinding>(R.layout.object_album_big) {
                    onClick { albumOnClick(it.binding.item) }
                    // Clearing the image on recycle keeps a reused row from showing the previous
                    // album's art.
                    onRecycle { it.binding.albumObjectAlbumArtImageView.setImageDrawable(null) }
                }
                .into(requireView().albumsRecyclerView)
        else
            LastAdapter(observableAlbums, BR.item)
                .map<Album, ObjectAlbumBinding>(R.layout.object_album) {
                    onClick { albumOnClick(it.binding.item) }
                    onRecycle { it.binding.albumObjectAlbumArtImageView.setImageDrawable(null) }
                }
                .into(requireView().albumsRecyclerView)

        // Covers songs that finished loading before onStart registered for SongsReadyEvent, since
        // such an event is not received.
        if (mainView?.getHasLoadedSongs() == true)
            displayAlbums()
    }

    internal fun albumOnClick(album: Album?) {
        album?.let {
            val bundle = Bundle()
            // The songs screen gets the album title under the key album; a null album does
            // nothing.
            bundle.putString("album", album.title)
            findNavController().navigate(R.id.anyToSongs, bundle)
        }
    }

    private fun displayAlbums() {
        // If the view gives no albums, the list and the no-data text stay as they were.
        val albums = mainView?.getAlbums() ?: return
        observableAlbums.clear()
        observableAlbums.addAll(albums)

        if (observableAlbums.size > 0) {
            requireView().albumsNoDataTextView.visibility = View.GONE
        } else {
            requireView().albumsNoDataTextView.visibility = View.VISIBLE
        }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
