package start

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import com.peldevia.musicplayer.service.MusicService
import mediastore.MediaStoreProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.time.Duration

/** The device's part under Robolectric: its media store, its service host and a user's answers. */
object Device {
    val app get() = RuntimeEnvironment.getApplication()

    /** The media store over a folder of audio files, as the device has it. */
    fun registerMediaStore(folder: String = System.getProperty("media", "stubs/media")) {
        // Set only around the setup, so the provider finds it while it is created and later tests
        // don't see it.
        System.setProperty("mediastore.folder", folder)
        // "media" is MediaStore's authority, so the app's MediaStore queries reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        System.clearProperty("mediastore.folder")
    }

    private var hosted: ServiceController<MusicService>? = null

    /** Creates MusicService when the app binds it, as the system would. */
    fun hostMusicService(): MusicService {
        val controller = Robolectric.buildService(MusicService::class.java).create().also { hosted = it }
        // Binding to MusicService then yields this already created service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MusicService::class.java), controller.get().onBind(Intent()))
        return controller.get()
    }

    /** Destroys the hosted service, so that its player stops as the test ends. */
    fun stopMusicService() {
        hosted?.destroy()
        hosted = null
    }

    /** Answers the activity's last permission request as a user tapping Allow, or Deny; from Android 13 the legacy storage read permission is denied whatever the answer. */
    private var answered: Any? = null

    fun answerPermissions(activity: Activity, allow: Boolean): Boolean {
        // Returns false when the activity has asked for nothing.
        val request = shadowOf(activity).lastRequestedPermission ?: return false
        // Each request object is answered once; false tells the caller that nothing new was
        // answered.
        if (request === answered) return false
        answered = request
        val granted = request.requestedPermissions.filter { allow && !(it == Manifest.permission.READ_EXTERNAL_STORAGE && Build.VERSION.SDK_INT >= 33) }
        shadowOf(app).grantPermissions(*granted.toTypedArray())
        // Each permission's result follows whether it was granted, so a partial grant is reported
        // as such.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { if (request.requestedPermissions[it] in granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED })
        return true
    }

    /** Lets the main looper run for the given app time; player and database threads get a moment too. */
    fun run(millis: Long, step: Long = 50) {
        // Only whole steps run: run(120) with step 50 runs 100 ms, and anything under one step
        // runs nothing.
        repeat((millis / step).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            // Real background threads aren't advanced by idleFor, so they get a short real pause
            // each step.
            Thread.sleep(2)
        }
    }
}
