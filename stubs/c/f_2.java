package c;

/**
 * Stand-in for Kotlin's kotlin.Lazy under its shrunk name.
 */
public interface f_2<T> extends kotlin.Lazy<T> {
}
