/*
 * Holds the intent action strings, all sharing the com.talnofen.scena.action. prefix, along with
 * the preference keys and stored values that Config reads and writes.
 */
package com.talnofen.scena.helpers

const val EDIT = "com.talnofen.scena.action.EDIT"
const val INIT = "com.talnofen.scena.action.INIT"
const val INIT_PATH = "com.talnofen.scena.action.INIT_PATH"
const val PAUSE = "com.talnofen.scena.action.PAUSE"
const val PLAYPAUSE = "com.talnofen.scena.action.PLAYPAUSE"
const val PREVIOUS = "com.talnofen.scena.action.PREVIOUS"
const val NEXT = "com.talnofen.scena.action.NEXT"
const val FINISH = "com.talnofen.scena.action.FINISH"
const val RESET = "com.talnofen.scena.action.RESET"
const val REFRESH_LIST = "com.talnofen.scena.action.REFRESH_LIST"
const val PLAYPOS = "com.talnofen.scena.action.PLAYPOS"
const val REMOVE_CURRENT_SONG = "com.talnofen.scena.action.REMOVE_CURRENT_SONG"
const val REMOVE_SONG_IDS = "com.talnofen.scena.action.REMOVE_SONG_IDS"
const val SET_PROGRESS = "com.talnofen.scena.action.SET_PROGRESS"
const val SET_EQUALIZER = "com.talnofen.scena.action.SET_EQUALIZER"
const val SKIP_FORWARD = "com.talnofen.scena.action.SKIP_FORWARD"
const val SKIP_BACKWARD = "com.talnofen.scena.action.SKIP_BACKWARD"
const val SETUP = "com.talnofen.scena.action.SETUP"
/**
 * From here on the values are preference keys and stored values, not intent actions.
 */
const val SHUFFLE = "SHUFFLE"
/**
 * These three values are stored under REPEAT_MODE, and Config returns REPEAT_MODE_NONE when
 * nothing is stored.
 */
const val REPEAT_MODE_NONE = "NONE"
const val REPEAT_MODE_ONE = "ONE"
const val REPEAT_MODE_ALL = "ALL"
const val REPEAT_MODE = "REPEAT_MODE"
const val SWAP_PREV_NEXT = "swap_prev_next"

/**
 * This is album title text, separate from HIDE_WHATSAPP_AUDIO below, which is a preference key
 * that Config reads with a default of false.
 */
const val ALBUM_WHATSAPP_AUDIO = "WhatsApp Audio"

const val HIDE_WHATSAPP_AUDIO = "HIDE_WHATSAPP_AUDIO"

private const val PATH = "com.talnofen.scena.action."

const val PREFS_KEY = "Prefs"
