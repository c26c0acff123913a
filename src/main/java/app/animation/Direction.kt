/*
 * Y-axis spin sense for FlipAnimation; LEFT negates the turn angle.
 */
package app.animation

enum class Direction {
    RIGHT, LEFT
}
