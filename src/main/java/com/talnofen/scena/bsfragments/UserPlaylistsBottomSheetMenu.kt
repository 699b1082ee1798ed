/*
 * Bottom sheet listing the given user playlists so one can be picked. LastAdapter binds each
 * UserPlaylist to the item variable of an object_user_playlist data-binding row. A tap sends the
 * bound playlist to the listener and closes the sheet.
 */
package com.talnofen.scena.bsfragments

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.nitrico.lastadapter.LastAdapter
import com.talnofen.scena.BR
import com.talnofen.scena.R
import com.talnofen.scena.databinding.ObjectUserPlaylistBinding
import com.talnofen.scena.fragments.BottomSheetFragment
import com.talnofen.scena.models.UserPlaylist

class UserPlaylistsBottomSheetMenu(
    private val playlists: List<UserPlaylist>,
    private var userPlaylistsBottomSheetMenuListener: UserPlaylistsBottomSheetMenuListener?
) : BottomSheetFragment(R.layout.bs_menu_user_playlists) {
    /**
     * Lets the system recreate the sheet; without its playlists and listener it then closes at once.
     */
    constructor() : this(emptyList(), null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The list gets a vertical linear layout, and nested scrolling is turned off so it does
        // not pass its scroll movements on to the sheet around it.
        requireView().findViewById<RecyclerView>(R.id.paylistsBottomSheet_playlistsRecyclerView).setHasFixedSize(false)
        requireView().findViewById<RecyclerView>(R.id.paylistsBottomSheet_playlistsRecyclerView).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.paylistsBottomSheet_playlistsRecyclerView).isNestedScrollingEnabled = false
        LastAdapter(playlists, BR.item)
            .map<UserPlaylist, ObjectUserPlaylistBinding>(R.layout.object_user_playlist) {
                onClick {
                    userPlaylistOnClick(it.binding.item)
                }
            }
            .into(requireView().findViewById(R.id.paylistsBottomSheet_playlistsRecyclerView))
    }

    /**
     * The binding's item can be null, in which case nothing happens and the sheet stays open. A
     * non-null item dismisses the sheet even when no listener is attached.
     */
    private fun userPlaylistOnClick(userPlaylist: UserPlaylist?) {
        userPlaylist?.let {
            userPlaylistsBottomSheetMenuListener?.onPlaylistClicked(it)
            dismiss()
        }
    }

    interface UserPlaylistsBottomSheetMenuListener {
        fun onPlaylistClicked(userPlaylist: UserPlaylist)
    }
}
