package app.ui.text.format.time;

import java.util.Locale;

/**
 * Time texts for the trimmer.
 */
public class TimeFormat {
    /** Whole seconds as minutes and two-digit seconds, e.g. 75 as "1:15". */
    public static String formatTime(long seconds) {
        // Minutes are never folded into hours: 3600 gives "60:00".
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
