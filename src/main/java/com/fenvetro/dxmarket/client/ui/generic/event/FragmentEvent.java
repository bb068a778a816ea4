/*
 * Carries a source, a clear-stack flag, a strict-source flag and an optional fragment tag name.
 * The shorter constructors chain to the full one, and visiting the event calls the visitor's
 * FragmentEvent overload.
 */
package com.fenvetro.dxmarket.client.ui.generic.event;

/**
 * Fragment event.
 */
public class FragmentEvent extends SourceEvent {
    private final boolean clearStack;
    private final boolean strictSource;
    /**
     * Null when the constructor was not given a tag name.
     */
    private final String fragmentTagName;

    public FragmentEvent(Object source, boolean clearStack) {
        // Example: new FragmentEvent(src, true) gives clearStack true, strictSource false and a
        // null tag name.
        this(source, clearStack, false);
    }

    public FragmentEvent(Object source, boolean clearStack, boolean isStrictSource) {
        this(source, clearStack, isStrictSource, null);
    }

    public FragmentEvent(Object source, boolean clearStack, boolean isStrictSource, String desiredFragmentTagName) {
        super(source);
        this.clearStack = clearStack;
        strictSource = isStrictSource;
        fragmentTagName = desiredFragmentTagName;
    }

    public boolean isClearStack() {
        return clearStack;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }

    public boolean isStrictSource() {
        return strictSource;
    }

    public String getFragmentTagName() {
        return fragmentTagName;
    }

    @Override
    public String toString() {
        // A null tag name prints as "null", and the source is printed through its own toString.
        return getClass().getSimpleName() + "<" +
                "source=" + getSource() +
                ", clearStack=" + clearStack +
                ", isStrictSource=" + strictSource +
                ", desiredFragmentTagName=" + fragmentTagName +
                ">";
    }
}
