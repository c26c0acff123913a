/*
 * A Firebase messaging service that answers any message carrying a data payload by posting one
 * fixed-text notification that opens SplashActivity when tapped. Messages with an empty data map
 * are ignored.
 */
package com.peldevia.musicplayer.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.peldevia.musicplayer.views.activitys.SplashActivity

import media.best.audio.music.sound.musicplayer.R

class NotifyService : FirebaseMessagingService() {
    private val CHANNEL_ID = "Music"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        if (remoteMessage.data.isNotEmpty()) {
            val intent = Intent(this, SplashActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // FLAG_ONE_SHOT lets the intent fire once, and FLAG_IMMUTABLE is required for
            // PendingIntents on newer Android versions.
            val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText("\uD83D\uDC4D It's great to listen to your songs with music player ❤❤")
                .setAutoCancel(true)
                .setStyle(NotificationCompat.BigTextStyle().bigText("\uD83D\uDC4D It's great to listen to your songs with music player ❤❤"))
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Notification channels exist only from Android O onward; creating a channel that
            // already exists does no harm.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(CHANNEL_ID, "music", NotificationManager.IMPORTANCE_LOW)
                notificationManager.createNotificationChannel(channel)
            }

            // A fixed id of 0 means each new message replaces the previous notification rather
            // than stacking.
            val notificationId = 0
            notificationManager.notify(notificationId, notificationBuilder.build())
        }
    }
}
