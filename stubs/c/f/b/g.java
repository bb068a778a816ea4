package c.f.b;

/**
 * Stand-in for Kotlin's kotlin.jvm.internal.DefaultConstructorMarker under its shrunk name: the type
 * of the extra parameter of synthetic default-argument constructors, always passed as null.
 */
public final class g {
    private g() {
    }
}
