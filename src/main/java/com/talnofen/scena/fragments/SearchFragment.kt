/*
 * Lets the user type a keyword and matches it against song, album and artist titles taken from the
 * main view. The matches are shown in a list that replaces the search form. search() builds the
 * result list and swaps searchContainer for searchResultsContainer, and titleBack swaps them back.
 * Tapping a result goes to searchResultOnClick, which either plays the song as a one-item playlist
 * or opens the songs screen for that album or artist title. mainView comes from the constructor,
 * or from the hosting MainActivity when none was given.
 */
package com.talnofen.scena.fragments

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.ConfigurationCompat
import androidx.core.os.bundleOf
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
import com.talnofen.scena.databinding.ObjectSearchResultBinding
import com.talnofen.scena.helpers.Utils
import com.talnofen.scena.models.Playlist
import com.talnofen.scena.models.SearchResult
import kotlinx.android.synthetic.main.fragment_search.*
import java.util.Locale

class SearchFragment(private var mainView: MainContract.View? = null) : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Without a constructor argument this falls back to the host activity, which must be a
        // MainActivity or the cast throws.
        if (mainView == null) {
            mainView = activity as MainActivity
        }

        requireView().findViewById<RecyclerView>(R.id.searchResultsRecyclerView).setHasFixedSize(true)

        searchResultsRecyclerView.layoutManager = LinearLayoutManager(context)

        searchButton.setOnClickListener {
            Utils.hideKeyboard(activity!!)
            search()
        }

        titleBack.setOnClickListener {
            searchResultsContainer.visibility = View.GONE
            searchContainer.visibility = View.VISIBLE
        }
    }

    private fun search() {
        var keyword = searchEditText.text.toString().trim()

        // Blank input does nothing: the form stays visible and the previous result list is left as
        // it was.
        if (keyword.isNotBlank()) {
            // Uses the first locale of the system configuration, not the app's own resources.
            val locale: Locale = ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]
            // Both an English and a system-locale lowercase form are tried, because some languages
            // lowercase differently; with a Turkish locale "I" becomes dotless "ı", while English
            // gives "i".
            var keywordLowerCase = keyword.lowercase(Locale.ENGLISH)
            var keywordLocaleLowerCase = keyword.lowercase(locale)
            val result: MutableList<SearchResult> = mutableListOf()

            mainView?.getSongs()?.forEach {
                if (it.title.contains(keywordLowerCase, true) || it.title.contains(keywordLocaleLowerCase, true)) {
                    // Only song results keep the source object. Album and artist results keep just
                    // the title, which the click handler passes on as the navigation argument.
                    val searchResult = SearchResult(it.title, SearchResult.TYPE_SONG)
                    searchResult.song = it
                    result.add(searchResult)
                }
            }

            mainView?.getAlbums()?.forEach {
                if (it.title.contains(keywordLowerCase, true) || it.title.contains(keywordLocaleLowerCase, true))
                    result.add(SearchResult(it.title, SearchResult.TYPE_ALBUM))
            }

            mainView?.getArtists()?.forEach {
                if (it.title.contains(keywordLowerCase, true) || it.title.contains(keywordLocaleLowerCase, true))
                    result.add(SearchResult(it.title, SearchResult.TYPE_ARTIST))
            }

            // A new adapter is attached on every search, binding each SearchResult to
            // object_search_result through BR.item. An item click hands the bound item back to
            // searchResultOnClick.
            LastAdapter(result, BR.item)
                    .map(SearchResult::class.java, Type<ObjectSearchResultBinding>(R.layout.object_search_result).onClick { searchResultOnClick(it.binding.item) })
                    .into(searchResultsRecyclerView)

            // An empty result still switches to the results view and shows the no-data text there.
            when {
                result.size > 0 -> {
                    resultNoDataTextView.visibility = View.GONE
                }

                else -> {
                    resultNoDataTextView.visibility = View.VISIBLE
                }
            }

            // The heading is formatted from the trimmed keyword, not the lowercased forms used for
            // matching.
            titleResultKeyword.text = activity?.resources?.getString(R.string.title_keyword, keyword)

            searchContainer.visibility = View.GONE
            searchResultsContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Null results and unrecognised types are ignored. A song is played as a playlist holding only
     * that song, starting at index 0. Albums and artists use the same anyToSongs action and differ
     * only in the bundle key, "album" or "artist".
     */
    fun searchResultOnClick(searchResult: SearchResult?) {
        searchResult?.let{
            when (it.type) {
                SearchResult.TYPE_SONG -> {
                    it.song?.let {
                        mainView?.playPlaylist(Playlist(mutableListOf(it), 0))
                    }
                }
                SearchResult.TYPE_ALBUM -> {
                    val bundle = bundleOf("album" to it.title)
                    findNavController().navigate(R.id.anyToSongs, bundle)
                }
                SearchResult.TYPE_ARTIST -> {
                    val bundle = bundleOf("artist" to it.title)
                    findNavController().navigate(R.id.anyToSongs, bundle)
                }
                else -> {}
            }
        }
    }
}
