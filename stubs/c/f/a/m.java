package c.f.a;

/**
 * Stand-in for Kotlin's kotlin.jvm.functions.Function2 under its shrunk name; a is invoke.
 */
public interface m<P1, P2, R> extends kotlin.jvm.functions.Function2<P1, P2, R> {
    R a(P1 p1, P2 p2);

    @Override
    default R invoke(P1 p1, P2 p2) {
        return a(p1, p2);
    }
}
