/*
 * Caches the album art image and the title and artist text views of one song row, looked up once
 * by id when the holder is built, so binding code needs no repeated searches.
 */
package com.talnofen.scena.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talnofen.scena.R

class SongWithAlbumArtAdapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val albumArtImageView: ImageView = view.findViewById(R.id.songObject_albumArtImageView)
    val songTitleTextView: TextView = view.findViewById(R.id.songObject_songTitleTextView)
    val songArtistTextView: TextView = view.findViewById(R.id.songObject_songArtistTextView)
}
