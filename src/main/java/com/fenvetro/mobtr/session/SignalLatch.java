package com.fenvetro.mobtr.session;

import org.a.a.b_2;

public class SignalLatch {
  private static final b_2 LOG = b_2.a(SignalLatch.class);
  private boolean signaled = false;
  private final String name;

  public SignalLatch(String name) {
    this.name = name;
  }

  private String formatMessage(String message) {
    return "[" + Thread.currentThread().getName() + "]" + name + ": " + message;
  }

  public void signal() {
    if (LOG.c())
      LOG.a((Object) formatMessage("signal"));
    synchronized (this) {
      if (LOG.c())
        LOG.a((Object) formatMessage("notifyAll"));
      signaled = true;
      notifyAll();
    }
  }

  public void await(long timeout) throws InterruptedException {
    if (LOG.c())
      LOG.a((Object) formatMessage("await"));
    synchronized (this) {
      if (!signaled) {
        long t0 = System.currentTimeMillis();
        if (LOG.c())
          LOG.a((Object) formatMessage("will await"));
        wait(timeout);
        if (LOG.c())
          LOG.a((Object) formatMessage("has been blocked for " + (System.currentTimeMillis() - t0) + "ms"));
      }
      else
      {
        if (LOG.c())
          LOG.a((Object) formatMessage("already signaled"));
      }
      signaled = false;
    }
  }
}
