/*
 * Round-trips values of each supported type through SharedPrefs.putPreference and getPreference.
 * It also checks that a missing key gives back the default, and so does a value of a type the
 * helper does not store.
 */
package app.prefs

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SharedPrefsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun givesBackEachTypeItStores() {
        // 1 shl 40 = 1099511627776 lies beyond the Int range, so this value only survives if it is
        // stored as a Long.
        val values = mapOf("s" to "bg03", "i" to 5, "b" to true, "l" to (1L shl 40), "f" to 0.5f, "d" to 2.25)
        values.forEach { (key, value) -> SharedPrefs.putPreference(context, key, value) }
        values.forEach { (key, value) ->
            val default: Any = when (value) { is String -> ""; is Int -> 0; is Boolean -> false; is Long -> 0L; is Float -> 0f; else -> 0.0 }
            assertEquals(value, SharedPrefs.getPreference(context, key, default))
        }
    }

    @Test
    fun missingKeysAndOtherTypesGiveTheDefault() {
        assertEquals(3, SharedPrefs.getPreference(context, "absent", 3))
        // A List is not among the stored types, so reading the key gives back the default
        // listOf(2).
        SharedPrefs.putPreference(context, "list", listOf(1))
        assertEquals(listOf(2), SharedPrefs.getPreference(context, "list", listOf(2)))
    }
}
