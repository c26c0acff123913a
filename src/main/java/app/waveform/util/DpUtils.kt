/*
 * Converts dp to pixels using the context's display metrics.
 */
package app.waveform.util

import android.content.Context
import android.util.TypedValue

/**
 * A null context throws NullPointerException.
 */
fun dpToPx(context: Context?, dp: Int): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context!!.resources.displayMetrics)
}
