/*
 * Caches the playlist name and song count text views of one playlist row, looked up once by id
 * when the holder is built.
 */
package com.talnofen.scena.adapters

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talnofen.scena.R

class UserPlaylistAdapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val playlistNameTextView: TextView = view.findViewById(R.id.playlistObject_playlistNameTextView)
    val totalSongsTextView: TextView = view.findViewById(R.id.playlistObject_totalSongsTextView)
}
