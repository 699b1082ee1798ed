/*
 * Search hit whose kind is given by one of three integer type constants.
 */
package com.talnofen.scena.models

data class SearchResult(val title: String, val type: Int) {
    companion object {
        const val TYPE_SONG = 1
        const val TYPE_ALBUM = 2
        const val TYPE_ARTIST = 3
    }

    /**
     * Declared in the body, so it is left out of equals, hashCode and copy.
     */
    var song: Song? = null

    fun isSong() = type == TYPE_SONG

    fun isAlbum() = type == TYPE_ALBUM

    fun isArtist() = type == TYPE_ARTIST
}
