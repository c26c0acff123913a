/*
 * Drives the app one screen at a time under Robolectric, with the media store and MusicService set
 * up as on a device. For each launched activity it lets time pass in 100 ms steps, answers
 * permission requests, and watches for the next started activity of the app's own package. Each
 * screen, each pager tab and any showing dialog goes through show(), which prints its visible
 * texts and writes a numbered PNG. The walk stops when a screen starts no further activity of the
 * package.
 */
package start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Starts the app as the home screen would and follows the screens it opens, printing each
 * screen's visible texts and saving a screenshot under target/screens. Settings (-D): media=<folder
 * of audio files> (default stubs/media), permission=deny to refuse storage access.
 * Run: mvn -B -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi", shadows = [DeviceEqualizer::class, DeviceBassBoost::class])
class Launcher {
    /**
     * Screenshots are written here; mkdirs creates the folder on the first run.
     */
    private val out = File("target/screens").apply { mkdirs() }
    /**
     * Counts screens across the whole walk, numbering both the printed headers and the file names.
     */
    private var shots = 0

    @Test
    fun start() {
        Device.registerMediaStore()
        Device.hostMusicService()
        // Any value other than "deny" counts as allowing.
        val allow = System.getProperty("permission", "allow") != "deny"
        var intent: Intent? = Device.app.packageManager.getLaunchIntentForPackage(Device.app.packageName)
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            // Cleared so that the walk stops unless this screen starts another activity.
            intent = null
            // Up to 100 rounds of 100 ms. Answering a permission request starts the next round. A
            // screen that finishes is left only after round 30, so its start-up work gets about 3
            // s.
            for (step in 0 until 100) {
                Device.run(100)
                if (Device.answerPermissions(activity, allow)) continue
                // Drains the started-activity queue and keeps the first intent for this package.
                // Intents for other packages are dropped.
                intent = generateSequence { shadowOf(Device.app).nextStartedActivity }
                    .firstOrNull { it.component?.packageName == Device.app.packageName }
                if (intent != null || step > 30 && activity.isFinishing) break
            }
            show(activity.title.toString().ifEmpty { type.simpleName }, activity.window.decorView)
            // A screen with tabs: swipe through them as a user would, a screenshot of each
            pager(activity.window.decorView)?.let { pager ->
                for (page in 1 until pager.adapter!!.count) {
                    // Steps one page forward each time, wrapping with %. count − 1 steps visit
                    // every page except the one first shown.
                    pager.setCurrentItem((pager.currentItem + 1) % pager.adapter!!.count, false)
                    Device.run(1000)
                    show("${type.simpleName} ${pager.adapter!!.getPageTitle(pager.currentItem)}", activity.window.decorView)
                }
            }
            (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing }?.let { show("${type.simpleName} dialog", it.window!!.decorView) }
        }
    }

    private fun show(name: String, root: View) {
        println("== screen ${++shots}: $name")
        texts(root, root).forEach { println("  $it") }
        // Each size is at least 1, since a bitmap can't be created with a zero width or height.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Runs of non-word characters become "_", so screen 3 "Main dialog" is saved as
        // 03-Main_dialog.png.
        val file = File(out, "%02d-%s.png".format(shots, name.replace(Regex("\\W+"), "_")))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  screenshot: $file")
    }

    /**
     * Depth-first search that returns the first ViewPager found.
     */
    private fun pager(view: View): ViewPager? = view as? ViewPager
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { pager(group.getChildAt(it)) } }

    // The texts of the views that are shown and lie within the screen
    private fun texts(view: View, root: View): List<String> {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        return when {
            // Drops hidden views and views whose window bounds lie wholly outside the root. The
            // same check applies to groups, which prunes their children as well.
            !view.isShown || at[0] >= root.width || at[1] >= root.height || at[0] + view.width <= 0 || at[1] + view.height <= 0 -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it), root) }
            else -> emptyList()
        }
    }
}
