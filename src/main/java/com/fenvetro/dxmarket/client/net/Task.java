package com.fenvetro.dxmarket.client.net;

/**
 * A runnable task that tells whether it delivers responses.
 */
public interface Task extends Runnable {
    /**
     * @return true if the task distributes responses
     */
    boolean isResponse();

}
