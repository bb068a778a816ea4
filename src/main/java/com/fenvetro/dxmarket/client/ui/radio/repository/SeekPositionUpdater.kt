/*
 * Moves the position to the given value only when it lies in [0, duration); otherwise keeps it.
 */
package com.fenvetro.dxmarket.client.ui.radio.repository

internal class SeekPositionUpdater(
    private val position: Float
) : (PlayerPosition) -> Unit {

    override fun invoke(target: PlayerPosition) {
        if (position < 0 || position >= target.duration) return
        target.position = position
    }
}
