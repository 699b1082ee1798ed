/*
 * Static helpers on a companion object. They resolve content URIs to file paths through the
 * content resolver's DATA column, format millisecond positions as minutes and seconds, and run
 * linear searches over album and artist lists. They also load a bitmap with a fallback to a
 * bundled cover, and hide the soft keyboard for an activity.
 */
package com.talnofen.scena.helpers

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.talnofen.scena.R
import com.talnofen.scena.models.Album
import com.talnofen.scena.models.Artist
import java.io.File
import java.util.concurrent.TimeUnit

class Utils {
    companion object {
        /**
         * True on API level 26 and above.
         */
        fun isOreoPlus() = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O

        /**
         * Returns the DATA column of the first row. When the resolver gives no cursor, no row or no
         * such column, it falls back to the URI's own path component.
         */
        fun getAudioRealPathFromURI(context: Context, contentURI: Uri): String {
            val cursor = context.contentResolver.query(contentURI, null, null, null, null)
            return if (cursor == null) {
                contentURI.path.toString()
            } else {
                cursor.use {
                    val idx = it.getColumnIndex(MediaStore.Audio.AudioColumns.DATA)
                    // An empty cursor or a missing column falls back to the URI path rather than
                    // failing.
                    if (it.moveToFirst() && idx >= 0) it.getString(idx) else contentURI.path.toString()
                }
            }
        }

        /**
         * Gives false when the path lookup returns null, which happens when that lookup throws.
         */
        fun checkIfImageExists(context: Context, contentURI: Uri): Boolean {
            val path = getImageRealPathFromURI(context, contentURI)
            return if (path != null) {
                File(path).exists()
            } else {
                false
            }
        }

        /**
         * This variant does not check the row or the column index before reading. Any exception
         * from the query or the read becomes null instead of the URI-path fallback.
         */
        fun getImageRealPathFromURI(context: Context, contentURI: Uri): String? {
            return try {
                val cursor = context.contentResolver.query(contentURI, null, null, null, null)
                if (cursor == null) {
                    contentURI.path.toString()
                } else {
                    cursor.use {
                        it.moveToFirst()
                        val idx = it.getColumnIndex(MediaStore.Audio.AudioColumns.DATA)
                        it.getString(idx)
                    }
                }
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Seconds are the total seconds minus whole minutes, so 125000 ms gives 2 and 5, written
         * as "02:05". Minutes are not capped at 59, so 3723000 ms gives "62:03".
         */
        fun milliSecondsToTimer(milliSeconds: Long): String {
            return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(milliSeconds), TimeUnit.MILLISECONDS.toSeconds(milliSeconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSeconds)))
        }

        /**
         * A match needs both title and artist to be equal; an empty list gives false.
         */
        fun albumExistsInSet(title: String, artist: String, albums: List<Album>): Boolean {
            for (a in albums) {
                if (a.title == title && a.artist == artist)
                    return true
            }
            return false
        }

        fun artistExistsInSet(artist: String, artists: List<Artist>): Boolean {
            for (artistItem in artists) {
                if (artistItem.title == artist)
                    return true
            }
            return false
        }

        /**
         * Returns the first artist whose title matches, or null when none does.
         */
        fun findArtistByTitle(title: String, artists: List<Artist>): Artist? {
            for (artist in artists) {
                if (artist.title == title)
                    return artist
            }
            return null
        }

        /**
         * Tries the URI first, then the bundled cover drawable, and returns null only if both
         * throw.
         */
        fun getBitmapFromUri(context: Context, uri: Uri): Bitmap? {
            return try {
                MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
            } catch (e: Exception) {
                // Fall back to the bundled default cover
                return try {
                    BitmapFactory.decodeResource(context.resources, R.drawable.cover)
                } catch (e: Exception) {
                    null
                }
            }
        }

        /**
         * Does nothing when no view has focus, because the focused view supplies the window token.
         */
        fun hideKeyboard(activity: Activity) {
            val view = activity.currentFocus
            if (view != null) {
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm!!.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }
}
