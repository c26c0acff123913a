package app.audio.effects;

import java.io.Serializable;

/**
 * Serializable equalizer settings: five band levels and the bass boost strength.
 */
public class EqualizerState implements Serializable {
    public int[] bandLevels;
    public short bassStrength;

    public EqualizerState() {
        bandLevels = new int[5];
        // -1 means no strength is set.
        bassStrength = -1;
    }
}
