package app.audio.effects;

import java.io.Serializable;

/**
 * Serializable equalizer settings: five band levels and the chosen preset.
 */
public class EqualizerState implements Serializable {
    public int[] bandLevels;
    public short presetIndex;

    public EqualizerState() {
        bandLevels = new int[5];
        // -1 means no preset is selected.
        presetIndex = -1;
    }
}
