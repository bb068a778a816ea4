/*
 * Computes a position's size scaled by its instrument's contract size, keeping the position size's
 * decimal scale.
 */
package com.fenvetro.dxmarket.client.risk;

import com.fenvetro.dxmarket.client.format.AmountDefaults;
import com.fenvetro.dxmarket.model.position.SeriesGroup;
import com.fenvetro.mobtr.api.CompressedDecimal;

public class PositionSizeCalculator {

    public static long calculateSize(SeriesGroup position) {
        double positionSize = CompressedDecimal.toDouble(position.getSize());
        // A missing contract size falls back to the encoded value 1.0, leaving the size unchanged.
        double instrumentPrice = CompressedDecimal.toDouble(AmountDefaults.orDefault(position.getInstrument().getContractSize(), CompressedDecimal.encode(1.0)));
        int positionScale = CompressedDecimal.scaleOf(position.getSize());
        double result = positionSize * instrumentPrice;
        // For size 2.5 and contract size 100 the result 250.0 is encoded at the size's scale,
        // passed as both scale arguments.
        return CompressedDecimal.encodeWithScale(result, positionScale, positionScale);
    }
}
