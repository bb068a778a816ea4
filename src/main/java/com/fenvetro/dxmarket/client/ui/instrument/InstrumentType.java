/*
 * Lists the instrument categories, each with an integer code. fromCode turns a code back into a
 * constant, and accept dispatches a constant to the matching Visitor callback.
 */
package com.fenvetro.dxmarket.client.ui.instrument;

public enum InstrumentType {
    STOCK(0),
    DERIVATIVES(1),
    FOREX(2),
    /**
     * ALL and UNDEFINED share code 4, and fromCode scans in declaration order, so fromCode(4)
     * returns ALL and never UNDEFINED.
     */
    ALL(4),
    UNDEFINED(4);

    public interface Visitor<T> {
        T onStock();

        T onDerivatives();

        T onForex();

        T onUndefined();

        T onAll();


        /**
         * Adapter passes onAll to onUndefined and onUndefined to onStock, so a subclass that
         * overrides neither gets its onStock result for ALL and UNDEFINED.
         */
        abstract class Adapter<T> implements Visitor<T> {
            @Override
            public T onUndefined() {
                return onStock();
            }

            @Override
            public T onAll() {
                return onUndefined();
            }
        }
    }

    private final int code;

    private InstrumentType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static InstrumentType fromCode(int code) {
        for (InstrumentType instrumentType : InstrumentType.values()) {
            if (instrumentType.getCode() == code) return instrumentType;
        }
        // Any code with no constant, such as 3, ends here.
        throw new IllegalArgumentException("index");
    }

    public <T> T accept(Visitor<T> visitor) {
        switch (this) {
            case STOCK:
                return visitor.onStock();
            case DERIVATIVES:
                return visitor.onDerivatives();
            case FOREX:
                return visitor.onForex();
            case ALL:
                return visitor.onAll();
            case UNDEFINED:
                return visitor.onUndefined();
            default:
                return visitor.onUndefined();
        }
    }
}
