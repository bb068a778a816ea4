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

    /**
     * Float.MIN_VALUE. The name a tells nothing (the only member called); its one caller
     * (GlbPieChartViewHolder.getPercent) gives it as the percentage of a missing slice, which must
     * draw as an empty slice and truncate to 0; NaN, the infinities and MAX_VALUE would break the
     * pie.
     */
    public float a() {
        return FloatCompanionObject.INSTANCE.getMIN_VALUE();
    }
}
