/*
 * Runs the app's single screen: a navigation host for the library fragments, a toolbar, a bottom
 * navigation strip, and a sliding-up player panel that shows a compact info bar when collapsed and
 * full controls when expanded. It is the MainContract.View for a MainActivityPresenter, which it
 * builds in onCreate and hands itself to; the View overrides are how permission results, loaded
 * media, service start and playback progress come back to the screen. Loaded songs, albums and
 * artists are cached in fields and announced with a SongsReadyEvent on EventBus, so fragments can
 * read them through the getters. Playlist edits run on GlobalScope coroutines against an
 * AppDatabase that getDB creates lazily and onStop releases.
 */
package com.talnofen.scena.activities

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.navigation.fragment.findNavController
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.talnofen.scena.R
import com.talnofen.scena.bsfragments.SongBottomSheetMenu
import com.talnofen.scena.bsfragments.UserPlaylistOptionsBottomSheetMenu
import com.talnofen.scena.bsfragments.UserPlaylistsBottomSheetMenu
import com.talnofen.scena.contracts.MainContract
import com.talnofen.scena.db.database.AppDatabase
import com.talnofen.scena.events.AddedSongToPlaylistEvent
import com.talnofen.scena.events.SongsReadyEvent
import com.talnofen.scena.helpers.Config
import com.talnofen.scena.helpers.ImageFabric
import com.talnofen.scena.helpers.REPEAT_MODE_ALL
import com.talnofen.scena.helpers.REPEAT_MODE_NONE
import com.talnofen.scena.helpers.REPEAT_MODE_ONE
import com.talnofen.scena.helpers.Utils
import com.talnofen.scena.models.Album
import com.talnofen.scena.models.Artist
import com.talnofen.scena.models.Playlist
import com.talnofen.scena.models.Song
import com.talnofen.scena.models.UserPlaylist
import com.talnofen.scena.presenters.MainActivityPresenter
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class MainActivity : AppCompatActivity(), MainContract.View {

    /**
     * Colour and drawable resource IDs chosen by navigation and playback state, plus two handler
     * delays in milliseconds.
     */
    companion object {
        const val COLOR_DEFAULT_NAVIGATION_ITEM = R.color.textColorPrimary
        const val COLOR_ACTIVE_NAVIGATION_ITEM = R.color.colorAccent
        const val COLOR_ICON_TINT_RES_ID = R.color.iconTint
        const val COLOR_ACCENT_RES_ID = R.color.colorAccent
        const val BUTTON_REPEAT_DEFAULT_ID = R.drawable.ic_media_repeat
        const val BUTTON_REPEAT_ONE_ID = R.drawable.ic_media_repeat_one
        const val BUTTON_PAUSE_RES_ID = R.drawable.ic_media_pause_round
        const val BUTTON_PLAY_RES_ID = R.drawable.ic_media_play_round
        /**
         * Delay before the wave data for a new song is loaded, so several song changes within 250
         * ms load the wave only for the last one.
         */
        const val UPDATE_AUDIO_WAVE_DELAY = 250L
        /**
         * Window after a back press in which a second back press finishes the activity.
         */
        const val DOUBLE_BACK_DELAY = 250L
    }

    /**
     * Wrapping happens here, before setContentView inflates anything, so that all layout inflation
     * in this activity goes through ViewPump.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    //values
    private lateinit var presenter: MainActivityPresenter
    /**
     * Holds the persisted shuffle flag and repeat mode; initView reads both to style the buttons,
     * and the button handlers write them back.
     */
    private lateinit var config: Config
    private var hasGrantedPermissions = false
    /**
     * Playlist requested before the player service was running; musicPlayerServiceStarted plays it
     * once the service reports it has started.
     */
    private var initialPlaylist: Playlist? = null
    /**
     * The no-argument Handler binds to the looper of the constructing thread, which for an
     * activity is the main thread, so posted runnables may touch views.
     */
    private val handler = Handler()
    /**
     * Latest pending wave-loading task, kept so the next song change or onStop can cancel it.
     */
    private var updateAudioWaveRunnable: Runnable? = null
    /**
     * Set by a back press and cleared again by doubleBackRunnable after DOUBLE_BACK_DELAY.
     */
    private var doubleBackToExitPressedOnce = false
    /**
     * True while the user drags the audio wave; updateSeekBar then leaves the wave's progress
     * alone, so playback updates do not move it under the finger.
     */
    private var isAudioWaveViewTracking = false
    /**
     * Empty until listSongs runs; hasLoadedSongs tells readers whether an empty list means no
     * media or not loaded yet.
     */
    private var songs: List<Song> = ArrayList()
    private var albums: List<Album> = ArrayList()
    private var artists: List<Artist> = ArrayList()
    private var hasLoadedSongs = false
    /**
     * The layout's own shadow height, saved in initView because the shadow is set to 0 while the
     * panel is hidden and restored once it leaves HIDDEN.
     */
    private var slidingUpPanelShadowHeight = 0
    /**
     * Created on demand by getDB and set back to null in onStop.
     */
    internal var db: AppDatabase? = null

    private var doubleBackRunnable = Runnable {
        doubleBackToExitPressedOnce = false
    }

    /**
     * config and presenter are assigned before requestPermission because the View callbacks and
     * click handlers read both lateinit fields, and reading either before assignment throws
     * UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        config = Config(this)
        presenter = MainActivityPresenter(this)
        presenter.requestPermission(this)
    }

    /**
     * Looks up views through Kotlin synthetic properties, so it must run after setContentView has
     * inflated activity_main. It wires navigation highlighting, toolbar and bottom-item clicks,
     * the sliding panel, and the player controls, then styles shuffle and repeat from config.
     */
    override fun initView() {
        setSupportActionBar(toolbar)

        // A light status bar is applied in day mode and when the night mode is undefined; in night
        // mode the status bar is left as the theme sets it.
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> {
                setLightStatusBar(this)
            }

            Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                setLightStatusBar(this)
            }
        }

        // The !! throws if the layout has no fragment with id navHost.
        val navHost = supportFragmentManager.findFragmentById(R.id.navHost)!!
        val navController = navHost.findNavController()

        // Highlights the bottom item that matches the destination. Songs, albums and artists
        // change the highlight only when navigated to without arguments, so a navigation that
        // carries arguments keeps the previous highlight. Settings and search clear every
        // highlight, and any other destination leaves the colours unchanged.
        navController.addOnDestinationChangedListener { _, destination, args ->
            when (destination.id) {
                R.id.mainFragment -> {
                    resetNavigationItemsColor()
                    setActiveNavigationItemColor(itemMainTextView)
                }
                R.id.songsFragment -> {
                    if (args == null) {
                        resetNavigationItemsColor()
                        setActiveNavigationItemColor(itemSongsTextView)
                    }
                }
                R.id.albumsFragment -> {
                    if (args == null) {
                        resetNavigationItemsColor()
                        setActiveNavigationItemColor(itemAlbumsTextView)
                    }
                }
                R.id.artistsFragment -> {
                    if (args == null) {
                        resetNavigationItemsColor()
                        setActiveNavigationItemColor(itemArtistsTextView)
                    }
                }
                R.id.settingsFragment -> {
                    resetNavigationItemsColor()
                }
                R.id.searchFragment -> {
                    resetNavigationItemsColor()
                }
            }
        }

        // The toolbar buttons collapse an expanded panel before navigating, so the new destination
        // is not hidden under the full player.
        toolbarSettingsButton.setOnClickListener {
            collapseSlidingLayoutIfExpanded()
            val navHost = supportFragmentManager.findFragmentById(R.id.navHost)!!
            navHost.findNavController().navigate(R.id.anyToSettings)
        }

        toolbarPlaylistButton.setOnClickListener {
            collapseSlidingLayoutIfExpanded()
            val navHost = supportFragmentManager.findFragmentById(R.id.navHost)!!
            navHost.findNavController().navigate(R.id.anyToPlaylists)
        }

        toolbarSearchButton.setOnClickListener {
            collapseSlidingLayoutIfExpanded()
            val navHost = supportFragmentManager.findFragmentById(R.id.navHost)!!
            navHost.findNavController().navigate(R.id.anyToSearch)
        }

        // The bottom items navigate without touching the panel state.
        itemMain.setOnClickListener {
            val navHost = supportFragmentManager.findFragmentById(R.id.navHost)!!
            navHost.findNavController().navigate(R.id.anyToMain)
        }
        itemSongs.setOnClickListener {
            val navHost = supportFragmentManager.findFragmentById(R.id.navHost)!!
            navHost.findNavController().navigate(R.id.anyToSongs)
        }
        itemAlbums.setOnClickListener {
            val navHost = supportFragmentManager.findFragmentById(R.id.navHost)!!
            navHost.findNavController().navigate(R.id.anyToAlbums)
        }
        itemArtists.setOnClickListener {
            val navHost = supportFragmentManager.findFragmentById(R.id.navHost)!!
            navHost.findNavController().navigate(R.id.anyToArtists)
        }

        // Lets the user ask for permission again after a denial.
        permissionButton.setOnClickListener {
            presenter.requestPermission(this@MainActivity)
        }

        // The player starts gone and the panel hidden with no shadow; adjustCurrentSongOnUI
        // reveals the panel when the first song is shown.
        playerContainer.visibility = View.GONE

        //slidingUpPanel
        slidingUpPanelShadowHeight = slidingLayout.shadowHeight
        slidingLayout.panelState = SlidingUpPanelLayout.PanelState.HIDDEN
        slidingLayout.shadowHeight = 0

        slidingLayout.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View, slideOffset: Float) {
                // slideOffset runs from 0 when collapsed to 1 when expanded, and the info bar
                // fades three times as fast as the player appears. At 0.2 the info alpha is 0.4
                // and the player alpha is 0.2; from 1/3 upward the info alpha is zero or below.
                infoContainer.alpha = 1 - slideOffset * 3
                playerContainer.alpha = slideOffset
            }

            override fun onPanelStateChanged(
                panel: View,
                previousState: SlidingUpPanelLayout.PanelState,
                newState: SlidingUpPanelLayout.PanelState
            ) {
                // The shadow comes back the first time the panel leaves HIDDEN; nothing in this
                // listener sets it to 0 again.
                if (newState != SlidingUpPanelLayout.PanelState.HIDDEN) {
                    slidingLayout.shadowHeight = slidingUpPanelShadowHeight
                }

                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    playerContainer.visibility = View.VISIBLE
                } else {
                    playerContainer.visibility = View.VISIBLE
                }

                // The compact info bar is gone only in EXPANDED and visible in every other state,
                // including while dragging.
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    infoContainer.visibility = View.GONE
                } else {
                    infoContainer.visibility = View.VISIBLE
                }
            }
        })

        // Removing the thumb drawable makes the mini bar draw only its progress track.
        infoSeekBar.thumb = null
        // While dragging, the flag stops playback progress from moving the wave; on release the
        // wave's value is passed to seekSong.
        audioWaveView.setOnStartTracking { isAudioWaveViewTracking = true }
        audioWaveView.setOnStopTracking {
            isAudioWaveViewTracking = false
            presenter.musicPlayerService.seekSong(it)
        }


        // These handlers leave the play/pause icons unchanged; the icons change when
        // adjustMediaControlsOnUI is called with the new state.
        infoPlayPauseButton.setOnClickListener { presenter.musicPlayerService.pauseSong() }
        playPauseButton.setOnClickListener { presenter.musicPlayerService.pauseSong() }
        playPreviousButton.setOnClickListener { presenter.musicPlayerService.playPreviousSong() }
        playNextButton.setOnClickListener { presenter.musicPlayerService.playNextSong() }
        // Flips the stored flag, persists it, retints the button, then passes the new value to the
        // presenter.
        shuffleButton.setOnClickListener {
            val isShuffled = !config.isShuffleEnabled
            config.isShuffleEnabled = isShuffled
            adjustShuffleButtonOnUI(isShuffled)
            presenter.setShuffle(isShuffled)
        }
        // Cycles NONE to ALL to ONE and back to NONE; any other stored value resets to NONE. For
        // example, a stored ALL becomes ONE, which shows the repeat-one icon in the accent colour.
        repeatButton.setOnClickListener {
            val repeatMode = config.repeatMode

            val mode = when (repeatMode) {
                REPEAT_MODE_NONE -> {
                    REPEAT_MODE_ALL
                }

                REPEAT_MODE_ALL -> {
                    REPEAT_MODE_ONE
                }

                REPEAT_MODE_ONE -> {
                    REPEAT_MODE_NONE
                }

                else -> {
                    REPEAT_MODE_NONE
                }
            }

            config.repeatMode = mode
            adjustRepeatButtonOnUI(mode)
            presenter.setRepeatMode(mode)
        }

        // Brings both buttons in line with the persisted settings when the view is first set up.
        adjustShuffleButtonOnUI(config.isShuffleEnabled)
        adjustRepeatButtonOnUI(config.repeatMode)
    }

    /**
     * Only on API 23 and above, where the light-status-bar flag exists: it adds the flag to the
     * existing flags, giving dark status icons, and sets the status bar colour. On older versions
     * nothing changes.
     */
    private fun setLightStatusBar(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var flags = activity.window.decorView.systemUiVisibility
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            activity.window.decorView.systemUiVisibility = flags
            activity.window.statusBarColor = activity.resources.getColor(R.color.colorPrimaryDark)
        }
    }

    /**
     * Resolves the colour resource into a single-colour ColorStateList, so the icon gets the same
     * tint in every view state.
     */
    private fun setImageViewTint(imageView: ImageView, @ColorRes colorId: Int) {
        ImageViewCompat.setImageTintList(
            imageView, ColorStateList.valueOf(
                ContextCompat.getColor(
                    this, colorId
                )
            )
        )
    }

    /**
     * Clears all four bottom items to the default colour; callers then call
     * setActiveNavigationItemColor to highlight one, which keeps exactly one item highlighted.
     */
    private fun resetNavigationItemsColor() {
        val color = resources.getColor(COLOR_DEFAULT_NAVIGATION_ITEM)
        itemMainTextView.setTextColor(color)
        itemSongsTextView.setTextColor(color)
        itemAlbumsTextView.setTextColor(color)
        itemArtistsTextView.setTextColor(color)
    }

    private fun setActiveNavigationItemColor(textView: TextView) {
        textView.setTextColor(resources.getColor(COLOR_ACTIVE_NAVIGATION_ITEM))
    }

    override fun onPermissionGranted() {
        permissionErrorContainer.visibility = View.GONE
        hasGrantedPermissions = true
    }

    /**
     * Only shows the error container; hasGrantedPermissions is left as it was.
     */
    override fun onPermissionsDenied() {
        permissionErrorContainer.visibility = View.VISIBLE
    }

    private fun adjustShuffleButtonOnUI(isShuffled: Boolean) {
        if (isShuffled) {
            setImageViewTint(shuffleButton, COLOR_ACCENT_RES_ID)
        } else {
            setImageViewTint(shuffleButton, COLOR_ICON_TINT_RES_ID)
        }
    }

    /**
     * Only EXPANDED is changed; COLLAPSED, DRAGGING and HIDDEN are left as they are.
     */
    private fun collapseSlidingLayoutIfExpanded() {
        if (slidingLayout.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        }
    }

    /**
     * NONE and ALL share the default icon and differ only by tint (icon tint versus accent); ONE
     * uses the repeat-one icon in the accent colour; any unknown mode looks like NONE.
     */
    private fun adjustRepeatButtonOnUI(repeatMode: String) {
        when (repeatMode) {
            REPEAT_MODE_NONE -> {
                repeatButton.setImageDrawable(resources.getDrawable(BUTTON_REPEAT_DEFAULT_ID))
                setImageViewTint(repeatButton, COLOR_ICON_TINT_RES_ID)
            }

            REPEAT_MODE_ONE -> {
                repeatButton.setImageDrawable(resources.getDrawable(BUTTON_REPEAT_ONE_ID))
                setImageViewTint(repeatButton, COLOR_ACCENT_RES_ID)
            }

            REPEAT_MODE_ALL -> {
                repeatButton.setImageDrawable(resources.getDrawable(BUTTON_REPEAT_DEFAULT_ID))
                setImageViewTint(repeatButton, COLOR_ACCENT_RES_ID)
            }

            else -> {
                repeatButton.setImageDrawable(resources.getDrawable(BUTTON_REPEAT_DEFAULT_ID))
                setImageViewTint(repeatButton, COLOR_ICON_TINT_RES_ID)
            }
        }
    }

    /**
     * These getters return the current list references; listSongs replaces the lists whole, so a
     * caller holding an earlier list does not see the new one.
     */
    override fun getHasLoadedSongs(): Boolean {
        return hasLoadedSongs
    }

    override fun getSongs(): List<Song> {
        return songs
    }

    override fun getAlbums(): List<Album> {
        return albums
    }

    override fun getArtists(): List<Artist> {
        return artists
    }

    /**
     * Loads songs first, then albums and artists from the presenter. The flag is set before
     * SongsReadyEvent is posted, so a subscriber that checks getHasLoadedSongs while handling the
     * event already sees true.
     */
    override fun listSongs() {
        songs = presenter.findSongs(this)
        albums = presenter.getAlbums()
        artists = presenter.getArtists()
        hasLoadedSongs = true
        EventBus.getDefault().post(
            SongsReadyEvent()
        )
    }

    /**
     * If the service is not running, the playlist is stored and the service started;
     * musicPlayerServiceStarted then calls back here, and once isServiceStarted is true the else
     * branch plays the playlist.
     */
    override fun playPlaylist(playlist: Playlist) {
        if (!presenter.musicPlayerService.isServiceStarted) {
            initialPlaylist = playlist
            presenter.startMusicPlayerService(this)
        } else {
            presenter.musicPlayerService.playPlaylist(playlist)
        }
    }

    /**
     * runOnUiThread runs the block at once when already on the main thread and posts it otherwise,
     * so this may be called from any thread.
     */
    override fun loadState() {
        runOnUiThread {
            presenter.loadState()
        }
    }

    override fun changeProgressOnUI(progress: Int, duration: Int) {
        updateSeekBar(progress, duration)
        songDurationCurrentTextView.text = Utils.milliSecondsToTimer(progress.toLong())
    }

    /**
     * Shows the play icon and resets progress to 0 of 1; the duration of 1 keeps updateSeekBar's
     * division away from zero and puts the wave at 0.
     */
    override fun finishSongOnUI() {
        adjustMediaControlsOnUI(false)
        changeProgressOnUI(0, 1)
    }

    override fun adjustMediaControlsOnUI(isPlaying: Boolean) {
        if (isPlaying) {
            infoPlayPauseButton.setImageDrawable(resources.getDrawable(BUTTON_PAUSE_RES_ID))
            playPauseButton.setImageDrawable(resources.getDrawable(BUTTON_PAUSE_RES_ID))
        } else {
            infoPlayPauseButton.setImageDrawable(resources.getDrawable(BUTTON_PLAY_RES_ID))
            playPauseButton.setImageDrawable(resources.getDrawable(BUTTON_PLAY_RES_ID))
        }
    }

    /**
     * Sets the mini bar's maximum to the song duration and fills in the title and artist in both
     * the info bar and the player. It moves a hidden panel to COLLAPSED, clears the wave and
     * schedules its reload, loads the album art, and sets both time labels. It refreshes the
     * play/pause icons only when shouldAdjustMediaControlsOnUI is true, reading the state from
     * presenter.isPlaying.
     */
    override fun adjustCurrentSongOnUI(
        song: Song,
        progress: Int,
        shouldAdjustMediaControlsOnUI: Boolean
    ) {
        infoSeekBar.max = song.duration.toInt()
        currentSongTitleTextView.text = song.title
        currentArtistTextView.text = song.artist
        songTitleMainTextView.text = song.title
        songArtistMainTextView.text = song.artist

        if (slidingLayout.panelState == SlidingUpPanelLayout.PanelState.HIDDEN) {
            slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        }

        // Setting the same state raises no state-change callback, so an already expanded panel has
        // its container visibility set here directly.
        if (slidingLayout.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            infoContainer.visibility = View.GONE
            playerContainer.visibility = View.VISIBLE
        }

        updateSeekBar(progress, song.duration.toInt())
        // The wave stays empty until the delayed task loads the new song's data.
        audioWaveView.setRawData(ByteArray(0))

        // Load the new wave data after a short delay, dropping any pending update
        updateAudioWaveRunnable?.let { handler.removeCallbacks(it) }

        // Each call replaces the stored task after cancelling the earlier one, so only the most
        // recent song's wave is loaded.
        updateAudioWaveRunnable = AdjustCurrentSongTask(this, song)
        updateAudioWaveRunnable?.let {
            handler.postDelayed(
                it, UPDATE_AUDIO_WAVE_DELAY
            )
        }

        ImageFabric.fromUri(
            this,
            albumArtImageView,
            song.albumArt,
            R.drawable.cover
        )
        songDurationCurrentTextView.text = Utils.milliSecondsToTimer(progress.toLong())
        songDurationTotalTextView.text = Utils.milliSecondsToTimer(song.duration)
        if (shouldAdjustMediaControlsOnUI) {
            adjustMediaControlsOnUI(presenter.isPlaying())
        }
    }

    /**
     * getDB runs on the calling thread so db is set before the coroutine starts.
     * GlobalScope.launch with no dispatcher runs on Dispatchers.Default and is not cancelled by
     * the activity's lifecycle. The three methods below follow the same pattern.
     */
    override fun showAddSongToPlaylist(songId: Long) {
        db = getDB()
        GlobalScope.launch {
            loadPlaylistsWithSongCounts(songId)
        }
    }

    override fun addSongToUserPlaylist(userPlaylist: UserPlaylist, songId: Long) {
        db = getDB()
        GlobalScope.launch {
            saveSongToUserPlaylist(userPlaylist, songId)
        }
    }

    override fun removeSongFromPlaylist(playlistId: Int, songId: Long) {
        db = getDB()
        GlobalScope.launch {
            removeSongFromPlaylistData(playlistId, songId)
        }
    }

    override fun deletePlaylist(playlistId: Int) {
        db = getDB()
        GlobalScope.launch {
            deletePlaylistData(playlistId)
        }
    }

    /**
     * songs[position] throws IndexOutOfBoundsException when position is outside the list. Play
     * builds a Playlist from the whole list starting at position, and remove uses the playlistId
     * passed in, not a value from the song.
     */
    override fun showSongBottomSheetMenu(songs: List<Song>, position: Int, playlistId: Int, isPlaylist: Boolean) {
        val bottomSheetMenu = SongBottomSheetMenu(songs[position], object : SongBottomSheetMenu.SongBottomSheetMenuListener {
                override fun onPlayClicked(song: Song) {
                    this@MainActivity.playPlaylist(Playlist(songs, position))
                }

                override fun onAddToPlaylistClicked(song: Song) {
                    this@MainActivity.showAddSongToPlaylist(song.id)
                }

                override fun onRemoveFromPlaylistClicked(song: Song) {
                    this@MainActivity.removeSongFromPlaylist(playlistId, song.id)
                }
            }, isPlaylist
        )
        bottomSheetMenu.show(supportFragmentManager, bottomSheetMenu.tag)
    }

    /**
     * The AddedSongToPlaylistEvent is posted right after the save coroutine is launched, not after
     * it completes.
     */
    override fun showUserPlaylistsBottomSheetMenu(playlists: List<UserPlaylist>, songId: Long) {
        val bottomSheetMenu = UserPlaylistsBottomSheetMenu(playlists,
            object : UserPlaylistsBottomSheetMenu.UserPlaylistsBottomSheetMenuListener {
                override fun onPlaylistClicked(userPlaylist: UserPlaylist) {
                    this@MainActivity.addSongToUserPlaylist(userPlaylist, songId)
                    EventBus.getDefault().post(
                        AddedSongToPlaylistEvent(
                            userPlaylist.id, songId
                        )
                    )
                }
            })
        bottomSheetMenu.show(supportFragmentManager, bottomSheetMenu.tag)
    }

    override fun showUserPlaylistOptionsBottomSheetMenu(userPlaylist: UserPlaylist) {
        val bottomSheetMenu = UserPlaylistOptionsBottomSheetMenu(userPlaylist,
            object : UserPlaylistOptionsBottomSheetMenu.UserPlaylistOptionsBottomSheetMenuListener {
                override fun onDeleteClicked(playlistId: Int) {
                    this@MainActivity.deletePlaylist(playlistId)
                }
            })
        bottomSheetMenu.show(supportFragmentManager, bottomSheetMenu.tag)
    }

    /**
     * Creates the database on first use after each onStop; the check and assignment run on the
     * calling thread, and db is non-null at the return.
     */
    override fun getDB(): AppDatabase {
        if(db == null) {
            db = AppDatabase(this)
        }
        return db!!
    }

    override fun getConfig(): Config {
        return config
    }

    override fun onPlayStateChanged(isPlaying: Boolean) {
        adjustMediaControlsOnUI(isPlaying)
    }

    /**
     * A newly started song is always shown from progress 0.
     */
    override fun songStarted(song: Song) {
        adjustCurrentSongOnUI(song, 0)
    }

    override fun songFinished() {
        finishSongOnUI()
    }

    override fun progressChanged(progress: Int, duration: Int) {
        changeProgressOnUI(progress, duration)
    }

    /**
     * Does nothing when no playlist was stored by playPlaylist.
     */
    override fun musicPlayerServiceStarted() {
        initialPlaylist?.let { playPlaylist(it) }
    }

    /**
     * The wave takes an integer percentage. For example, progress 45000 of duration 180000 gives
     * 45000 * 100 / 180000 = 25. A zero duration skips the wave update, avoiding division by zero,
     * and the wave is also skipped while the user is dragging it.
     */
    private fun updateSeekBar(progress: Int, duration: Int) {
        infoSeekBar.progress = progress
        if (!isAudioWaveViewTracking && duration != 0) {
            audioWaveView.progress = progress * 100 / duration
        }
    }

    /**
     * A first press sets the flag and schedules its reset after 250 ms. It then collapses an
     * expanded or dragging panel and stops there; otherwise the default back handling runs. A
     * second press within 250 ms finishes the activity whatever the panel or back stack state.
     */
    override fun onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            finish()
            return
        }
        doubleBackToExitPressedOnce = true
        handler.postDelayed(doubleBackRunnable, DOUBLE_BACK_DELAY)

        if (slidingLayout.panelState == SlidingUpPanelLayout.PanelState.EXPANDED || slidingLayout.panelState == SlidingUpPanelLayout.PanelState.DRAGGING) {
            slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
            return
        }
        super.onBackPressed()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Paired with presenter.onStop in onStop.
     */
    override fun onStart() {
        super.onStart()
        presenter.onStart(this)
    }

    /**
     * Runs on every return to the foreground, so the presenter reloads its state each time.
     */
    override fun onResume() {
        super.onResume()
        loadState()
    }

    /**
     * Releases the database reference and AppDatabase so the next getDB after a restart creates a
     * new one, and drops any pending wave load and back-press reset.
     */
    override fun onStop() {
        super.onStop()
        presenter.onStop(this)
        db = null
        AppDatabase.destroy()
        handler.removeCallbacks(updateAudioWaveRunnable)
        handler.removeCallbacks(doubleBackRunnable)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
