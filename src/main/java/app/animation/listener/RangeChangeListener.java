/*
 * Callback that receives a new start and end time as Number values.
 */
package app.animation.listener;

public interface RangeChangeListener  {
    void onRangeChanged(Number startTime, Number endTime);
}
