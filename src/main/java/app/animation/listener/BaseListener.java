/*
 * Marker interface with no methods for listeners to implement.
 */
package app.animation.listener;

public interface BaseListener  {
}
