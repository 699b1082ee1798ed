/*
 * Wraps shared preferences with typed accessors for playback settings: shuffle, repeat mode,
 * swapping previous and next, and hiding WhatsApp audio. Each getter reads its key with a default,
 * and each setter writes through apply(), so the new value is visible in memory at once and saved
 * to disk in the background.
 */
package com.talnofen.scena.helpers

import android.content.Context
import com.talnofen.scena.extensions.sharedPrefs

class Config(val context: Context){

    companion object {
        fun newInstance(context: Context): Config {
            return Config(context)
        }
    }

    private val prefs = context.sharedPrefs

    var isShuffleEnabled: Boolean
        get() {
            return prefs.getBoolean(SHUFFLE, false)
        }
        set(shuffle) {
            prefs.edit().putBoolean(SHUFFLE, shuffle).apply()
        }

    var repeatMode: String
        get() {
            // A null stored value falls back to REPEAT_MODE_NONE, so callers never receive null.
            return prefs.getString(REPEAT_MODE, REPEAT_MODE_NONE) ?: REPEAT_MODE_NONE
        }
        set(repeatMode) {
            prefs.edit().putString(REPEAT_MODE, repeatMode).apply()
        }

    fun getSwapPrevNext(): Boolean{
        return prefs.getBoolean(SWAP_PREV_NEXT, false)
    }

    fun setSwapPrevNext(swapPrevNext: Boolean){
        prefs.edit().putBoolean(SWAP_PREV_NEXT, swapPrevNext).apply()
    }

    var hideWhatsAppAudio: Boolean
        get() {
            return prefs.getBoolean(HIDE_WHATSAPP_AUDIO, false)
        }
        set(hideWhatsAppAudio) {
            prefs.edit().putBoolean(HIDE_WHATSAPP_AUDIO, hideWhatsAppAudio).apply()
        }

}
