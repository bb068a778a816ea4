package com.fenvetro.dxmarket.client.ui.generic.event;

/**
 * The event with data type int.
 */
public class ValueEvent extends SourceEvent {
    /**
     * Any int is accepted, including zero and negatives, and no range is enforced.
     */
    private final int value;

    /**
     * Constructs event.
     *
     * @param source The event source.
     * @param value  The value associated with event.
     */
    public ValueEvent(Object source, int value) {
        super(source);
        this.value = value;
    }

    /**
     * Returns the event value.
     *
     * @return The value of event.
     */
    public int getValue() {
        return value;
    }

    /**
     * Selects visit(ValueEvent). Subclasses reach that overload unless they override this method.
     */
    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }
}
