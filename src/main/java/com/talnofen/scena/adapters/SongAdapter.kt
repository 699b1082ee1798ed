/*
 * Lists songs in a RecyclerView, either in a plain layout or in one with album art. As in the
 * album adapter, one variation value for all rows drives the view type, the choice of holder and
 * the cast in binding. A tap and a long press both pass the list and the row position to their
 * listeners. The song list is mutable, so removeSong can drop a row by id and tell RecyclerView to
 * update.
 */
package com.talnofen.scena.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talnofen.scena.R
import com.talnofen.scena.helpers.ImageFabric
import com.talnofen.scena.models.Song

class SongAdapter(
    private val songs: MutableList<Song>,
    private val clickListener: (List<Song>, Int) -> Unit,
    private val longClickListener: (List<Song>, Int) -> Unit,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VARIATION_1 = 3501
        const val VARIATION_2 = 3502
    }

    /**
     * Shared by every row. setVariation does not notify the adapter.
     */
    private var variation = VARIATION_1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (variation) {
            VARIATION_1 -> {
                SongAdapterViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.object_song, parent, false)
                )
            }
            VARIATION_2 -> {
                SongWithAlbumArtAdapterViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.object_song_with_album_art, parent, false)
                )
            }
            else -> {
                SongAdapterViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.object_song, parent, false)
                )
            }
        }
    }

    override fun getItemCount() = songs.size

    override fun onBindViewHolder(holderSongAdapter: RecyclerView.ViewHolder, position: Int) {
        val song = songs[position]

        if (holderSongAdapter.itemViewType == VARIATION_1) {
            val holder = holderSongAdapter as SongAdapterViewHolder

            holder.songTitleTextView.text = song.title
            holder.songArtistTextView.text = song.artist

            holder.itemView.setOnClickListener {
                clickListener(songs, position)
            }

            holder.itemView.setOnLongClickListener {
                longClickListener(songs, position)

                // Returning true marks the long press as handled, so no click follows it.
                true
            }
        }
        else if (holderSongAdapter.itemViewType == VARIATION_2) {
            val holder = holderSongAdapter as SongWithAlbumArtAdapterViewHolder

            ImageFabric.fromUri(context, holder.albumArtImageView, song.albumArt, R.drawable.cover)

            holder.songTitleTextView.text = song.title
            holder.songArtistTextView.text = song.artist

            holder.itemView.setOnClickListener {
                clickListener(songs, position)
            }

            holder.itemView.setOnLongClickListener {
                longClickListener(songs, position)

                true
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return variation
    }

    fun setVariation(variation: Int) {
        this.variation = variation
    }

    /**
     * Scans the list in order and returns the first index whose id matches, or -1 when none does;
     * for example, ids [5, 9, 9] with songId 9 give 1.
     */
    private fun getPositionBySongId(songId: Long): Int {
        songs.forEachIndexed { index, mediaObject ->
            if (mediaObject.id == songId) {
                return index
            }
        }

        return -1
    }

    fun removeSong(songId: Long) {
        // The id must be in the list, because an unknown id gives -1 and removeAt(-1) throws.
        val position = getPositionBySongId(songId)

        songs.removeAt(position)
        notifyItemRemoved(position)
        // The rows after the removed one shift up by one, so this range update rebinds them and
        // their listeners capture their new positions.
        notifyItemRangeChanged(position, songs.size)
    }
}
