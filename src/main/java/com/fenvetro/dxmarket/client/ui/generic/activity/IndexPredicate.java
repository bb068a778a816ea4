/*
 * Predicate for GlbScreen.Companion.fromIndex that matches a screen whose getIndex equals the
 * stored index; invoke casts its argument, so input that is not a GlbScreen throws
 * ClassCastException.
 */
package com.fenvetro.dxmarket.client.ui.generic.activity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class IndexPredicate extends Lambda implements Function1 {

	final int index;

	IndexPredicate(int index) {
		super(1);
		this.index = index;
	}

	@Override
	public Object invoke(Object o) {
		return matches((GlbScreen) o);
	}

	public final boolean matches(GlbScreen it) {
		Intrinsics.checkNotNullParameter(it, "it");
		return it.getIndex() == index;
	}
}
