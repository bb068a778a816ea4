package com.fenvetro.mobtr.request;

/**
 * This runner guarantees that the action is not run again after it has completed.
 * 
 */
public class OnceRunner {

	private boolean available = true;

	private final Runnable action;

	private final Runnable finisher;

	OnceRunner(Runnable action,  Runnable finisher) {
		this.finisher = finisher;
		this.action = action;
	}

	private void checkNotRun() {
		if (!this.available)
			throw new IllegalStateException("Result was already set before!");
	}

	private void markRun() {
		available = false;
	}

	public void run() {
		checkNotRun();
		action.run();
		markRun();
	}

}
