/*
 * Artist whose song count is part of equality and can change.
 */
package com.talnofen.scena.models

data class Artist(val title: String, var totalSongs: Int = 0) {

}
