/*
 * Caches the title text view of an artist row so binding can set the text directly.
 */
package com.talnofen.scena.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talnofen.scena.R

class ArtistAdapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val artistTitleTextView: TextView = view.findViewById(R.id.artistObject_artistTitleTextView)
}
