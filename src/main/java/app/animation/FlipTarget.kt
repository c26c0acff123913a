/*
 * Value held by FlipAnimation.Builder.target, which defaults to CHILDREN.
 */
package app.animation

enum class FlipTarget {
    CHILDREN, PARENT
}
