/*
 * Declares one operation, stopAllActiveSession, for implementers to provide.
 */
package unnamed

interface SessionStopper {
  fun stopAllActiveSession()
}
