/*
 * Reads the song's audio file in a background coroutine and feeds its raw bytes to the waveform
 * view; run() returns before any of this finishes.
 */
package com.talnofen.scena.activities

import com.talnofen.scena.R
import com.talnofen.scena.helpers.Utils
import com.talnofen.scena.models.Song
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rm.com.audiowave.AudioWaveView

class AdjustCurrentSongTask(private val activity: MainActivity, private val song: Song) : Runnable {
    override fun run() {
        GlobalScope.launch {
            // The song's content URI is turned into a file system path before the file is read.
            val audioFilePath = Utils.getAudioRealPathFromURI(activity.applicationContext, song.uri)
            val file = File(audioFilePath)
            // A file that is gone shows an empty wave.
            val fileBytes = if (file.exists()) file.readBytes() else ByteArray(0)
            // Views may only be changed on the main thread, so the bytes are handed over there.
            withContext(Dispatchers.Main) {
                activity.findViewById<AudioWaveView>(R.id.audioWaveView).setRawData(fileBytes)
            }
        }
    }
}
