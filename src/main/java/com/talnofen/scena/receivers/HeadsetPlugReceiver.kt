package com.talnofen.scena.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import com.talnofen.scena.extensions.sendIntent
import com.talnofen.scena.helpers.PAUSE

/**
 * Pauses playback when headphones are unplugged or the output becomes noisy. The sticky plug
 * state delivered at registration is ignored.
 */
class HeadsetPlugReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (isInitialStickyBroadcast) return
        val unplugged = intent.action == Intent.ACTION_HEADSET_PLUG && intent.getIntExtra("state", -1) == 0
        if (unplugged || intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
            context.sendIntent(PAUSE)
        }
    }
}
