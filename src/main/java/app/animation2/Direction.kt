package app.animation2

enum class Direction {
    /**
     * LEFT makes FlipAnimation negate its Y rotation.
     */
    RIGHT, LEFT
}
