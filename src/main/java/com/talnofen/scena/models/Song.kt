package com.talnofen.scena.models

import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore

/**
 * A song of the device's media store. uri and albumArt are derived from the ids, so equality
 * stays on the constructor fields.
 */
data class Song(
    val id: Long,
    val artist: String,
    val title: String,
    val album: String,
    val duration: Long,
    val albumId: Long
) {
    val uri: Uri
        get() = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)

    val albumArt: Uri
        get() = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId)
}
