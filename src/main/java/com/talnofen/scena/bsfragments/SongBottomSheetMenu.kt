/*
 * Bottom sheet menu for one song, titled with the song's title, whose items report to the listener
 * and then close the sheet. Play and add to playlist are always wired. The remove-from-playlist
 * item is made visible and wired only when isPlaylist is true.
 */
package com.talnofen.scena.bsfragments

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.talnofen.scena.R
import com.talnofen.scena.fragments.BottomSheetFragment
import com.talnofen.scena.models.Song

class SongBottomSheetMenu(
    private val song: Song,
    private var songBottomSheetMenuListener: SongBottomSheetMenuListener?,
    private val isPlaylist: Boolean = false
) : BottomSheetFragment(R.layout.bs_menu_song) {
    /**
     * Lets the system recreate the sheet; without its song and listener it then closes at once.
     */
    constructor() : this(Song(0, "", "", "", 0, 0), null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val songBottomSheetMenuTitleTextView: TextView = requireView().findViewById(R.id.songBottomSheet_titleTextView)
        songBottomSheetMenuTitleTextView.text = song.title

        // The listener is nullable, so with none set a tap only closes the sheet.
        requireView().findViewById<TextView>(R.id.songBottomSheet_itemPlay).setOnClickListener {
            songBottomSheetMenuListener?.onPlayClicked(song)
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.songBottomSheet_itemAddToPlaylist).setOnClickListener {
            songBottomSheetMenuListener?.onAddToPlaylistClicked(song)
            dismiss()
        }

        // Outside a playlist, the remove item keeps whatever visibility the layout gives it and
        // gets no click handler.
        if (isPlaylist) {
            requireView().findViewById<TextView>(R.id.songBottomSheet_itemRemoveFromPlaylist).visibility =
                View.VISIBLE

            requireView().findViewById<TextView>(R.id.songBottomSheet_itemRemoveFromPlaylist).setOnClickListener {
                songBottomSheetMenuListener?.onRemoveFromPlaylistClicked(song)
                dismiss()
            }
        }
    }

    /**
     * Callbacks the host implements; each receives the song this sheet was built with.
     */
    interface SongBottomSheetMenuListener {
        fun onPlayClicked(song: Song)
        fun onAddToPlaylistClicked(song: Song)
        fun onRemoveFromPlaylistClicked(song: Song)
    }
}
