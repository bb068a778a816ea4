package c;

/**
 * Stand-in for Kotlin's kotlin.Unit under its shrunk name: the one value a is what functions that
 * return nothing return.
 */
public final class s {
    public static final s a = new s();

    private s() {
    }

    @Override
    public String toString() {
        return kotlin.Unit.INSTANCE.toString();
    }
}
