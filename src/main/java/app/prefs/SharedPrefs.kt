package app.prefs

import android.content.Context
import android.preference.PreferenceManager
import androidx.lifecycle.MutableLiveData
import java.lang.ref.WeakReference
import media.best.audio.music.sound.musicplayer.R

/**
 * Single-letter helpers are used as given; the init block runs between the declarations of
 * defaultColor and defaultFlag, so it executes in that position.
 */
object SharedPrefs {
    val defaultBackground = MutableLiveData<Int>(R.drawable.bg01)
    val defaultColor = MutableLiveData<Int>(-256)

    init {
        MutableLiveData<Any>(5)
    }

    val defaultFlag = MutableLiveData<Boolean>(false)

    /**
     * Picks the getter from the runtime type of defaultValue. Types other than String, Int,
     * Boolean, Long, Float or Double, and any exception during the read, return defaultValue
     * unchanged.
     */
    fun getPreference(context: Context, key: String, defaultValue: Any): Any? {
        val weakReference: WeakReference<Context> = WeakReference(context)
        if (weakReference.get() != null) {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(weakReference.get())
            try {
                when (defaultValue) {
                    is String -> return sharedPreferences.getString(key, defaultValue.toString())
                    is Int -> return sharedPreferences.getInt(key, (defaultValue as Int?)!!.toInt())
                    is Boolean -> return sharedPreferences.getBoolean(key, (defaultValue as Boolean?)!!)
                    is Long -> return sharedPreferences.getLong(key, (defaultValue as Long?)!!.toLong())
                    is Float -> return sharedPreferences.getFloat(key, (defaultValue as Float?)!!.toFloat())
                    is Double -> return java.lang.Double.longBitsToDouble(
                        sharedPreferences.getLong(
                            key,
                            (defaultValue as Double?)!!.toDouble().toBits()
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
     * Values of other types are ignored, yet apply() still runs with nothing in the editor.
     */
    fun putPreference(context: Context, key: String, value: Any) {
        val weakReference = WeakReference<Context>(context)
        if (weakReference.get() != null) {
            val edit = PreferenceManager.getDefaultSharedPreferences(weakReference.get()).edit()
            if (value is Int) {
                edit.putInt(key, (value as Int?)!!.toInt())
            } else if (value is String) {
                edit.putString(key, value.toString())
            } else if (value is Boolean) {
                edit.putBoolean(key, (value as Boolean?)!!)
            } else if (value is Long) {
                edit.putLong(key, (value as Long?)!!.toLong())
            } else if (value is Float) {
                edit.putFloat(key, (value as Float?)!!.toFloat())
            } else if (value is Double) {
                // Paired with longBitsToDouble in getPreference; storing a Double any other way
                // would break that read.
                edit.putLong(key, java.lang.Double.doubleToRawLongBits((value as Double?)!!.toDouble()))
            }
            // apply() writes in the background, so a read straight after may race with the disk
            // write but sees the in-memory value.
            edit.apply()
        }
    }
}
