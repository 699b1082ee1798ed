/*
 * Shows the user's playlists in a list and keeps that list in step with the database and with
 * playlist deletions. When the activity is created, the adapter is bound to an observable list,
 * and a coroutine reads every playlist and its song count off the main thread. It then swaps the
 * results into the list on the main thread. Clicks go to the songs screen, and long clicks open
 * the playlist options menu. The fragment listens for deletion events only between onStart and
 * onStop.
 */
package com.talnofen.scena.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ObservableArrayList
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.nitrico.lastadapter.LastAdapter
import com.github.nitrico.lastadapter.Type
import com.talnofen.scena.BR
import com.talnofen.scena.R
import com.talnofen.scena.activities.MainActivity
import com.talnofen.scena.contracts.MainContract
import com.talnofen.scena.databinding.ObjectUserPlaylistBinding
import com.talnofen.scena.events.DeletedPlaylistEvent
import com.talnofen.scena.helpers.UserPlaylistFilter
import com.talnofen.scena.models.UserPlaylist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class UserPlaylistsFragment(private var mainView: MainContract.View?) : Fragment() {

    /**
     * With this constructor mainView starts as null and is filled in from the host activity in
     * onActivityCreated.
     */
    constructor() : this(null)

    /**
     * The adapter watches this list, so every add, remove or clear here redraws the rows without a
     * manual notify.
     */
    private var observableUserPlaylists = ObservableArrayList<UserPlaylist>()

    /**
     * Event bus Delete playlist
     *
     * @subscribe Delete playlist
     */
    @Subscribe
    fun onEvent(deletedPlaylistEvent: DeletedPlaylistEvent) {
        // Removes the entry that UserPlaylistFilter finds for the deleted playlist's id, and the
        // adapter drops that row.
        observableUserPlaylists.remove(UserPlaylistFilter.getByPlaylistId(observableUserPlaylists, deletedPlaylistEvent.playlistId))
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_user_playlists, container, false)!!
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so deletion events reach this fragment only while it
        // is started.
        EventBus.getDefault().register(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // When the fragment was built without a view, the host activity must be a MainActivity, or
        // this cast throws.
        if (mainView == null) {
            mainView = this.activity as MainActivity
        }

        requireView().findViewById<RecyclerView>(R.id.userPlaylistsRecyclerView).setHasFixedSize(false)
        requireView().findViewById<RecyclerView>(R.id.userPlaylistsRecyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.userPlaylistsRecyclerView).isNestedScrollingEnabled = false

        // Each UserPlaylist is bound to the layout's "item" variable, which the click handlers
        // read back from the binding.
        LastAdapter(observableUserPlaylists, BR.item)
                .map<UserPlaylist>(Type<ObjectUserPlaylistBinding>(R.layout.object_user_playlist).onClick {
                    userPlaylistOnClick(it.binding.item)
                }.onLongClick {
                    userPlaylistOnLongClick(it.binding.item)
                }).into(requireView().findViewById<RecyclerView>(R.id.userPlaylistsRecyclerView))

        requireView().findViewById<TextView>(R.id.titleCreateUserPlaylist).setOnClickListener {
            findNavController().navigate(
                    R.id.anyToCreatePlaylist
            )
        }

        if (mainView != null) {
            loadPlaylistsAsync()
        }

    }

    private fun userPlaylistOnClick(userPlaylist: UserPlaylist?) {
        if (userPlaylist != null) {
            var bundle = Bundle()
            // Passes the playlist id to the songs destination under the "playlistId" key.
            bundle.putInt("playlistId", userPlaylist.id)
            findNavController().navigate(
                    R.id.anyToSongs,
                    bundle
            )
        }
    }

    private fun userPlaylistOnLongClick(userPlaylist: UserPlaylist?) {
        if (userPlaylist != null) {
            mainView?.showUserPlaylistOptionsBottomSheetMenu(userPlaylist)
        }
    }


    /**
     * load user playlists
     * @async
     */
    private fun loadPlaylistsAsync() {
        GlobalScope.launch {
            // This runs on the default dispatcher, not the main thread. If mainView or its
            // database is null, no playlists are read and the list ends up empty.
            val playlists = mainView?.getDB()?.playlistsDao()?.getAll()
            val userPlaylists = ArrayList<UserPlaylist>()
            playlists?.forEach {
                val playlist = UserPlaylist(it.id, it.name)
                // The song count is the size of the playlist's song rows, and it falls back to 0
                // when any step yields null.
                playlist.totalSongs = mainView?.getDB()?.playlistSongsDao()?.findByPlaylistId(it.id)?.size
                        ?: 0
                userPlaylists.add(playlist)
            }

            // The observable list drives the RecyclerView, so it is changed only on the main
            // thread.
            withContext(Dispatchers.Main) {
                observableUserPlaylists.clear()
                observableUserPlaylists.addAll(userPlaylists)

                // The coroutine can finish after the view is gone, so this checks the view first.
                // Three playlists hide the empty-state text; none shows it.
                if (view?.findViewById<TextView>(R.id.userPlaylistsNoDataTextView) != null) {
                    if (observableUserPlaylists.size > 0) {
                        requireView().findViewById<TextView>(R.id.userPlaylistsNoDataTextView).visibility = View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.userPlaylistsNoDataTextView).visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
