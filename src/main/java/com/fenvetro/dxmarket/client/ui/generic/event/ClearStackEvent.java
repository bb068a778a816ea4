package com.fenvetro.dxmarket.client.ui.generic.event;

/**
 * The event that carries a clear stack flag.
 */
public class ClearStackEvent extends SourceEvent {
    private final boolean clearStack;

    /**
     * Constructs event.
     *
     * @param source     The event source.
     * @param clearStack The clear stack flag.
     */
    public ClearStackEvent(Object source, boolean clearStack) {
        super(source);
        this.clearStack = clearStack;
    }

    /**
     * Does event clear stack.
     *
     * @return The clear stack flag.
     */
    public boolean isClearStack() {
        return clearStack;
    }

    /**
     * Passing this with its static type selects visit(ClearStackEvent). Subclasses that do not
     * override this method still reach that overload.
     */
    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }
}
