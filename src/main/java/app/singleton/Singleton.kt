/*
 * Declares one application-wide object, with no members or state.
 */
package app.singleton

object Singleton
