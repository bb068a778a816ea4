package c.f.b;

import kotlin.jvm.internal.FloatCompanionObject;

/**
 * Stand-in for Kotlin's kotlin.jvm.internal.FloatCompanionObject (Float.Companion) under its shrunk
 * name; a is its INSTANCE.
 */
public final class h {
    public static final h a = new h();

    private h() {
    }

    /** Float.MIN_VALUE. */
    public float a() {
        return FloatCompanionObject.INSTANCE.getMIN_VALUE();
    }
}
