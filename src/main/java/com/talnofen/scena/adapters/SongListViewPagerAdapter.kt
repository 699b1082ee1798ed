/*
 * Feeds a pager a single page, a SongsFragment built with the main view, with an empty title.
 */
package com.talnofen.scena.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.talnofen.scena.contracts.MainContract
import com.talnofen.scena.fragments.SongsFragment

@Suppress("DEPRECATION")
class SongListViewPagerAdapter(
    supportFragmentManager: FragmentManager,
    _view: MainContract.View
) : FragmentStatePagerAdapter(supportFragmentManager) {

    private var view: MainContract.View = _view

    /**
     * Each call builds a new fragment; because getCount returns 1, only position 0 is requested.
     */
    override fun getItem(position: Int): Fragment {
        return SongsFragment.newInstance(view)
    }

    override fun getPageTitle(position: Int): CharSequence {
        return ""
    }

    override fun getCount(): Int {
        return 1
    }
}
