/*
 * Shows a mutable list of user playlists in a RecyclerView, one inflated object_user_playlist row
 * each with its name and a formatted song count. Each bind wires tap and long press to the
 * caller's callbacks, passing the whole list and the bound position so the caller picks the
 * playlist. removePlaylist finds a playlist's index by id, deletes it from the list and tells the
 * view which rows changed.
 */
package com.talnofen.scena.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talnofen.scena.R
import com.talnofen.scena.models.UserPlaylist

class UserPlaylistAdapter(
    private val userPlaylists: MutableList<UserPlaylist>,
    private val clickListener: (userPlaylists: List<UserPlaylist>, position: Int) -> Unit,
    private val longClickListener: (userPlaylists: List<UserPlaylist>, position: Int) -> Unit,
    private val context: Context
) : RecyclerView.Adapter<UserPlaylistAdapterViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserPlaylistAdapterViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.object_user_playlist, parent, false)
        return UserPlaylistAdapterViewHolder(view)
    }

    override fun getItemCount(): Int = userPlaylists.size

    override fun onBindViewHolder(holderUserPlaylistAdapter: UserPlaylistAdapterViewHolder, position: Int) {
        val userPlaylist = userPlaylists[position]
        holderUserPlaylistAdapter.playlistNameTextView.text = userPlaylist.name
        holderUserPlaylistAdapter.totalSongsTextView.text = context.resources.getString(R.string.total_songs, userPlaylist.totalSongs)

        holderUserPlaylistAdapter.itemView.setOnClickListener { clickListener(userPlaylists, position) }
        // Returning true marks the long press as consumed, so it is not also handled as a plain
        // click.
        holderUserPlaylistAdapter.itemView.setOnLongClickListener {
            longClickListener(userPlaylists, position)
            true
        }
    }

    /**
     * Linear scan by id that returns the index of the first match, or -1 when no playlist has that
     * id; for example, ids [7, 3, 9] and id 9 give 2.
     */
    private fun getPositionByPlaylistId(playlistId: Int): Int {
        var position = 0
        var found = false

        for (userPlaylist in userPlaylists) {
            if (userPlaylist.id == playlistId) {
                found = true
                break
            } else {
                position++
            }
        }

        return if (found) position else -1
    }

    fun removePlaylist(playlistId: Int) {
        val position = getPositionByPlaylistId(playlistId)
        userPlaylists.removeAt(position)
        notifyItemRemoved(position)
        // Rebinds the rows from the removed index on, because each row's click lambdas captured
        // their position at bind time. After removing index 1 of four, the item now at index 1
        // would still report 2 until it is rebound.
        notifyItemRangeChanged(position, userPlaylists.size)
    }
}
