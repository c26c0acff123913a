/*
 * Holds three app-wide LiveData values, each starting from a fixed default, and reads and writes
 * the default SharedPreferences. It picks the typed getter or setter from the runtime type of the
 * value passed in. A Double is stored as its raw long bits, so reading it back needs a Double
 * default, which selects the matching long-to-double conversion.
 */
package app.prefs

import android.content.Context
import android.graphics.Color
import android.preference.PreferenceManager
import androidx.lifecycle.MutableLiveData
import java.lang.ref.WeakReference
import media.best.audio.music.sound.musicplayer.R

/**
 * The live background, text colour and flag settings, and typed access to the default shared
 * preferences.
 */
object SharedPrefs {
    /**
     * Starts as a drawable resource id and a colour int, which observers receive until something
     * posts a new value.
     */
    val defaultBackground = MutableLiveData<Int>(R.drawable.bg01)
    val defaultColor = MutableLiveData<Int>(Color.YELLOW)

    val defaultFlag = MutableLiveData<Boolean>(false)

    /**
     * The result has the same type as defaultValue. Unsupported types return defaultValue without
     * reading. If the stored value has a different type, the getter throws ClassCastException,
     * which is caught: a stored Int 3 read with default "x" returns "x".
     */
    fun getPreference(context: Context, key: String, defaultValue: Any): Any? {
        val weakReference: WeakReference<Context> = WeakReference(context)
        if (weakReference.get() != null) {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(weakReference.get())
            try {
                when (defaultValue) {
                    is String -> return sharedPreferences.getString(key, defaultValue)
                    is Int -> return sharedPreferences.getInt(key, defaultValue)
                    is Boolean -> return sharedPreferences.getBoolean(key, defaultValue)
                    is Long -> return sharedPreferences.getLong(key, defaultValue)
                    is Float -> return sharedPreferences.getFloat(key, defaultValue)
                    is Double -> return java.lang.Double.longBitsToDouble(
                        sharedPreferences.getLong(
                            key,
                            defaultValue.toBits()
                        )
                    )
                    else -> {
                        return defaultValue
                    }
                }
            } catch (e: Exception) {
                return defaultValue
            }
        }
        return defaultValue
    }

    /**
     * Values of any type not listed are not written, but an empty edit is still applied.
     */
    fun putPreference(context: Context, key: String, value: Any) {
        val weakReference = WeakReference<Context>(context)
        if (weakReference.get() != null) {
            val edit = PreferenceManager.getDefaultSharedPreferences(weakReference.get()).edit()
            if (value is Int) {
                edit.putInt(key, value)
            } else if (value is String) {
                edit.putString(key, value)
            } else if (value is Boolean) {
                edit.putBoolean(key, value)
            } else if (value is Long) {
                edit.putLong(key, value)
            } else if (value is Float) {
                edit.putFloat(key, value)
            } else if (value is Double) {
                edit.putLong(key, java.lang.Double.doubleToRawLongBits(value))
            }
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background, without reporting failure.
            edit.apply()
        }
    }
}
