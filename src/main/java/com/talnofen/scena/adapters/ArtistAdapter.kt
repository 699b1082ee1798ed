/*
 * Lists artists in a RecyclerView with one row layout that shows the artist title. Tapping a row
 * passes the full list and the row position to clickListener.
 */
package com.talnofen.scena.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talnofen.scena.R
import com.talnofen.scena.models.Artist

class ArtistAdapter(
    private val _artists: List<Artist>,
    private val clickListener: (List<Artist>, Int) -> Unit,
    private val context: Context
) : RecyclerView.Adapter<ArtistAdapterViewHolder>() {

    /**
     * Refers to the same list that was passed in, with no copy made.
     */
    private val artists: List<Artist> = _artists

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArtistAdapterViewHolder {
        return ArtistAdapterViewHolder(
            LayoutInflater.from(context).inflate(R.layout.object_artist, parent, false)
        )
    }

    override fun getItemCount() = artists.size

    override fun onBindViewHolder(holderArtistAdapter: ArtistAdapterViewHolder, position: Int) {
        val artist = artists[position]

        holderArtistAdapter.artistTitleTextView.text = artist.title
        // The listener keeps the position it was bound with.
        holderArtistAdapter.itemView.setOnClickListener { clickListener(artists, position) }
    }
}
