/*
 * Shows app settings backed by the main view. A switch for hiding WhatsApp audio writes into the
 * main view's config and then re-lists the songs. A button clears the recently played history in a
 * background coroutine and shows a toast when done. mainView is resolved the same way as in the
 * search screen.
 */
package com.talnofen.scena.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.talnofen.scena.R
import com.talnofen.scena.activities.MainActivity
import com.talnofen.scena.contracts.MainContract
import com.talnofen.scena.extensions.showToast
import kotlinx.android.synthetic.main.fragment_settings.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsFragment(private var mainView: MainContract.View? = null) : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (mainView == null) {
            mainView = activity as MainActivity
        }

        deleteRecentlyPlayedSongsHistoryButton.setOnClickListener {
            deleteRecentlyPlayedSongsHistoryAsync()
        }

        // The initial state is set before the listener is attached, so it does not trigger a
        // re-list. A missing config shows the switch off.
        hideWhatsAppAudioSwitch.setChecked(mainView?.getConfig()?.hideWhatsAppAudio ?: false)
        hideWhatsAppAudioSwitch.setOnCheckedChangeListener { _, isChecked ->
            mainView?.getConfig()?.hideWhatsAppAudio = isChecked
            // The songs are re-listed on every toggle, after the config value has been updated.
            mainView?.listSongs()
        }
    }

    private fun deleteRecentlyPlayedSongsHistoryAsync() {
        // GlobalScope runs the delete off the main thread, and the work is not tied to this
        // fragment's lifecycle.
        GlobalScope.launch {
            mainView?.getDB()?.recentlyPlayedSongsDao()?.deleteAll()

            // The toast has to be shown on the main thread. Using context? skips it when the
            // fragment is no longer attached to a context.
            withContext(Dispatchers.Main) {
                context?.showToast(resources.getString(R.string.done))
            }
        }
    }
}
