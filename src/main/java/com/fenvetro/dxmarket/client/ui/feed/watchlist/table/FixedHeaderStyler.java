/*
 * Singleton one-argument function (arity 1 via super(1)) that styles the FontFitTextView used as a
 * row's fixed header. It sets an id, a single line ellipsized at the end, all caps, bold, a text
 * size of 12, a minimum fit size and a color resource. It is passed to fontFitTextView while rows
 * are built, and invoke only casts its argument and delegates to applyStyle.
 */
package com.fenvetro.dxmarket.client.ui.feed.watchlist.table;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.ui.misc.FontFitTextView;
import com.fenvetro.dxmobile.global.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.b.a.h;

final class FixedHeaderStyler extends Lambda implements Function1 {
    public static final FixedHeaderStyler INSTANCE = new FixedHeaderStyler();

    public final void applyStyle(FontFitTextView $receiver) {
        $receiver.setId(R.id.fixed_header);
        $receiver.setMinTextSizePX(10);
        $receiver.setEllipsize(TextUtils.TruncateAt.END);
        $receiver.setGravity(19);
        $receiver.setMaxLines(1);
        $receiver.setAllCaps(true);
        h.a((TextView) $receiver, R.color.gedik_text_base_02);
        $receiver.setTextSize(12.0F);
        $receiver.setTypeface(Typeface.DEFAULT_BOLD);
    }

    FixedHeaderStyler() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // The cast throws ClassCastException for any argument that is not a FontFitTextView, and
        // the Unit result keeps the Function1 contract.
        this.applyStyle((FontFitTextView) o);
        return Unit.INSTANCE;
    }
}
