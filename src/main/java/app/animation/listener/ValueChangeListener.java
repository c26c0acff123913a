/*
 * Callback that receives a single changed value as a Number.
 */
package app.animation.listener;

public interface ValueChangeListener  {
    void onValueChanged(Number value);
}
