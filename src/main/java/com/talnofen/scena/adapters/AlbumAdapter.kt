/*
 * Shows albums in a RecyclerView in one of two layouts, normal or big, picked by one variation
 * value that every row shares. getItemViewType returns that value, onCreateViewHolder chooses the
 * holder class from it, and onBindViewHolder casts back to that class by itemViewType. A tap
 * passes the whole album list and the tapped position to clickListener.
 */
package com.talnofen.scena.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talnofen.scena.R
import com.talnofen.scena.helpers.ImageFabric
import com.talnofen.scena.models.Album

class AlbumAdapter(
    private val albums: List<Album>,
    private val clickListener: (List<Album>, Int) -> Unit,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VARIATION_1 = 3401
        const val VARIATION_2 = 3402
    }

    /**
     * Starts as the normal layout. setVariation does not notify the adapter, so rows already on
     * screen keep their layout until RecyclerView rebinds them.
     */
    private var variation = VARIATION_1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (variation) {
            VARIATION_1 -> {
                AlbumAdapterViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.object_album, parent, false)
                )
            }
            VARIATION_2 -> {
                AlbumBigAdapterViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.object_album_big, parent, false)
                )
            }
            else -> {
                AlbumAdapterViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.object_album, parent, false)
                )
            }
        }
    }

    override fun getItemCount() = albums.size

    override fun onBindViewHolder(holderAlbumAdapter: RecyclerView.ViewHolder, position: Int) {
        if (holderAlbumAdapter.itemViewType == VARIATION_1) {
            val holder = holderAlbumAdapter as AlbumAdapterViewHolder

            val album = albums[position]

            ImageFabric.fromUri(context, holder.albumArtImageView, album.albumArt, R.drawable.cover)
            holder.albumTitleTextView.text = album.title
            holder.albumArtistTextView.text = album.artist

            // The listener keeps the position from this bind, so binding row 2 makes a tap call
            // clickListener(albums, 2).
            holder.itemView.setOnClickListener {
                clickListener(albums, position)
            }
        }
        else if (holderAlbumAdapter.itemViewType == VARIATION_2) {
            val holder = holderAlbumAdapter as AlbumBigAdapterViewHolder

            val album = albums[position]

            ImageFabric.fromUri(context, holder.albumArtImageView, album.albumArt, R.drawable.cover)
            holder.albumTitleTextView.text = album.title
            holder.albumArtistTextView.text = album.artist

            holder.itemView.setOnClickListener {
                clickListener(albums, position)
            }
        }
    }

    /**
     * Every row reports the same type, so the whole list uses one layout at a time.
     */
    override fun getItemViewType(position: Int): Int {
        return variation
    }

    fun setVariation(variation: Int) {
        this.variation = variation
    }
}
