package c.f.a;

/**
 * Stand-in for Kotlin's kotlin.jvm.functions.Function0 under its shrunk name; callers call and
 * implement its invoke().
 */
public interface a_2<R> extends kotlin.jvm.functions.Function0<R> {
}
