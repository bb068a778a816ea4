package com.fenvetro.dxmarket.client.ui.generic.activity;

import c.f.b.k;
import c.f.b.l;

/**
 * Matches a GlbScreen whose getIndex() equals the stored index.
 */
final class IndexPredicate extends l implements c.f.a.b_2 {

	final int index;

	IndexPredicate(int index) {
		super(1);
		this.index = index;
	}

	@Override
	public Object a(Object o) {
		// The argument is cast, so anything but a GlbScreen throws ClassCastException.
		return matches((GlbScreen) o);
	}

	public final boolean matches(GlbScreen it) {
		k.b(it, "it");
		return it.getIndex() == index;
	}
}
