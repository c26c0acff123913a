/*
 * Feeds NotifyService a data-only push message and checks that the notification it posts, read
 * back as id 0 from the shadow NotificationManager, is on the Music channel and opens
 * SplashActivity through its content intent.
 */
package com.peldevia.musicplayer.service

import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotifyServiceTest {
    @Test
    fun pushMessageShowsANotificationThatOpensTheApp() {
        val service = Robolectric.buildService(NotifyService::class.java).create().get()
        // onMessageReceived is called directly on the created service, with one data pair and no
        // notification part.
        service.onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").addData("k", "v").build())

        val app = RuntimeEnvironment.getApplication()
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(0)
        assertEquals("Music", notification.channelId)
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals("com.peldevia.musicplayer.views.activitys.SplashActivity", open.component?.className)
    }
}
