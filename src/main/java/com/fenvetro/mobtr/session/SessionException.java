/*
 * A checked session error that keeps its optional underlying throwable in its own field, returned
 * by getNestedCause.
 */
package com.fenvetro.mobtr.session;

public class SessionException extends Exception {
  private Throwable cause;

  public SessionException(String message) {
    super(message);
  }

  public SessionException(String message, Throwable t) {
    super(message);
    cause = t;
  }

  public Throwable getNestedCause() {
    return cause;
  }
}
