package app.animation

import android.graphics.Camera
import android.graphics.Matrix
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Класс будет отвечать за 3d анимацию на экране
 */
class FlipAnimation(private val builder: Builder) : Animation() {

    /**
     * Точки начала из-за координат по X или по Y для вращения
     */
    var pivotX = 0
    var pivotY = 0

    /**
     * 3 оси для вращения
     */
    private val rotateX = builder.rotationX.toFloat()
    /**
     * One full turn per unit of turns, e.g. turns = 2 gives 720 degrees by the end of the
     * animation.
     */
    private var rotateY = (builder.turns * 360).toFloat()
    private val rotateZ = builder.rotationZ.toFloat()


    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        super.initialize(width, height, parentWidth, parentHeight)
        // Pivot is the view's own centre, known only once sizes arrive here, so it is zero before
        // initialize runs.
        this.pivotX = width / 2
        this.pivotY = height / 2
    }

    init {
        if (builder.direction == Direction.LEFT) {
            // LEFT only flips the sign of the Y sweep; X and Z keep their sign.
            rotateY = -rotateY
        }
        this.duration = builder.duration.toLong()
        // Animation counts repeats after the first run, so a builder value of 3 becomes 2 here; 0
        // means endless.
        this.repeatCount = if (builder.repeatCount == 0) /*Бесконечный повтор*/ {
            Animation.INFINITE
        } else /*Повторяем указанное количество раз*/ {
            builder.repeatCount - 1
        }
    }

    override fun applyTransformation(interpolatedTime: Float, tr: Transformation) {

        // Each axis scales linearly with interpolated time, from 0 to its full angle.
        val X = rotateX * interpolatedTime
        val Y = rotateY * interpolatedTime
        val Z = rotateZ * interpolatedTime

        val matrix: Matrix = tr.matrix
        val camera = Camera()
        camera.save();
        camera.rotateX(X);
        camera.rotateY(Y);
        camera.rotateZ(Z);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the pivot to the origin before the rotation and back after it makes the view turn
        // about its centre, not its top-left corner.
        matrix.preTranslate(-this.pivotX.toFloat(), -this.pivotY.toFloat());
        matrix.postTranslate(this.pivotX.toFloat(), this.pivotY.toFloat());

    }

    class Builder() {
        /**
         * Углы поворота по осям X и Z
         */
        var rotationX = 0
        var rotationZ = 0
        /**
         * Направление вращения по оси Y
         */
        var direction: Direction = Direction.RIGHT
        /**
         * Количество полных оборотов по оси Y
         */
        var turns = 1
        /**
         * Время выполнения
         */
        var duration = 2500
        /**
         * Повторы анимации, 0 — бесконечно
         */
        var repeatCount = 0
        /**
         * Разделение на действия только для детей или действия для родителя и детей
         */
        var target: FlipTarget = FlipTarget.CHILDREN
    }
}
