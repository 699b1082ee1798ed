/*
 * Holds the views of the big album row. It looks up the same view ids as the normal holder, so
 * both layouts must define those ids.
 */
package com.talnofen.scena.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talnofen.scena.R

class AlbumBigAdapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val albumArtImageView: ImageView = view.findViewById(R.id.albumObject_albumArtImageView)
    val albumTitleTextView: TextView = view.findViewById(R.id.albumObject_albumTitleTextView)
    val albumArtistTextView: TextView = view.findViewById(R.id.albumObject_albumArtistTextView)
}
