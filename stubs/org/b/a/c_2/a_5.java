package org.b.a.c_2;

import android.content.Context;

import kotlin.jvm.functions.Function1;

import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko._LinearLayout;

/**
 * Stand-in for the scrambled name of Anko's view group factories (Anko is not served by the
 * registry): the factories the code calls.
 */
public final class a_5 {
    private a_5() {
    }

    /** The frame layout factory. */
    public static Function1<Context, _FrameLayout> a() {
        return _FrameLayout::new;
    }

    /** The linear layout factory. */
    public static Function1<Context, _LinearLayout> b() {
        return _LinearLayout::new;
    }
}
