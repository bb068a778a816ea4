/*
 * Holds one account position as a transfer object that can be serialized, diffed against a base
 * and patched back. writeTo and readFrom walk the same fields in the same order, and each gate
 * depends on a version number taken from the stream, so a field added at a given version is
 * present only when that version is reached. subtractFrom turns an instance into a delta against a
 * base, and addTo applies such a delta. A frozen DEFAULT serves as the empty instance, and
 * createInstance with copyTo yields copies that share their nested objects.
 */
package com.fenvetro.dxmarket.position;

import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.orderissue.Order;
import com.fenvetro.mobtr.api.CompressedDecimal;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Transfer object representing account position.
 */
public class Position extends DiffableObject implements ElementContainer {
	/**
	 * Shared empty instance returned by emptyInstance; the static block freezes it, and through
	 * markReadOnly also its nested default objects, so no holder can change it.
	 */
	public static final Position DEFAULT = new Position();
	static {
		DEFAULT.markReadOnly();
	}

	/**
	 * The shared empty position under the name that the empty table rows hold it by.
	 */
	public static final Position EMPTY = DEFAULT;

	/**
	 * Object fields start at non-null shared defaults, so markReadOnly can dereference them on a
	 * fresh instance without null checks.
	 */
	private String symbol = "";
	private Instrument instrument = Instrument.DEFAULT;
	/**
	 * Prices, sizes and money amounts are longs; toString formats price, size, currentPrice and
	 * fpl through CompressedDecimal instead of printing the raw numbers.
	 */
	private long size;
	private long price;
	private long currentPrice;
	private long fpl;
	private long volume;
	private long settlement;
	private long commission;
	/**
	 * closed and hedged are serialized, copied, hashed and compared, but subtractFrom and addTo
	 * leave them untouched.
	 */
	private boolean closed;
	private boolean hedged;
	private long time;
	private long openSize;
	private long maxSize;
	private ElementList stateList = ElementList.EMPTY_LIST;
	/**
	 * margin and costBasis are exposed as getLinkedOrder and getSecondLinkedOrder respectively.
	 */
	private Order margin = Order.DEFAULT;
	private Order costBasis = Order.DEFAULT;
	private long realized;
	private long unrealized;
	private long swap;
	private int kind;

	@Override
	public DiffableObject emptyInstance() {
		return DEFAULT;
	}

	/**
	 * Copies every field, including closed and hedged. The nested objects instrument, stateList,
	 * margin and costBasis are shared by reference, not cloned.
	 */
	protected void copyTo(Position theCopy) {
		// Base-class state is copied before this class's own fields.
		super.copyStateTo(theCopy);
		Position the = (Position) theCopy;
		the.symbol = symbol;
		the.instrument = instrument;
		the.size = size;
		the.price = price;
		the.currentPrice = currentPrice;
		the.fpl = fpl;
		the.volume = volume;
		the.settlement = settlement;
		the.commission = commission;
		the.closed = closed;
		the.hedged = hedged;
		the.time = time;
		the.openSize = openSize;
		the.maxSize = maxSize;
		the.realized = realized;
		the.unrealized = unrealized;
		the.stateList = stateList;
		the.swap = swap;
		the.costBasis = costBasis;
		the.margin = margin;
		the.kind = kind;
	}

	@Override
	public void readFrom(TransferObjectInputStream in) throws IOException {
		// The stream's factory count acts as the format version; each gated read must keep the
		// threshold and position of its matching write in writeTo, or later fields are read from
		// the wrong bytes. Example: at version 50 the reads are kind, stateList, time, symbol,
		// currentPrice, fpl, instrument, commission, price, size, margin and costBasis, while
		// closed, openSize, hedged, volume, maxSize, realized, unrealized, settlement and swap are
		// skipped and keep whatever values this object already had.
		int version = in.getFactoryCount();
		// Superclass fields precede kind in the stream.
		super.readFrom(in);
		kind = in.readInt();
		if (version >= 38)
			stateList = (ElementList) in.readCustomObject();
		if (version >= 62)
			closed = in.readBoolean();
		if (version >= 28)
			time = in.readLong();
		symbol = in.readString();
		if (version >= 66)
			openSize = in.readLong();
		currentPrice = in.readLong();
		fpl = in.readLong();
		if (version >= 66)
			hedged = in.readBoolean();
		instrument = (Instrument) in.readCustomObject();
		if (version >= 7)
			commission = in.readLong();
		if (version >= 101)
			volume = in.readLong();
		price = in.readLong();
		if (version >= 66)
			maxSize = in.readLong();
		size = in.readLong();
		if (version >= 35)
			margin = (Order) in.readCustomObject();
		if (version >= 35)
			costBasis = (Order) in.readCustomObject();
		if (version >= 71)
			realized = in.readLong();
		if (version >= 71)
			unrealized = in.readLong();
		if (version >= 102)
			settlement = in.readLong();
		if (version >= 66)
			swap = in.readLong();
	}

	@Override
	public void writeTo(SerializableOutputStream out) throws IOException {
		// The registry size plays the version role here; every field uses the same threshold and
		// the same order as in readFrom, so a writer and a reader at the same version agree on the
		// layout.
		int version = out.registrySize();
		super.writeTo(out);
		out.writeInt(kind);
		if (version >= 38)
			out.writeSerializable(stateList);
		if (version >= 62)
			out.writeBoolean(closed);
		if (version >= 28)
			out.writeLong(time);
		out.writeString(symbol);
		if (version >= 66)
			out.writeLong(openSize);
		out.writeLong(currentPrice);
		out.writeLong(fpl);
		if (version >= 66)
			out.writeBoolean(hedged);
		out.writeSerializable(instrument);
		if (version >= 7)
			out.writeLong(commission);
		if (version >= 101)
			out.writeLong(volume);
		out.writeLong(price);
		if (version >= 66)
			out.writeLong(maxSize);
		out.writeLong(size);
		if (version >= 35)
			out.writeSerializable(margin);
		if (version >= 35)
			out.writeSerializable(costBasis);
		if (version >= 71)
			out.writeLong(realized);
		if (version >= 71)
			out.writeLong(unrealized);
		if (version >= 102)
			out.writeLong(settlement);
		if (version >= 66)
			out.writeLong(swap);
	}

	@Override
	protected void subtractFrom(DiffableObject baseObject) {
		// Makes this object a delta against base: numeric fields become this minus base through
		// TransferObjects.subtract, and object fields go through TransferObjects.difference. addTo
		// is the counterpart, so a field added to one method needs a matching line in the other.
		super.subtractFrom(baseObject);
		Position base = (Position) baseObject;
		kind = TransferObjects.subtract(kind, base.kind);
		stateList = (ElementList) TransferObjects.difference(stateList, base.stateList);
		time = TransferObjects.subtract(time, base.time);
		symbol = (String) TransferObjects.difference(symbol, base.symbol);
		openSize = TransferObjects.subtract(openSize, base.openSize);
		currentPrice = TransferObjects.subtract(currentPrice, base.currentPrice);
		fpl = TransferObjects.subtract(fpl, base.fpl);
		instrument = (Instrument) TransferObjects.difference(instrument, base.instrument);
		commission = TransferObjects.subtract(commission, base.commission);
		volume = TransferObjects.subtract(volume, base.volume);
		price = TransferObjects.subtract(price, base.price);
		maxSize = TransferObjects.subtract(maxSize, base.maxSize);
		size = TransferObjects.subtract(size, base.size);
		margin = (Order) TransferObjects.difference(margin, base.margin);
		costBasis = (Order) TransferObjects.difference(costBasis, base.costBasis);
		realized = TransferObjects.subtract(realized, base.realized);
		unrealized = TransferObjects.subtract(unrealized, base.unrealized);
		settlement = TransferObjects.subtract(settlement, base.settlement);
		swap = TransferObjects.subtract(swap, base.swap);
	}

	@Override
	protected void addTo(DiffableObject delta) {
		// Reverses subtractFrom field by field, with TransferObjects.add for the numbers and
		// TransferObjects.coalesce for the objects.
		super.addTo(delta);
		Position deltaPosition = (Position) delta;
		kind = TransferObjects.add(kind, deltaPosition.kind);
		stateList = (ElementList) TransferObjects.coalesce(stateList, deltaPosition.stateList);
		time = TransferObjects.add(time, deltaPosition.time);
		symbol = (String) TransferObjects.coalesce(symbol, deltaPosition.symbol);
		openSize = TransferObjects.add(openSize, deltaPosition.openSize);
		currentPrice = TransferObjects.add(currentPrice, deltaPosition.currentPrice);
		fpl = TransferObjects.add(fpl, deltaPosition.fpl);
		instrument = (Instrument) TransferObjects.coalesce(instrument, deltaPosition.instrument);
		commission = TransferObjects.add(commission, deltaPosition.commission);
		volume = TransferObjects.add(volume, deltaPosition.volume);
		price = TransferObjects.add(price, deltaPosition.price);
		maxSize = TransferObjects.add(maxSize, deltaPosition.maxSize);
		size = TransferObjects.add(size, deltaPosition.size);
		margin = (Order) TransferObjects.coalesce(margin, deltaPosition.margin);
		costBasis = (Order) TransferObjects.coalesce(costBasis, deltaPosition.costBasis);
		realized = TransferObjects.add(realized, deltaPosition.realized);
		unrealized = TransferObjects.add(unrealized, deltaPosition.unrealized);
		settlement = TransferObjects.add(settlement, deltaPosition.settlement);
		swap = TransferObjects.add(swap, deltaPosition.swap);
	}

	public int getKind() {
		return kind;
	}

	public String getSymbol() {
		return symbol;
	}

	public long getTime() {
		return time;
	}

	public Instrument getInstrument() {
		return instrument;
	}

	public long getPrice() {
		return price;
	}

	public long getFpl() {
		return fpl;
	}

	public long getVolume() {
		return volume;
	}

	public long getSettlement() {
		return settlement;
	}

	public long getSize() {
		return size;
	}

	public long getMaxSize() {
		return maxSize;
	}

	public Order getLinkedOrder() {
		return margin;
	}

	public Order getSecondLinkedOrder() {
		return costBasis;
	}

	@Override
	public int hashCode() {
		// A 31-multiplier chain over the same fields, in the same order, that equals compares.
		// Casting a long to int keeps only its low 32 bits, so two positions whose sizes differ by
		// exactly 2^32 hash alike while still comparing unequal, which the equals/hashCode
		// contract permits.
		int result = super.hashCode();
		result = 31 * result + kind;
		result = 31 * result + (stateList != null ? stateList.hashCode() : 0);
		result = 31 * result + (closed ? 1 : 0);
		result = 31 * result + (int) time;
		result = 31 * result + (symbol != null ? symbol.hashCode() : 0);
		result = 31 * result + (int) openSize;
		result = 31 * result + (int) currentPrice;
		result = 31 * result + (int) fpl;
		result = 31 * result + (hedged ? 1 : 0);
		result = 31 * result + (instrument != null ? instrument.hashCode() : 0);
		result = 31 * result + (int) commission;
		result = 31 * result + (int) volume;
		result = 31 * result + (int) price;
		result = 31 * result + (int)maxSize;
		result = 31 * result + (int) size;
		result = 31 * result + (margin != null ? margin.hashCode() : 0);
		result = 31 * result + (costBasis != null ? costBasis.hashCode() : 0);
		result = 31 * result + (int) realized;
		result = 31 * result + (int) unrealized;
		result = 31 * result + (int) settlement;
		result = 31 * result + (int) swap;
		return result;
	}

	@Override
	public boolean equals(Object o) {
		// The cast below depends on super.equals returning false for any o that is not a Position;
		// otherwise it would throw ClassCastException.
		if (!super.equals(o)) return false;

		Position position = (Position) o;

		if (kind != position.kind) return false;
		if (stateList != null ? !stateList.equals(position.stateList) : position.stateList != null) return false;
		if (closed != position.closed) return false;
		if (time != position.time) return false;
		if (symbol != null ? !symbol.equals(position.symbol) : position.symbol != null) return false;
		if (openSize != position.openSize) return false;
		if (currentPrice != position.currentPrice) return false;
		if (fpl != position.fpl) return false;
		if (hedged != position.hedged) return false;
		if (instrument != null ? !instrument.equals(position.instrument) : position.instrument != null) return false;
		if (commission != position.commission) return false;
		if (volume != position.volume) return false;
		if (price != position.price) return false;
		if (maxSize != position.maxSize) return false;
		if (size != position.size) return false;
		if (margin != null ? !margin.equals(position.margin) : position.margin != null) return false;
		if (costBasis != null ? !costBasis.equals(position.costBasis) : position.costBasis != null) return false;
		if (realized != position.realized) return false;
		if (unrealized != position.unrealized) return false;
		if (settlement != position.settlement) return false;
		if (swap != position.swap) return false;

		return true;
	}

	@Override
	public boolean markReadOnly() {
		// Nested objects are frozen only when the base call returns true; when it returns false,
		// this method returns false without visiting them. Because copyTo shares instrument,
		// stateList, margin and costBasis by reference, freezing them here freezes them for any
		// copy still holding the same references.
		if (!super.markReadOnly())
			return false;
		stateList.markReadOnly();
		instrument.markReadOnly();
		margin.markReadOnly();
		costBasis.markReadOnly();
		return true;
	}

	@Override
	protected Object createInstance() {
		// Fills a fresh Position through copyTo, so the result is a shallow copy.
		Position theCopy = new Position();
		copyTo(theCopy);
		return theCopy;
	}

	@Override
	public String toString() {
		// Shows the instrument, then four of the long values, each passed through
		// CompressedDecimal.toDisplayString.
		return instrument + "{" +
				"price=" + CompressedDecimal.toDisplayString(price) +
				",size=" + CompressedDecimal.toDisplayString(size) +
				",currentPrice=" + CompressedDecimal.toDisplayString(currentPrice) +
				"fpl=" + CompressedDecimal.toDisplayString(fpl) +
				"}";
	}
}
