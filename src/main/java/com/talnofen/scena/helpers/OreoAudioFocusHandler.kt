/*
 * Requests and abandons audio focus through the AudioFocusRequest API, which Android added in API
 * level 26. requestAudioFocus builds a music-playback request for full focus and stores it, so
 * that abandonAudioFocus can later release that same request.
 */
package com.talnofen.scena.helpers

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager

class OreoAudioFocusHandler(private val context: Context) {
    private var audioManager: AudioManager? = null
    private var audioFocusRequest: AudioFocusRequest? = null

    init {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * Before any request this does nothing, because no AudioFocusRequest has been stored yet.
     */
    fun abandonAudioFocus() {
        if (audioFocusRequest != null && audioManager != null) {
            audioManager?.abandonAudioFocusRequest(audioFocusRequest!!)
        }
    }

    fun requestAudioFocus(
        audioFocusChangeListener: AudioManager.OnAudioFocusChangeListener
    ) {
        val audioAttributes =
            AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
        // Each call replaces the stored request, so a later abandon releases only the newest one.
        audioFocusRequest =
            AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).setOnAudioFocusChangeListener(
                audioFocusChangeListener
            ).setAudioAttributes(audioAttributes).build()
        audioManager?.requestAudioFocus(audioFocusRequest!!)
    }

}
