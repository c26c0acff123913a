package app.animation2

enum class FlipTarget {
    /**
     * Read only through FlipAnimation.Builder.target.
     */
    CHILDREN, PARENT
}
