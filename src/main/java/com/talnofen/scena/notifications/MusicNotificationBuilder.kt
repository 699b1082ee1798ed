/*
 * Builds and maintains the foreground media notification for the music player service, with
 * cancel, previous, play/pause and next buttons that send intents back to the service. The
 * isDisplayingPlayerNotification flag decides the path: displayNotification rebuilds the whole
 * builder and calls startForeground, while updateOrDisplay, once the notification is showing,
 * edits the kept builder and re-posts it through NotificationManagerCompat.
 * createNotificationChannel must run before the first notification on Android O and later, because
 * the builder posts to CHANNEL_ID. cancelPlayerNotification removes the notification and clears
 * the flag, so the next updateOrDisplay starts over with a full display.
 */
package com.talnofen.scena.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.media.session.PlaybackStateCompat

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.media.session.MediaButtonReceiver

import com.talnofen.scena.R
import com.talnofen.scena.activities.MainActivity
import com.talnofen.scena.helpers.Utils
import com.talnofen.scena.services.MusicPlayerService

class MusicNotificationBuilder(private val musicPlayerService: MusicPlayerService) {

    /**
     * NOTIFICATION_ID is shared by startForeground, notify and cancel, so all three act on the
     * same single notification.
     */
    companion object {
        const val REQUEST_PLAY_PAUSE = 8001;
        const val REQUEST_PREVIOUS = 8002;
        const val REQUEST_NEXT = 8003;
        const val REQUEST_CANCEL = 8004;

        const val NOTIFICATION_ID = 9900;
        const val CHANNEL_ID = "7281";
    }

    /**
     * Null until displayNotification first runs; the update and adjust methods reuse this same
     * instance afterwards.
     */
    private var notificationBuilder: NotificationCompat.Builder? = null;
    /**
     * Set to true by both helpers and back to false only by cancelPlayerNotification.
     */
    private var isDisplayingPlayerNotification: Boolean = false;

    /**
     * Skips the rebuild when the notification is already up, so repeated calls do not re-run
     * startForeground.
     */
    fun displayNotificationIfNeeded() {
        if (isDisplayingPlayerNotification) return;
        displayNotification();
    }

    fun displayNotification() {
        // Adjust main notification information based on the current song
        adjustNotificationSongInformation();

        // Create service actions
        val playPauseIntent = Intent(musicPlayerService.applicationContext, MusicPlayerService::class.java);
        // Each intent targets MusicPlayerService with its own action, which the service reads to
        // decide what the button does.
        playPauseIntent.action = MusicPlayerService.ACTION_PLAY_PAUSE;
        val previousIntent = Intent(musicPlayerService.applicationContext, MusicPlayerService::class.java);
        previousIntent.action = MusicPlayerService.ACTION_PREVIOUS;
        val nextIntent = Intent(musicPlayerService.applicationContext, MusicPlayerService::class.java);
        nextIntent.action = MusicPlayerService.ACTION_NEXT;
        val cancelIntent = Intent(musicPlayerService.applicationContext, MusicPlayerService::class.java);
        cancelIntent.action = MusicPlayerService.ACTION_CANCEL;

        // Create pending intent actions for service actions
        val playPausePendingIntent =
            PendingIntent.getService(
                musicPlayerService.applicationContext,
                REQUEST_PLAY_PAUSE,
                playPauseIntent,
                0
            );
        // Each PendingIntent gets its own request code and its own action, so the four do not
        // match one another.
        val previousPendingIntent =
            PendingIntent.getService(
                musicPlayerService.applicationContext,
                REQUEST_PREVIOUS,
                previousIntent,
                0
            );
        val nextPendingIntent = PendingIntent.getService(
            musicPlayerService.applicationContext,
            REQUEST_NEXT,
            nextIntent,
            0
        );
        val cancelPendingIntent = PendingIntent.getService(
            musicPlayerService.applicationContext,
            REQUEST_CANCEL,
            cancelIntent,
            0
        );

        // Create intent for opening activity on click
        val notificationIntent = Intent(musicPlayerService.applicationContext, MainActivity::class.java);
        // ACTION_MAIN with the launcher category makes the tap open MainActivity the same way as
        // launching from the home screen.
        notificationIntent.action = Intent.ACTION_MAIN;
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Create Pending Intent based on the activity requirements
        val pendingContentIntent = PendingIntent.getActivity(
            musicPlayerService.applicationContext, 0,
            notificationIntent, 0
        );

        // A fresh builder replaces any earlier one, so earlier setOngoing changes and icon edits
        // are dropped and ongoing is reset to true.
        notificationBuilder = NotificationCompat.Builder(musicPlayerService, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(musicPlayerService.currentSong.title)
            .setContentText(musicPlayerService.currentSong.artist)
            .setLargeIcon(
                Utils.getBitmapFromUri(
                    musicPlayerService,
                    musicPlayerService.currentSong.albumArt
                )
            )
            .setOngoing(true)
            .setContentIntent(pendingContentIntent)
            .setDeleteIntent(
                MediaButtonReceiver.buildMediaButtonPendingIntent(
                    musicPlayerService,
                    PlaybackStateCompat.ACTION_STOP
                )
            )
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setStyle(
                androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(
                    0,
                    1,
                    2
                )
            )
            .setShowWhen(true)
            .setSound(null)
            .addAction(
                R.drawable.ic_action_cancel,
                "ACTION_CANCEL",
                cancelPendingIntent
            ).addAction(
                R.drawable.ic_action_prev,
                "ACTION_PREVIOUS",
                previousPendingIntent
            ).addAction(
                R.drawable.ic_action_play,
                "ACTION_PLAY_PAUSE",
                playPausePendingIntent
            ).addAction(
                R.drawable.ic_action_next,
                "ACTION_NEXT",
                nextPendingIntent
            );

        // Display notification
        displayNotificationHelper();
    }

    /**
     * Cheap path when showing: only the title, artist, art and play/pause icon change and the
     * notification is re-posted; otherwise it falls back to a full displayNotification.
     */
    fun updateOrDisplay() {
        if (isDisplayingPlayerNotification) {
            // Adjust main notification information based on the current song
            adjustNotificationSongInformation();

            // Adjust main notification media controls based on the current state of the player
            adjustNotificationMediaControls();

            // Update player notification
            updateNotification();
        } else
            displayNotification();
    }

    /**
     * Only changes the builder; the new value shows up on the next display or update, and is lost
     * if displayNotification rebuilds the builder first.
     */
    fun setOngoing(ongoing: Boolean) {
        if (notificationBuilder != null)
            notificationBuilder?.setOngoing(ongoing);
    }

    private fun displayNotificationHelper() {
        // Building here requires notificationBuilder to be set, which displayNotification does
        // just before calling this.
        musicPlayerService.startForeground(
            NOTIFICATION_ID,
            notificationBuilder!!.build()
        )
        isDisplayingPlayerNotification = true;
    }

    private fun updateNotificationHelper() {
        // Re-posting under the same NOTIFICATION_ID replaces the foreground notification in place,
        // without calling startForeground again.
        val notificationManager = NotificationManagerCompat.from(musicPlayerService);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder!!.build());
        isDisplayingPlayerNotification = true;
    }

    /**
     * Uses safe calls, so before the first build this does nothing.
     */
    private fun adjustNotificationSongInformation() {
        notificationBuilder?.setContentTitle(musicPlayerService.currentSong.title);
        notificationBuilder?.setContentText(musicPlayerService.currentSong.artist);
        notificationBuilder?.setLargeIcon(
            Utils.getBitmapFromUri(
                musicPlayerService,
                musicPlayerService.currentSong.albumArt
            )
        );
    }

    /**
     * Finds the play/pause button by its title string, which must stay equal to the title given to
     * addAction in displayNotification. Example: while mediaPlayer.isPlaying is true the button
     * gets ic_action_pause, otherwise ic_action_play. Any exception thrown here is swallowed and
     * the icon stays as it was.
     */
    private fun adjustNotificationMediaControls() {
        try {
            if (notificationBuilder != null) {
                val actions: java.util.ArrayList<NotificationCompat.Action> =
                    notificationBuilder!!.mActions;

                for (action in actions) {
                    when (action.title) {
                        "ACTION_PLAY_PAUSE" -> action.icon =
                            if (musicPlayerService.mediaPlayer.isPlaying)
                                R.drawable.ic_action_pause else R.drawable.ic_action_play
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }

    private fun updateNotification() {
        updateNotificationHelper();
    }

    fun createNotificationChannel() {
        // Notification channels exist only from Android O, so older versions skip this and the
        // builder's CHANNEL_ID is unused there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = musicPlayerService.getString(R.string.channel_name);
            val description = musicPlayerService.getString(R.string.channel_description);
            val importance = NotificationManager.IMPORTANCE_DEFAULT;
            val channel = NotificationChannel(CHANNEL_ID, name, importance);

            channel.description = description;
            // Sound is cleared on both the channel and the builder, since from O the channel
            // setting is the one that applies.
            channel.setSound(null, null);

            val notificationManager =
                musicPlayerService.getSystemService(
                    Context.NOTIFICATION_SERVICE
                ) as NotificationManager;
            // Calling this again with the same CHANNEL_ID does not create a second channel.
            notificationManager.createNotificationChannel(channel);
        }
    }

    fun cancelPlayerNotification() {
        val mNotificationManager =
            musicPlayerService.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager;
        mNotificationManager.cancel(NOTIFICATION_ID);
        // Passing true also removes the notification tied to the foreground state; clearing the
        // flag makes the next updateOrDisplay go through displayNotification.
        musicPlayerService.stopForeground(true);
        isDisplayingPlayerNotification = false;
    }
}
