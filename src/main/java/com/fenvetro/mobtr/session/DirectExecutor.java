/*
 * Runs each task synchronously on the calling thread through one shared instance, so any exception
 * from the task reaches the caller of execute.
 */
package com.fenvetro.mobtr.session;

import com.fenvetro.mobtr.core.RunnableExecutor;

public final class DirectExecutor implements RunnableExecutor {
  private static final RunnableExecutor INSTANCE = new DirectExecutor();

  private DirectExecutor() {
  }

  public static RunnableExecutor getInstance() {
    return INSTANCE;
  }

  @Override
  public void execute(Runnable runnable) {
    runnable.run();
  }
}
