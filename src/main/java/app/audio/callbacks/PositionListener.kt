/*
 * Callback contract that receives an integer position each time the position changes.
 */
package app.audio.callbacks

interface PositionListener {
    fun onPositionChanged(position: Int)
}
