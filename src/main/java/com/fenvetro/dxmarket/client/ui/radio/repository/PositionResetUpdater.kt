/*
 * Applied on each duration report: sets position to zero and duration to the given value.
 */
package com.fenvetro.dxmarket.client.ui.radio.repository

internal class PositionResetUpdater(
    private val buffer: Float
) : (PlayerPosition) -> Unit {

    override fun invoke(target: PlayerPosition) {
        target.position = 0f
        target.duration = buffer
    }
}
