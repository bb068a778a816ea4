/*
 * Runnable that resets the insistent action it was built with, ending its current run.
 */
package com.fenvetro.mobtr.request;

/**
 * Resets the insistent action.
 * 
 *
 */
public class CancelTask implements Runnable {

	private  AbstractInsistentAction action;

	CancelTask(AbstractInsistentAction act) {
		this.action = act;
	}

	public void run() {
		action.reset();
	}
}
