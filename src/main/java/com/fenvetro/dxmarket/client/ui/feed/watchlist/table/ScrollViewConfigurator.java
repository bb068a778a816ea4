/*
 * Singleton one-argument function passed to tableScrollView while a row is built; it only gives
 * the new TableScrollView the scroll_view id so the scrollable cell area carries a known id, and
 * returns Unit.
 */
package com.fenvetro.dxmarket.client.ui.feed.watchlist.table;

import com.fenvetro.dxmobile.global.R;
import com.fenvetro.mobile.dx.library.dxtable.TableScrollView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ScrollViewConfigurator extends Lambda implements Function1 {
    public static final ScrollViewConfigurator INSTANCE = new ScrollViewConfigurator();

    public final void applyScrollId(TableScrollView $receiver) {
        $receiver.setId(R.id.scroll_view);
    }

    ScrollViewConfigurator() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        this.applyScrollId((TableScrollView) o);
        return Unit.INSTANCE;
    }
}
