/*
 * Context extensions that give short access to the app's private preferences and Config, show
 * short toasts for nullable values, and send action intents to MusicPlayerService. None of them
 * hold state of their own.
 */
package com.talnofen.scena.extensions

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.talnofen.scena.helpers.Config
import com.talnofen.scena.helpers.PREFS_KEY
import com.talnofen.scena.services.MusicPlayerService

val Context.sharedPrefs: SharedPreferences
    get() = getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE)

fun Context.showToast(message: String?) {
    // A null message is shown as the literal text null rather than skipped.
    Toast.makeText(this, message ?: "null", Toast.LENGTH_SHORT).show()
}

fun Context.showToast(message: Int?) {
    Toast.makeText(this, message?.toString() ?: "null", Toast.LENGTH_SHORT).show()
}

fun Context.showToast(message: Boolean?) {
    Toast.makeText(this, message?.toString() ?: "null", Toast.LENGTH_SHORT).show()
}

/**
 * Calls Config.newInstance with the application context on every access.
 */
val Context.config: Config get() = Config.newInstance(applicationContext)

fun Context.sendIntent(action: String) {
    Intent(this, MusicPlayerService::class.java).apply {
        this.action = action
        try {
            // Starts the service in the foreground with the given action; any exception thrown
            // while starting is caught and dropped, so callers get no error.
            ContextCompat.startForegroundService(this@sendIntent, this)
        } catch (e: Exception) {
        }
    }
}
