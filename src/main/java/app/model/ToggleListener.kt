/*
 * Callback contract notified with the new checked state after a toggle.
 */
package app.model

interface ToggleListener {
    fun onToggled(isChecked: Boolean)
}
