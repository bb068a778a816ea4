package com.fenvetro.mobtr.request;

/**
 * Task which tells to original action to retry its request.
 * 
 */
class RetryTask implements Runnable {

	private final AbstractRequest host;

	/**
	 * Constructs retry task for given host.
	 * 
	 * @param act
	 *                retried action
	 */
	public RetryTask(AbstractRequest act) {
		this.host = act;
	}

	/**
	 * Makes host reinitiate request
	 */
	public void run() {
		this.host.retry();
	}

}
