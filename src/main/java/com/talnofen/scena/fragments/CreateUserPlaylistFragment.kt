/*
 * Shows a form for naming a new playlist. The button handler reads the text field, skips blank
 * names and passes the name to createUserPlaylistAsync. That method inserts a PlaylistEntity
 * through the DAO reached from mainView on a background coroutine, then switches to the main
 * thread and navigates along anyToPlaylists. When the fragment is built without a mainView, it
 * uses the host MainActivity instead.
 */
package com.talnofen.scena.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.talnofen.scena.R
import com.talnofen.scena.activities.MainActivity
import com.talnofen.scena.contracts.MainContract
import com.talnofen.scena.db.entity.PlaylistEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CreateUserPlaylistFragment(
    private var mainView: MainContract.View?
) : Fragment() {


    constructor() : this(null)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_create_user_playlist, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (mainView == null)
            mainView = (activity as MainActivity)

        requireView().findViewById<Button>(R.id.createPlaylistButton).setOnClickListener {
            val playlistNameEditText = requireView().findViewById<EditText>(R.id.playlistNameEditText)

            val playlistName = playlistNameEditText.text.toString()
            // Both "" and "   " are rejected, but the name is not trimmed, so " Mix " is stored
            // with its spaces.
            if (playlistName.isNotBlank()){
                createUserPlaylistAsync(playlistName)
            }
        }

    }

    private fun createUserPlaylistAsync(playlistName: String) {
        GlobalScope.launch {
            // The default dispatcher of GlobalScope keeps the insert off the main thread. If
            // mainView or getDB() is null, the safe calls skip the insert, but navigation still
            // runs.
            mainView?.getDB()?.playlistsDao()?.insertAll(PlaylistEntity(0,playlistName))

            // Navigation must run on the main thread, and it happens only after insertAll returns.
            withContext(Dispatchers.Main){
                findNavController().navigate(R.id.anyToPlaylists)
            }
        }
    }
}
