package com.fenvetro.dxmarket.client.chart.model;

import com.fenvetro.dxmarket.client.chart.IndexMapper;

/**
 * A fixed palette of colors. Colors are addressed by codes starting at 1000;
 * smaller values are mapped to codes through a fallback table.
 */
public class ColorPalette implements IndexMapper {

    /**
     * The ARGB colors of the palette.
     */
    private static final int[] COLORS = new int[] {
            -8896406, -5553779, -1753231, -2541780, -3117790, -99072, -6007665, -2657353,
            -755546, -558737, -1664164, -21950, -4686680, -1790255, -479289, -26222, -1195880, -81543, -16128, -7168,
            -7620096, -11370685, -12802400, -12740908, -9641, -4752, -4662156, -8277136, -10899803, -10377248, -6491,
            -4202, -2364490, -4725080, -7158591, -5583632
    };
    
    /**
     * Palette slots used for values below 1000; entry 7 also serves
     * codes beyond the palette.
     */
    private static final int[] FALLBACK_INDEXES = new int[] {
            6,
            29,
            5,
            23,
            34,
            8,
            19,
            3,
            20,
    };

    /**
     * Given a color code of 1000 or more, return the ARGB color.
     */
    private int colorForSlot(int code) {
        // A code of 1000 maps to slot 0. Codes past the 36 colours fall back to slot
        // FALLBACK_INDEXES[7], which is 3. For example, 1040 gives COLORS[3] and 1005 gives
        // COLORS[5].
        int slot = code - 1000;
        return COLORS[(slot >= COLORS.length) ? FALLBACK_INDEXES[7] : slot];
    }

    /**
     * Return the number of slots.
     */
    public int getSlotCount() {
        // The subclass overrides this and getOffsetCount.
        return 6;
    }

    /**
     * Return the offset count.
     */
    public int getOffsetCount() {
        return 6;
    }

    /**
     * Returns the palette index of the color, or 0 if it is not in the palette.
     */
    public int indexOfColor(int color) {
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i] == color) {
                return i;
            }
        }
        
        // A result of 0 is also returned for the first palette colour.
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    public int colorForCode(int code) {
        if (code >= 1000) {
            return colorForSlot(code);
        }
        // Only values 0 to 8 have a fallback entry. For example, 2 maps to slot 5, which gives
        // code 1005 and then COLORS[5].
        return colorForSlot(resolveColorCode(code));
    }

    /**
     * Returns the color code for a palette index.
     */
    public int codeForSlot(int idx) {
        return idx + 1000;
    }

    /**
     * Maps a value below 1000 to a color code through the fallback table.
     */
    public int resolveColorCode(int code) {
        // Codes of 1000 or more pass through unchanged.
        return (code >= 1000) ? code : codeForSlot(FALLBACK_INDEXES[code]);
    }
}
