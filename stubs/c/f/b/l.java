package c.f.b;

import java.io.Serializable;

/**
 * Stand-in for Kotlin's kotlin.jvm.internal.Lambda under its shrunk name: the base of compiled
 * lambdas, holding their arity. Callers extend it raw beside a parameterized FunctionN (c.f.a.*),
 * so, unlike the real one, it does not itself implement the generic kotlin.Function.
 */
public abstract class l implements Serializable {
    private final int arity;

    public l(int arity) {
        this.arity = arity;
    }

    public int getArity() {
        return arity;
    }
}
