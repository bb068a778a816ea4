package com.fenvetro.mobtr.request;

/**
 * Task which completes and resets action
 * 
 */
class RequestResetTask implements Runnable {

	private AbstractRequest host;

	/**
	 * Constructs hook
	 * 
	 * @param act
	 *                host action
	 */
	RequestResetTask(AbstractRequest act) {
		this.host = act;
	}

	public void run() {
		this.host.onCompleted(false);
		this.host.reset();
	}
}
