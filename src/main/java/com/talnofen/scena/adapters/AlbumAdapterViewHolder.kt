/*
 * Holds the image and two text views of the normal album row, looking them up once when the holder
 * is created so binding needs no view searches.
 */
package com.talnofen.scena.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talnofen.scena.R

class AlbumAdapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val albumArtImageView: ImageView = view.findViewById(R.id.albumObject_albumArtImageView)
    val albumTitleTextView: TextView = view.findViewById(R.id.albumObject_albumTitleTextView)
    val albumArtistTextView: TextView = view.findViewById(R.id.albumObject_albumArtistTextView)
}
