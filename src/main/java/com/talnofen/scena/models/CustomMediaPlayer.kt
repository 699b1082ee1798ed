/*
 * MediaPlayer subclass that starts playback by itself once asynchronous preparation finishes. It
 * reports play-state changes and data-source errors to one optional listener. playSong resets the
 * player, sets the source and calls prepareAsync. The prepared listener installed at construction
 * then records the duration and calls start. The start, pause and stop overrides notify the
 * listener after the superclass call. The listener must therefore be set before playSong for
 * errors to reach it.
 */
package com.talnofen.scena.models

import android.app.Service
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import java.io.IOException

class CustomMediaPlayer(_service: Service) : MediaPlayer() {
    /**
     * Holds 0 until the first preparation completes, then the prepared track's duration.
     */
    var actualDuration = 0
    private var service: Service = _service
    private var isReleased = false
    private var isPreparing = false
    private var customMediaPlayerListener: CustomMediaPlayerListener? = null

    init {
        setOnPreparedListener {
            onPrepared()
        }
    }

    interface CustomMediaPlayerListener {
        fun onPlayerPlayStateChanged(isPlaying: Boolean)
        fun onPlayerError()
    }

    fun setCustomMediaPlayerListener(_customMediaPlayerListener: CustomMediaPlayerListener) {
        customMediaPlayerListener = _customMediaPlayerListener
    }

    override fun start() {
        super.start()
        // The superclass call comes first, so isPlaying already reflects the new state.
        customMediaPlayerListener?.onPlayerPlayStateChanged(isPlaying)
    }

    override fun pause() {
        super.pause()
        customMediaPlayerListener?.onPlayerPlayStateChanged(isPlaying)
    }

    override fun release() {
        super.release()
        isReleased = true
    }

    override fun stop() {
        super.stop()
        customMediaPlayerListener?.onPlayerPlayStateChanged(isPlaying)
    }

    private fun onPrepared() {
        isPreparing = true
        actualDuration = duration
        // Goes through the overridden start, so the listener hears that playback began.
        start()
    }

    /**
     * Returns false only when setDataSource throws IOException. True means preparation has begun,
     * not that playback has started.
     */
    fun playSong(songUri: Uri): Boolean {
        reset()
        try {
            setDataSource(service, songUri)
        } catch (e: IOException) {
            e.printStackTrace()
            customMediaPlayerListener?.onPlayerError()
            return false
        }

        isReleased = false
        prepareAsync()
        isPreparing = true

        return true
    }

    /**
     * Both branches use the overrides, so the listener is told either way.
     */
    fun togglePlayingSong() {
        if (isPlaying) {
            pause()
        } else {
            start()
        }
    }

    fun pauseSongIfPlaying() {
        if (isPlaying) {
            pause()
        }
    }
}
