package com.fenvetro.mobtr.core;

/**
 * Accepts a Runnable to run; when and on which thread is up to each implementation.
 */
public interface RunnableExecutor {

    public void execute(Runnable run);
}
