/*
 * Album identity is its title, artist and art URI together.
 */
package com.talnofen.scena.models

import android.net.Uri

data class Album(val title: String, val artist: String, val albumArt: Uri) {

}
