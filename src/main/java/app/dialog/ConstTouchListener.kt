/*
 * Touch listener whose answer depends only on mode: 0 returns false, so the view handles the
 * touch; 1 consumes the touch; any other mode throws on the first touch.
 */
package app.dialog

import android.view.MotionEvent
import android.view.View

class ConstTouchListener(val mode: Int) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return when (mode) {
            0 -> false
            1 -> true
            else -> throw NullPointerException()
        }
    }

    companion object {
        val PASS_THROUGH: ConstTouchListener = ConstTouchListener(0)
        val CONSUME: ConstTouchListener = ConstTouchListener(1)
    }
}
