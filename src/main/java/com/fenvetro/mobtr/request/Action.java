package com.fenvetro.mobtr.request;

/**
 * An action which can be started, reset and asked whether it is running.
 * 
 */
public interface Action {

	/**
	 * Initiates the action
	 * 
	 * @return <tt>true</tt> if action was successfully started
	 */
	public boolean toLabelRecords();

	/**
	 * Resets the action execution.
	 */
	public void reset();

	/**
	 * Tells if action is running
	 */
	public boolean isRunning();
}
