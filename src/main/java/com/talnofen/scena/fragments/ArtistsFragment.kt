/*
 * Shows the artists from the shared main view in a RecyclerView through LastAdapter, with an
 * ObservableArrayList as the adapter's item source. In onActivityCreated it takes the host
 * MainActivity as mainView when none was passed, sets up the list and adapter, and fills the list
 * only if mainView reports that songs are loaded. Tapping a row sends the artist title under the
 * "artist" key along the artistsToSongs navigation action.
 */
package com.talnofen.scena.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ObservableArrayList
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.nitrico.lastadapter.LastAdapter
import com.github.nitrico.lastadapter.Type
import com.talnofen.scena.BR
import com.talnofen.scena.R
import com.talnofen.scena.activities.MainActivity
import com.talnofen.scena.contracts.MainContract
import com.talnofen.scena.databinding.ObjectArtistBinding
import com.talnofen.scena.models.Artist

class ArtistsFragment(private var mainView: MainContract.View?) : Fragment() {

    private val observableArtists = ObservableArrayList<Artist>()

    /**
     * The framework uses this constructor when it rebuilds the fragment, so mainView stays null
     * until onActivityCreated fills it.
     */
    constructor() : this(null)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_artists, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (mainView == null)
            // This assumes the host is MainActivity, because any other host makes the cast throw.
            mainView = (activity as MainActivity)

        //prepare lastAdapter for listing artists
        requireView().findViewById<RecyclerView>(R.id.artistsRecyclerView).setHasFixedSize(true)

        requireView().findViewById<RecyclerView>(R.id.artistsRecyclerView).layoutManager = LinearLayoutManager(this.context)

        // BR.item is the binding variable that each row's Artist goes into, and the click handler
        // reads it back through holder.binding.item.
        val adapter = LastAdapter(observableArtists, BR.item)

        val entry = Type<ObjectArtistBinding>(R.layout.object_artist).onClick { holder ->
            artistOnClick(holder.binding.item)
        }


        adapter.map<Artist>(entry).into(requireView().findViewById<RecyclerView>(R.id.artistsRecyclerView))

        // If songs are not loaded yet, the list stays empty here.
        if (mainView != null && mainView!!.getHasLoadedSongs())
            displayArtists()

    }

    /**
     * A null artist is ignored, so no navigation happens.
     */
    fun artistOnClick(artist: Artist?) {
        if (artist != null) {
            val bundle = Bundle()
            bundle.putString("artist", artist.title)
            findNavController().navigate(R.id.artistsToSongs,bundle)
        }
    }

    private fun displayArtists(){
        if (mainView == null)
            return

        val artists = mainView!!.getArtists()

        // Clearing first means repeated calls replace the rows instead of appending duplicates.
        observableArtists.clear()
        observableArtists.addAll(artists)

        // With 0 artists the no-data text shows, and with 3 artists it is hidden.
        if (observableArtists.size > 0)
            requireView().findViewById<TextView>(R.id.artistsNoDataTextView).visibility = View.GONE
        else
            requireView().findViewById<TextView>(R.id.artistsNoDataTextView).visibility = View.VISIBLE
    }


}
