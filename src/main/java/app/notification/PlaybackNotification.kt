/*
 * Builds and posts the service's foreground media notification for the current song. notify picks
 * the play/pause icon and PendingIntent from the status and rebuilds the previous, next and
 * open-app intents. On Android O and later it also makes sure the low-importance channel exists,
 * then launches a coroutine. On the IO dispatcher that coroutine reads embedded artwork from the
 * playing song's URI, falling back to the launcher icon. It then switches to the main thread to
 * build a MediaStyle notification and passes it to startForeground.
 */
package app.notification

import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.peldevia.musicplayer.service.MusicService
import com.peldevia.musicplayer.views.activitys.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.best.audio.music.sound.musicplayer.R

class PlaybackNotification(private val service: MusicService) {


    private lateinit var actionPrevious: PendingIntent
    private lateinit var actionNext: PendingIntent
    /**
     * Stays null, and playPauseIcon stays 0, until notify is called with "PLAYING" or "PAUSE"; any
     * other status keeps the values from the previous call.
     */
    private var playPauseIntent: PendingIntent? = null
    private var playPauseIcon = 0
    fun notify(status: String) {
        when (status) {
            "PLAYING" -> {
                playPauseIcon = R.drawable.round_pause_white_36
                val playIntent = Intent(service, MusicService::class.java)
                playIntent.action = "action_play"
                // Each service action gets its own request code (1 to 4) and action string, so the
                // PendingIntents stay separate rather than replacing one another.
                playPauseIntent = PendingIntent.getService(service, 1, playIntent, PendingIntent.FLAG_IMMUTABLE)
            }
            "PAUSE" -> {
                playPauseIcon = R.drawable.round_play_arrow_white_36
                val pauseIntent = Intent(service, MusicService::class.java)
                pauseIntent.action = "action_pause"
                playPauseIntent = PendingIntent.getService(service, 2, pauseIntent, PendingIntent.FLAG_IMMUTABLE)
            }
        }
        val playbackPrevious = Intent(service, MusicService::class.java)
        playbackPrevious.action = "action_previous"
        // Previous and next intents are rebuilt on every call, whatever the status.
        actionPrevious = PendingIntent.getService(service, 3, playbackPrevious, PendingIntent.FLAG_IMMUTABLE)

        val playbackNext = Intent(service, MusicService::class.java)
        playbackNext.action = "action_next"
        actionNext = PendingIntent.getService(service, 4, playbackNext, PendingIntent.FLAG_IMMUTABLE)

        val activityIntent = Intent(service, MainActivity::class.java)
        activityIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // Opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so an existing instance is brought
        // forward with the activities above it cleared.
        val contentIntent = PendingIntent.getActivity(service, 0, activityIntent, PendingIntent.FLAG_IMMUTABLE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = android.app.NotificationManager.IMPORTANCE_LOW
            // Channel id "Music" must match the id given to NotificationCompat.Builder below;
            // creating a channel with an existing id again does not add a second one.
            val mChannel = NotificationChannel("Music", "music", importance)
            mChannel.description = "play music"
            val notificationManager = service.getSystemService(android.app.NotificationManager::class.java)
            notificationManager?.createNotificationChannel(mChannel)
        }
        // Artwork reading runs off the main thread; only building and posting the notification
        // returns to Main.
        GlobalScope.launch(Dispatchers.IO) {
            var art: Bitmap? = null

            val mmr: MediaMetadataRetriever = MediaMetadataRetriever()
            try {
                // A null URI or an unreadable source throws into the empty catch, so art stays
                // null and the launcher icon is used.
                mmr.setDataSource(service, service.playingSongLive.value?.uri)
                val bytes = mmr.embeddedPicture
                if (null != bytes) {
                    // Oversized artwork is skipped; otherwise it is scaled to fit 300x300
                    art = if (bytes.size > 150_000) null else {
                        val largeBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                        val aspectRatio = largeBitmap.getWidth().toFloat() / largeBitmap.getHeight()
                        var width = 300
                        var height = 300
                        // Keeps the aspect ratio inside a 300 box: a 600x400 image (ratio 1.5)
                        // becomes 300x200, a 400x800 one (ratio 0.5) becomes 150x300, and a square
                        // one stays 300x300 through the else branch.
                        if (aspectRatio > 1) {
                            height = (width / aspectRatio).toInt()
                        } else {
                            width = (height * aspectRatio).toInt()
                        }
                        Bitmap.createScaledBitmap(largeBitmap, width, height, true)
                    }
                }
            } catch (e: Exception) {
            } finally {
                // Released on every path, including after an exception.
                mmr.release()
            }

            if (art == null) {
                art = BitmapFactory.decodeResource(service.resources,
                        R.mipmap.ic_launcher)
            }
            withContext(Dispatchers.Main) {
                val songPlaying = service.playingSongLive.value

                // Create a NotificationCompat.Builder object.
                val builder = NotificationCompat.Builder(service, "Music")
                // PRIORITY_LOW matches the IMPORTANCE_LOW channel on versions before O, which have
                // no channels.
                builder.setPriority(NotificationCompat.PRIORITY_LOW)

                builder.setContentIntent(contentIntent)
                builder.setSmallIcon(R.mipmap.ic_launcher)
                builder.setContentTitle(songPlaying?.title.toString())
                builder
                        .addAction(
                                R.drawable.round_skip_previous_white_36,
                                "Previous",
                                actionPrevious)
                // The middle action keeps the label "Pause" in both states; only its icon and
                // intent change.
                builder
                        .addAction(
                                playPauseIcon,
                                "Pause",
                                playPauseIntent)
                builder.addAction(
                        R.drawable.round_skip_next_white_36,
                        "Next",
                        actionNext)
                builder.setContentText(songPlaying?.artistName.toString())
                // Set the visibility to public, so the notification is shown in the lock screen
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                // The compact view shows actions 0, 1 and 2 in the order they were added:
                // previous, play/pause, next.
                builder
                        .setStyle(androidx.media.app.NotificationCompat.MediaStyle()
                                .setShowActionsInCompactView(0, 1, 2))
                builder.setLargeIcon(art)
                builder.color = ContextCompat.getColor(service, R.color.colorAccent)
                // Posting under the same id 668 on each call replaces the earlier notification
                // instead of adding another.
                val notification = builder.build()
                // Issue the notification.
                service.startForeground(668, notification)
            }
        }
    }

}
