/*
 * Caches the title and artist text views of a plain song row; the album-art layout is bound
 * through SongWithAlbumArtAdapterViewHolder instead.
 */
package com.talnofen.scena.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talnofen.scena.R

class SongAdapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val songTitleTextView: TextView = view.findViewById(R.id.songObject_songTitleTextView)
    val songArtistTextView: TextView = view.findViewById(R.id.songObject_songArtistTextView)
}
