/*
 * Bottom sheet of options for one user playlist, titled with its name. Its single delete item
 * hands the playlist's id to the listener and closes the sheet.
 */
package com.talnofen.scena.bsfragments

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.talnofen.scena.R
import com.talnofen.scena.fragments.BottomSheetFragment
import com.talnofen.scena.models.UserPlaylist

class UserPlaylistOptionsBottomSheetMenu(
    private val userPlaylist: UserPlaylist,
    private var userPlaylistOptionsBottomSheetMenuListener: UserPlaylistOptionsBottomSheetMenuListener?
) : BottomSheetFragment(R.layout.bs_menu_user_playlist_options) {
    /**
     * Lets the system recreate the sheet; without its playlist and listener it then closes at once.
     */
    constructor() : this(UserPlaylist(0, ""), null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val userPlaylistOptionsBottomSheetMenuTitleTextView: TextView = requireView().findViewById(R.id.userPlaylistOptionsBottomSheet_titleTextView)
        userPlaylistOptionsBottomSheetMenuTitleTextView.text = userPlaylist.name

        requireView().findViewById<TextView>(R.id.userPlaylistOptionsBottomSheet_itemDelete).setOnClickListener {
            // Only the id is passed on, the same form UserPlaylistAdapter.removePlaylist takes.
            // With no listener set, the tap just closes the sheet.
            userPlaylistOptionsBottomSheetMenuListener?.onDeleteClicked(userPlaylist.id)
            dismiss()
        }
    }

    /**
     * Implemented by the host to act on a delete request.
     */
    interface UserPlaylistOptionsBottomSheetMenuListener {
        fun onDeleteClicked(playlistId: Int)
    }
}
