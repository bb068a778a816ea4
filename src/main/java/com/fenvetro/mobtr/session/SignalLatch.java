/*
 * A named, reusable latch: signal sets a flag and wakes waiters, and await consumes that flag.
 * await returns at once if a signal has already arrived, or else waits up to the timeout. All
 * access to the flag happens under the object's monitor, and debug logging tags each step with the
 * thread name.
 */
package com.fenvetro.mobtr.session;

import org.apache.log4j.Logger;

public class SignalLatch {
  private static final Logger LOG = Logger.getLogger(SignalLatch.class);
  private boolean signaled = false;
  private final String name;

  public SignalLatch(String name) {
    this.name = name;
  }

  private String formatMessage(String message) {
    return "[" + Thread.currentThread().getName() + "]" + name + ": " + message;
  }

  public void signal() {
    if (LOG.isDebugEnabled())
      LOG.debug(formatMessage("signal"));
    synchronized (this) {
      if (LOG.isDebugEnabled())
        LOG.debug(formatMessage("notifyAll"));
      signaled = true;
      notifyAll();
    }
  }

  public void await(long timeout) throws InterruptedException {
    if (LOG.isDebugEnabled())
      LOG.debug(formatMessage("await"));
    synchronized (this) {
      if (!signaled) {
        long t0 = System.currentTimeMillis();
        if (LOG.isDebugEnabled())
          LOG.debug(formatMessage("will await"));
        // Per Object.wait, a timeout of 0 waits until notified. A positive timeout can also end
        // the wait without any signal.
        wait(timeout);
        if (LOG.isDebugEnabled())
          LOG.debug(formatMessage("has been blocked for " + (System.currentTimeMillis() - t0) + "ms"));
      }
      else
      {
        if (LOG.isDebugEnabled())
          LOG.debug(formatMessage("already signaled"));
      }
      // Clearing the flag in both branches lets each signal satisfy the next await, and a signal
      // sent before await is not lost.
      signaled = false;
    }
  }
}
