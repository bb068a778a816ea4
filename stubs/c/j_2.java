package c;

/**
 * Stand-in for Kotlin's kotlin.NoWhenBranchMatchedException under its shrunk name.
 */
public class j_2 extends kotlin.NoWhenBranchMatchedException {
    public j_2() {
        super();
    }
}
