/*
 * Account table base that adds one shared text-color attribute, read through the COMPANION
 * instance, and constructors that take a DefaultConstructorMarker plus a mask of arguments to
 * replace with defaults.
 */
package com.fenvetro.dxmarket.client.ui.account.table;

import android.content.Context;
import android.util.AttributeSet;

import com.fenvetro.dxmobile.global.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class GlbTable<A extends AccountTableAdapter<?, ?>> extends BaseTable<A> {
    public static final Companion COMPANION;
    private static int textColorAttr;

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getTextColor() {
            return GlbTable.getTextColorAttr();
        }
    }

    static {
        COMPANION = new Companion((DefaultConstructorMarker) null);
        // Holds an attribute resource id, not a resolved color; getTextColor returns the id
        // itself.
        textColorAttr = R.attr.gedik_text_color_2;
    }

    private static final int getTextColorAttr() {
        return textColorAttr;
    }

    public GlbTable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // defaults-mask constructor: bit 2 drops attrs, bit 4 drops defStyle
    public GlbTable(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    public GlbTable(Context context, AttributeSet attrs) {
        // Mask 4 sets only bit 4, so defStyle becomes 0 and attrs is passed through unchanged.
        this(context, attrs, 0, 4, null);
    }
}
