package com.fenvetro.dxmarket.client.net.address;

/**
 * This interface is intended for getting notifications about changing the enabled state of the LE.
 */
public interface LiveStateListener {

    /**
     * Called when the state of the LE enabling changes.
     * @param isEnabled {@code true} if LE is now enabled.
     */
    void onLiveStateChanged(final boolean isEnabled);
}
