/*
 * Enumerates top-level screens, each with an integer index, and that index is the only thing
 * written to a Parcel. CREATOR reads it back through Companion.fromIndex, which scans values() in
 * declaration order and throws IllegalArgumentException when no constant has that index. Indexes
 * differ from ordinals because 4 is unused: ORDERS has ordinal 4 but index 5, and reading 4 from a
 * parcel throws.
 */
package com.fenvetro.dxmarket.client.ui.generic.activity;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;

import java.util.Iterator;

public enum GlbScreen implements Parcelable {

	NEWS(0),
	MARKETS(1),
	PORTFOLIO(2),
	ACCOUNT_INFO(3),
	ORDERS(5),
	ALERTS(6),
	TRANSFERS(7),
	HELP(8),
	ORDER_EDITOR_SELL(9),
	ORDER_EDITOR(10),
	WATCHLIST(11),
	TRANSFERS_CASH(12),
	TRANSFERS_COLLATERAL(13),
	TRANSFERS_HISTORY(14),
	ABOUT_US(15),
	DISCLAIMER(16),
	INDIVIDUAL_PROTECTION_LAW(17),
	DEPTH(18),
	RECOMMENDATIONS(19),
	VIDEO(20),
	CONTACT_US(21),
	RADIO(22),
	MODEL_PORTFOLIO(23);

	public static final Companion Companion = new Companion(null);
	public static final Parcelable.Creator<GlbScreen> CREATOR = new Parcelable.Creator<GlbScreen>() {

		@Override
		public GlbScreen createFromParcel(Parcel in) {
			Intrinsics.checkNotNullParameter(in, "in");
			return GlbScreen.Companion.fromIndex(in.readInt());
		}

		@Override
		public GlbScreen[] newArray(int size) {
			return new GlbScreen[size];
		}
	};

	/**
	 * Must stay unique, since fromIndex returns only the first match and a duplicate would hide
	 * later constants.
	 */
	private final int index;

	private GlbScreen(final int index) {
		this.index = index;
	}

	public final int getIndex() {
		return index;
	}

	public int describeContents() {
		return 0;
	}


	public void writeToParcel(Parcel dest, int flags) {
		Intrinsics.checkNotNullParameter(dest, "dest");
		dest.writeInt(this.index);
	}

	public static final class Companion {

		private Companion() {
		}

		/**
		 * Delegates to the private constructor; the marker argument is ignored.
		 */
		public Companion(DefaultConstructorMarker constructorMarker) {
			this();
		}

		/**
		 * Returns the first screen with the given index.
		 */
		public final GlbScreen fromIndex(int index) {
			Iterator iterator = SequencesKt.filter(ArraysKt.asSequence(GlbScreen.values()), new IndexPredicate(index)).iterator();
			if (!iterator.hasNext()) {
				throw new IllegalArgumentException("index");
			}
			return (GlbScreen) iterator.next();
		}
	}
}
