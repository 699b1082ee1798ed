package com.talnofen.scena.events

/**
 * Event to send when songs are loaded
 */
class SongsReadyEvent
