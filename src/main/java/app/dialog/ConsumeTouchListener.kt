/*
 * Touch listener that always returns true, so the view it is set on never gets its own touch
 * handling.
 */
package app.dialog

import android.view.MotionEvent
import android.view.View

class ConsumeTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }

    companion object {
        val CONSUME_ALL = ConsumeTouchListener()
    }
}
