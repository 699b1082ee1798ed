/*
 * A bound and started Android service that plays the songs of a Playlist through
 * CustomMediaPlayer, chooses the next or previous track from the shuffle and repeat settings, and
 * reports progress and state to one registered callback object. Clients bind to get the instance
 * through MusicPlayerBinder, call setCallbacks, then playPlaylist, while notification buttons
 * arrive as intent actions in onStartCommand. Every new track goes through playSong, which updates
 * currentSong and currentSongPosition, restarts the progress loop and records the song as recently
 * played. The completion listener and the next and previous methods all read and write the same
 * currentSongPosition and playlist.
 */
package com.talnofen.scena.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.util.Log
import com.talnofen.scena.R
import com.talnofen.scena.contracts.MainContract
import com.talnofen.scena.db.database.AppDatabase
import com.talnofen.scena.db.entity.RecentlyPlayedSongsEntity
import com.talnofen.scena.extensions.showToast
import com.talnofen.scena.helpers.Config
import com.talnofen.scena.helpers.OreoAudioFocusHandler
import com.talnofen.scena.helpers.PAUSE
import com.talnofen.scena.helpers.REPEAT_MODE_ALL
import com.talnofen.scena.helpers.REPEAT_MODE_NONE
import com.talnofen.scena.helpers.REPEAT_MODE_ONE
import com.talnofen.scena.helpers.Utils
import com.talnofen.scena.models.CustomMediaPlayer
import com.talnofen.scena.models.Playlist
import com.talnofen.scena.models.Song
import com.talnofen.scena.notifications.MusicNotificationBuilder
import com.talnofen.scena.receivers.HeadsetPlugReceiver
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.random.Random

class MusicPlayerService : Service(), AudioManager.OnAudioFocusChangeListener {

    var mediaPlayer = CustomMediaPlayer(this)
    private var mAudioManager: AudioManager? = null
    private var mOreoFocusHandler: OreoAudioFocusHandler? = null
    var playlist: Playlist? = null

    private var currentSongPosition = 0

    private var db: AppDatabase? = null
    /**
     * Placeholder song until the first playSong; progressRunnable reads its duration, so before
     * any play it reports a duration of 0.
     */
    var currentSong = Song(0, "", "", "", 0, 0)

    var loadedInitialSong = false

    private var musicPlayerServiceCallbacks: MainContract.MusicPlayerServiceCallbacks? = null
    var isServiceStarted = false

    private lateinit var progressRunnable: Runnable
    private val handler = Handler()

    /**
     * Playlist positions of songs started with willAddToHistory true; playPlaylist clears it, and
     * previous-song and repeat plays add nothing.
     */
    var playlistHistory = mutableListOf<Int>()
    private var playlistHistoryPosition = -1
    private var musicNotificationBuilder: MusicNotificationBuilder? = null
    private var config: Config? = null
    var isShuffleEnabled = false
    var repeatMode = REPEAT_MODE_NONE
    private var mHeadsetPlugReceiver = HeadsetPlugReceiver()

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    fun setCallbacks(callbacks: MainContract.MusicPlayerServiceCallbacks?) {
        musicPlayerServiceCallbacks = callbacks
    }

    /**
     * START_NOT_STICKY means the system does not recreate the service with a null intent after
     * killing it; intents with no action, or with an unknown action, do nothing.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null && intent.action != null) {
            // Before the service has been started, any existing player notification is cancelled
            // first.
            if (!isServiceStarted) {
                musicNotificationBuilder?.cancelPlayerNotification()
            }
            when (intent.action) {
                ACTION_START_SERVICE -> {
                    if (!isServiceStarted) {
                        isServiceStarted = true
                        musicPlayerServiceCallbacks?.musicPlayerServiceStarted()
                    }
                    musicNotificationBuilder?.displayNotificationIfNeeded()
                }

                ACTION_PLAY_PAUSE -> {
                    mediaPlayer.togglePlayingSong()
                }

                ACTION_NEXT -> {

                    playNextSong()
                }

                ACTION_PREVIOUS -> {
                    playPreviousSong()
                }

                ACTION_CANCEL -> {
                    mediaPlayer.pauseSongIfPlaying()
                    musicNotificationBuilder?.cancelPlayerNotification()
                }

                PAUSE -> {
                    mediaPlayer.pauseSongIfPlaying()
                }
            }
        }

        return START_NOT_STICKY
    }


    /**
     * Runs when the user removes the app's task, and tears down the player, receiver and
     * notification through onDestroy.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        onDestroy()
    }

    override fun onCreate() {
        super.onCreate()
        initService()
    }

    private fun initService() {
        mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (Utils.isOreoPlus()) {
            mOreoFocusHandler = OreoAudioFocusHandler(applicationContext)
        }

        config = Config(this)

        isShuffleEnabled = config?.isShuffleEnabled ?: false
        repeatMode = config?.repeatMode ?: REPEAT_MODE_NONE

        // Reports position and duration every 500 ms by reposting itself; the loop only stops when
        // removeCallbacks is called on the handler.
        progressRunnable = object : Runnable {
            override fun run() {
                musicPlayerServiceCallbacks?.progressChanged(
                    mediaPlayer.currentPosition,
                    currentSong.duration.toInt()
                )
                handler.postDelayed(this, 500L)
            }
        }

        mediaPlayer.apply {
            setCustomMediaPlayerListener(object : CustomMediaPlayer.CustomMediaPlayerListener {
                override fun onPlayerPlayStateChanged(isPlaying: Boolean) {
                    // Focus is requested and the headset and becoming-noisy receiver is registered
                    // each time playback starts, and the receiver is unregistered when it stops;
                    // unregistering a receiver that is not registered throws, which the catch
                    // absorbs.
                    if (isPlaying) {
                        requestAudioFocus()

                        val intentFilter = IntentFilter(Intent.ACTION_HEADSET_PLUG)
                        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
                        try {
                            registerReceiver(mHeadsetPlugReceiver, intentFilter)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            unregisterReceiver(mHeadsetPlugReceiver)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    musicPlayerServiceCallbacks?.onPlayStateChanged(isPlaying)
                    musicNotificationBuilder?.setOngoing(isPlaying)
                    musicNotificationBuilder?.updateOrDisplay()
                }

                override fun onPlayerError() {
                    showToast(resources.getString(R.string.error_player))
                }
            })
        }

        mediaPlayer.setOnCompletionListener(
            MediaPlayer.OnCompletionListener {
                Log.d("PLAYER", "ONCOMPLETION")


                // With 5 songs at position 4: REPEAT_MODE_ALL without shuffle wraps to position 0,
                // while REPEAT_MODE_NONE calls finishPlaylist; with shuffle on, the playlist also
                // ends whenever the random pick was the last index.
                if (playlist != null) {
                    if (repeatMode == REPEAT_MODE_ONE) {

                        // Repeat ONE asks for the current position, so the song always restarts.
                        playAnotherSong(currentSongPosition)
                    } else if (repeatMode == REPEAT_MODE_ALL && !isShuffleEnabled) {
                        if (isLastSongInPlaylist(currentSongPosition)) {
                            playAnotherSong(0)
                        } else {
                            playNextSong()
                        }

                    } else {
                        if (!isLastSongInPlaylist(currentSongPosition)) {
                            playNextSong()
                        } else {
                            Log.d("PLAYER", "CASE_1")

                            finishPlaylist()
                        }
                    }
                } else {
                    Log.d("PLAYER", "CASE_2")
                    finishPlaylist()
                }
            })

        musicNotificationBuilder = MusicNotificationBuilder(this)
        musicNotificationBuilder?.createNotificationChannel()
    }

    /**
     * Stops the progress loop and tells the client the playlist has ended; the player itself is
     * only stopped when stopPlayer is true.
     */
    private fun finishPlaylist(stopPlayer: Boolean = false) {
        Log.d("PLAYER", "FINISH_PLAYLIST")
        if (stopPlayer) mediaPlayer.stop()
        handler.removeCallbacks(progressRunnable)
        musicPlayerServiceCallbacks?.songFinished()
    }

    /**
     * True when the position is the last index or beyond; for an empty playlist size minus 1 is
     * -1, so every position counts as last.
     */
    private fun isLastSongInPlaylist(songPosition: Int): Boolean =
        playlist != null && songPosition >= playlist!!.songs.size - 1


    /**
     * initialSongPosition must be a valid index into songs, otherwise the list access throws.
     */
    fun playPlaylist(_playlist: Playlist) {
        //refresh History
        playlistHistory.clear()
        playlistHistoryPosition = -1

        playlist = _playlist

        val song = playlist!!.songs[playlist!!.initialSongPosition]
        playSong(song, playlist!!.initialSongPosition, true)
    }

    private fun playSong(song: Song, songPosition: Int, willAddToHistory: Boolean = true) {
        currentSong = song
        currentSongPosition = songPosition
        // Set before the player result is known, so it is true even when mediaPlayer.playSong
        // returns false.
        loadedInitialSong = true

        // Only a successful start restarts progress, adds history, writes the recently played
        // table and calls songStarted; on failure currentSong and currentSongPosition still hold
        // the new song.
        if (mediaPlayer.playSong(song.uri)) {
            // Removing before posting keeps a single 500 ms loop running instead of stacking a
            // second one.
            handler.removeCallbacks(progressRunnable)
            handler.post(progressRunnable)
            if (db == null)
                db = AppDatabase(this)
            if (willAddToHistory) {
                playlistHistory.add(songPosition)
            }
            // Each write keeps its own reference, since a later play's write may clear the field
            // first.
            val recentlyPlayedDb = db
            GlobalScope.launch {
                // Deleting the song's row before inserting leaves at most one recently played row
                // for that song id.
                recentlyPlayedDb?.recentlyPlayedSongsDao()?.deleteBySongId(song.id)
                recentlyPlayedDb?.recentlyPlayedSongsDao()?.insertAll(
                    RecentlyPlayedSongsEntity(
                        0,
                        song.id,
                        song.artist,
                        song.title,
                        song.album,
                        song.duration,
                        song.albumId
                    )
                )
                recentlyPlayedDb?.recentlyPlayedSongsDao()?.deleteOldEntries()
                db = null
            }
            musicPlayerServiceCallbacks?.songStarted(currentSong)
        }
    }


    /**
     * Toggles play and pause, then restarts the progress loop only if the player is now playing.
     */
    fun pauseSong() {
        mediaPlayer.togglePlayingSong()
        handler.removeCallbacks(progressRunnable)
        if (mediaPlayer.isPlaying()) {
            handler.post(progressRunnable)
        }
    }

    private fun repeatCurrentSong() {
        playSong(currentSong, currentSongPosition, false)
    }

    private fun playAnotherSong(requestedSongPosition: Int, willAddToHistory: Boolean = true) {

        // Negative positions clamp to 0, so going back from the first song replays it.
        val newPos = if (requestedSongPosition < 0) 0 else requestedSongPosition

        val currentPlaylist = playlist
        if (currentPlaylist != null) {
            // A position past the end falls back to song 0 and always adds it to history; a 5-song
            // list asked for position 5 plays song 0.
            if (currentPlaylist.songs.size > newPos) {
                playSong(currentPlaylist.songs[newPos], newPos, willAddToHistory)
            } else {
                playSong(currentPlaylist.songs[0], 0)
            }
        } else {
            // With no playlist loaded there is nothing to advance to, so the player is stopped as
            // well.
            Log.d("PLAYER", "CASE_3")

            finishPlaylist(true)
        }
    }

    fun playPreviousSong() {
        // Going back after the threshold restarts the current song instead
        if (mediaPlayer.currentPosition > PREV_SONG_THRESHOLD) {
            repeatCurrentSong()
            return
        }

        // Below the threshold, steps back one position without recording it in history.
        playAnotherSong(currentSongPosition - 1, false)
    }

    fun playNextSong() {

        // Without shuffle this is simply the following index; playAnotherSong wraps any index past
        // the end back to 0.
        var newPos = currentSongPosition + 1
        if (isShuffleEnabled) {
            playlist?.let {
                // A 5-song playlist picks uniformly from 0 to 4, which can repeat the current
                // song; a 1-song or empty playlist always uses 0.
                newPos = if (it.songs.size - 1 > 0) Random.nextInt(0, it.songs.size) else 0
            }

        }
        playAnotherSong(newPos)
    }

    /**
     * progress is a percentage of the song; with a duration of 200000 ms, 50 gives 2000 × 50 =
     * 100000 ms.
     */
    fun seekSong(progress: Float) {
        val milliseconds = measureDuration(progress)
        mediaPlayer.seekTo(milliseconds.toInt())
    }

    private fun measureDuration(progressPercent: Float): Float = (currentSong.duration / 100) * progressPercent


    /**
     * Android O and later go through OreoAudioFocusHandler, older versions use the deprecated
     * AudioManager call on the music stream.
     */
    private fun requestAudioFocus() {
        if (Utils.isOreoPlus()) {
            mOreoFocusHandler?.requestAudioFocus(this@MusicPlayerService)
        } else {
            @Suppress("DEPRECATION")
            mAudioManager?.requestAudioFocus(
                this@MusicPlayerService,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }
    }

    private fun abandonAudioFocus() {
        if (Utils.isOreoPlus()) {
            mOreoFocusHandler?.abandonAudioFocus()
        } else {
            @Suppress("DEPRECATION")
            mAudioManager?.abandonAudioFocus(this@MusicPlayerService)
        }
    }

    /**
     * Both permanent and transient loss pause playback; ducking and regained focus are ignored, so
     * playback never resumes by itself.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                audioFocusLost()
            }
        }
    }

    private fun audioFocusLost() {
        mediaPlayer.pauseSongIfPlaying()
    }

    /**
     * Releases the player, removes the foreground notification, stops the service, then gives up
     * audio focus and unregisters the headset receiver.
     */
    private fun destroyPlayer() {
        mediaPlayer.release()
        stopForeground(true)
        stopSelf()
        abandonAudioFocus()
        try {
            unregisterReceiver(mHeadsetPlugReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // progressRunnable is lateinit and only set in initService, so it is checked before use.
        if (this::progressRunnable.isInitialized)
            handler.removeCallbacks(progressRunnable)

        db = null
        AppDatabase.destroy()
        destroyPlayer()
        musicNotificationBuilder?.cancelPlayerNotification()
    }


    private val binder = MusicPlayerBinder()

    /**
     * Handed out by onBind.
     */
    inner class MusicPlayerBinder : Binder() {
        val service: MusicPlayerService
            // Returns this service instance so clients can call its public methods.
            get() = this@MusicPlayerService
    }

    companion object {

        const val ACTION_START_SERVICE = "ACTION_START_SERVICE"
        const val ACTION_PLAY_PAUSE = "ACTION_PLAY_PAUSE"
        const val ACTION_NEXT = "ACTION_NEXT"
        const val ACTION_PREVIOUS = "ACTION_PREVIOUS"
        const val ACTION_CANCEL = "ACTION_CANCEL"
        /**
         * Milliseconds of playback after which previous restarts the current song instead of
         * moving back.
         */
        const val PREV_SONG_THRESHOLD = 3000
    }

}
