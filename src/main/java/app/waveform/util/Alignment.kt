/*
 * Three alignment choices for the waveform package: TOP, CENTER, BOTTOM.
 */
package app.waveform.util

enum class Alignment {
    TOP, CENTER, BOTTOM
}
