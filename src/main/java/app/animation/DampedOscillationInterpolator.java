/*
 * Maps animation progress to a decaying oscillation that settles at 1 from 0 at input 0; larger
 * damping slows the decay, larger frequency speeds the swings.
 */
package app.animation;

import android.view.animation.Interpolator;

public class DampedOscillationInterpolator implements Interpolator {

    public double damping = 1.0;
    public double frequency = 10.0;

    public DampedOscillationInterpolator(double damping, double frequency) {
        this.damping = damping;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float input) {
        // 1 - e^(-t / damping) * cos(frequency * t)
        return (float) (-1.0 * Math.pow(Math.E, -input/ damping) * Math.cos(frequency*input) + 1.0);
    }
}
