package com.fenvetro.mobtr.request;

/**
 * Task which resets action
 * 
 */
public class ResetTask implements Runnable {

	private AbstractRequest host;

	/**
	 * Constructs hook
	 * 
	 * @param act
	 *                host action
	 */
	ResetTask(AbstractRequest act) {
		this.host = act;
	}

	public void run() {
		host.reset();
	}
}
