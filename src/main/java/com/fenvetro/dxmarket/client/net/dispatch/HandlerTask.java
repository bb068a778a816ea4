package com.fenvetro.dxmarket.client.net.dispatch;

import com.fenvetro.dxmarket.client.net.DisconnectListener;

/**
 * Lets a WaitableTask be posted to a Handler: run() executes the wrapped task and wakes its
 * waiter.
 */
public class HandlerTask extends WaitableTask implements Runnable {
    public HandlerTask(DisconnectListener errorHandler, Runnable task) {
        super(errorHandler, task);
    }

    @Override
    public void run() {
        super.execute();
    }
}
