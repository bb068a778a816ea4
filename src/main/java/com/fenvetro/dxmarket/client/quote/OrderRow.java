/*
 * Holds one condition row of a QuoteBook alert. It takes quote updates for one price type, keeps
 * the last sanitized quote value, and drives a PriceEditor that holds the value the user edits.
 * The owning book supplies formatting, the editor context and the selected instrument's precision,
 * and it re-feeds rows through refresh. Editor callbacks come back through onTimeChanged and
 * onTextChanged and go to the single RowListener, if one is set. Three toggle flags choose the
 * connector, and toTO turns the row into a Condition.
 */
package com.fenvetro.dxmarket.client.quote;

import com.fenvetro.dxmarket.client.format.AmountTextUtils;
import com.fenvetro.dxmarket.client.numeric.listener.PriceEditor;
import com.fenvetro.dxmarket.client.numeric.listener.PriceListener;
import com.fenvetro.dxmarket.model.Chart;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.model.alert.condition.Condition;
import com.fenvetro.dxmarket.model.alert.condition.ConditionType;
import com.fenvetro.dxmarket.model.alert.condition.Connector;
import com.fenvetro.dxmarket.model.alert.condition.InstrumentCondition;
import com.fenvetro.dxmarket.model.alert.condition.ValueCondition;
import com.fenvetro.dxmarket.model.alert.price.PriceType;
import com.fenvetro.dxmarket.quotes.MiniChartTO;
import com.fenvetro.mobtr.api.CompressedDecimal;

public class OrderRow implements PriceListener {
	private final QuoteBook owner;

	private Chart accountRecord;

	private Quote priceInfo;

	private PriceType marketField;

	private final PriceEditor valueFormatter;

	private RowListener listener;

	private long storedValue;

	/**
	 * tradable and pending are never both true: the row starts tradable, and each toggle that sets
	 * one of them clears the other.
	 */
	private boolean tradable = true;

	private boolean visible = true;

	private boolean pending = false;

	private boolean pinned = false;

	/**
	 * While true, a changed quote resets the editor's precision and step; it is cleared by the
	 * first non-zero quote or by user input.
	 */
	private boolean needsRefresh = true;

	public OrderRow(QuoteBook owner, PriceType marketField) {
		this.owner = owner;
		this.marketField = marketField;

		RowAdapter adapter = new RowAdapter(this);
		// The constructor already calls owner.createEditorContext and owner.getContext, so the
		// owner must be usable here; the one adapter fills two editor roles, and this row gets the
		// value and text callbacks.
		valueFormatter = new PriceEditor(adapter, adapter, this, owner.createEditorContext(), owner.getContext());
	}

	private String formatPrice(long value, int decimals) {
		// Values that isValid rejects and negative values are shown as zero at the given scale, so
		// precision 2 shows zero with two decimals.
		if (!isValid(value) || CompressedDecimal.signum(value) < 0) {
			value = CompressedDecimal.encodeWithScale(0.0, decimals, decimals);
		}
		return owner.getContext().formatAmount(value);
	}

	// Replaces unusable values with 1 so they still differ from the initial stored value
	private static long sanitizeValue(long value) {
		if (CompressedDecimal.isZero(value) || CompressedDecimal.isExact(value)) {
			value = 1;
		}
		return value;
	}

	private boolean isValid(long value) {
		return !CompressedDecimal.isZero(value) && !CompressedDecimal.isExact(value);
	}

	/**
	 * Shown and tradable gives LESS_OR_EQUAL, shown and pending gives GREATER_OR_EQUAL, shown with
	 * neither gives EQUAL; hidden gives LESS when tradable and GREATER otherwise, which under the
	 * toggle rules means pending.
	 */
	private Connector currentState() {
		if (visible) {
			if (tradable) {
				return Connector.LESS_OR_EQUAL;
			} else if (pending) {
				return Connector.GREATER_OR_EQUAL;
			} else {
				return Connector.EQUAL;
			}
		} else {
			if (tradable) {
				return Connector.LESS;
			} else {
				return Connector.GREATER;
			}
		}
	}

	/**
	 * BID and ASK rows compare prices and LAST rows compare change; any other type, null included,
	 * throws.
	 */
	private ConditionType resolveMarketField() {
		if (PriceType.BID == marketField || PriceType.ASK == marketField) {
			return ConditionType.PRICE;
		} else if (PriceType.LAST == marketField) {
			return ConditionType.CHANGE;
		} else {
			throw new IllegalArgumentException("marketField");
		}
	}

	private String formatCurrent() {
		return AmountTextUtils.buildPattern(owner.getContext(), owner.getSelectedRecord().getPrecision());
	}

	/**
	 * Formats the editor's current value at the selected instrument's precision, so selectedRecord
	 * must already be set.
	 */
	public String formatCurrentValue() {
		return formatPrice(valueFormatter.getTime(), owner.getSelectedRecord().getPrecision());
	}

	@Override
	public void onTimeChanged(long value) {
		if (this.listener != null) {
			listener.onValue(value);
		}
	}

	/**
	 * A new price type clears the editor and asks the book to re-feed all rows, so this row picks
	 * up the quote for the new type.
	 */
	public void setMarketField(PriceType marketField) {
		if (this.marketField != marketField) {
			this.marketField = marketField;
			needsRefresh = true;
			valueFormatter.reset();
			owner.refresh();
		}
	}

	/**
	 * DEFAULT means the book found no entry for this row's symbol and type: the data is cleared
	 * and the listener learns the row has none.
	 */
	public void onUpdate(MiniChartTO dataPoint) {
		if (MiniChartTO.DEFAULT.equals(dataPoint)) {
			accountRecord = null;
			priceInfo = null;
			if (this.listener != null) {
				listener.onPinned(this.hasData());
			}
			return;
		}
		this.accountRecord = dataPoint.getChart();
		this.priceInfo = dataPoint.getQuote();
		// A price type matched by none of the branches leaves value at 0, which sanitizeValue
		// turns into 1.
		long value = 0;
		if (PriceType.LAST.equals(marketField)) {
			int last;
			value = last = priceInfo.getLast();
		} else if (PriceType.ASK.equals(marketField)) {
			int ask;
			value = ask = priceInfo.getAsk();
		} else if (PriceType.BID.equals(marketField)) {
			int bid;
			value = bid = priceInfo.getBid();
		}

		// The editor setup runs only when the sanitized value changes, and it keeps running while
		// quotes are zero, because needsRefresh clears only on a non-zero raw value.
		long newValue = sanitizeValue(value);
		if (newValue != storedValue) {
			storedValue = newValue;

			if (needsRefresh) {
				valueFormatter.setPrecision(priceInfo.getInstrument().getPrecision());
				valueFormatter.selectStep(0);
				if (!CompressedDecimal.isZero(value)) {
					needsRefresh = false;
				}
			}
		}

		if (this.listener != null) {
			listener.onPinned(this.hasData());
		}
	}

	/**
	 * A new listener is brought up to date at once with state, value, text and data presence.
	 */
	public void setListener(RowListener listener) {
		this.listener = listener;
		if (listener != null) {
			listener.onChanged();
			listener.onValue(valueFormatter.getTime());
			listener.onText(valueFormatter.getText());
			listener.onRefresh();
			listener.onPinned(this.hasData());
		}
	}

	/**
	 * Re-enters the current value, sets the step to one unit of the last decimal place, e.g. 10^-5
	 * = 0.00001 for precision 5, then adjusts the editor.
	 */
	public void updateDisplay(boolean autoRepeat) {
		valueFormatter.applyInput(0, formatCurrentValue(), formatCurrent());
		valueFormatter.setTargetPrice(Math.pow(10, -owner.getSelectedRecord().getPrecision()));
		valueFormatter.adjust(0, autoRepeat, formatCurrent());
	}

	public boolean setInput(String value) {
		// Typed input stops later quotes from re-running the precision and step setup.
		needsRefresh = false;
		return valueFormatter.applyInput(0, value, formatCurrent());
	}

	public long getLongValue() {
		return valueFormatter.getTime();
	}

	@Override
	public void onTextChanged(String text) {
		if (this.listener != null) {
			listener.onText(text);
		}
	}

	void setPinned(boolean visible) {
		this.pinned = visible;
		if (this.listener != null) {
			listener.onRefresh();
		}
	}

	public String getText() {
		return valueFormatter.getText();
	}

	public long getStoredValue() {
		return storedValue;
	}

	public PriceType getMarketField() {
		return marketField;
	}

	public boolean isTradable() {
		return tradable;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isPending() {
		return pending;
	}

	/**
	 * Turning pending on clears tradable; turning it off is refused while the row is hidden.
	 */
	public void togglePending() {
		if (!pending) {
			pending = true;
			tradable = false;
		} else if (visible) {
			pending = false;
		}

		if (listener != null) {
			listener.onChanged();
		}
	}

	/**
	 * Hiding needs pending or tradable set, and both toggles refuse to clear their flag while
	 * hidden, so a hidden row always has exactly one of them.
	 */
	public void toggleVisible() {
		if (!visible) {
			visible = true;
		} else if (pending || tradable) {
			visible = false;
		}

		if (listener != null) {
			listener.onChanged();
		}
	}

	/**
	 * Turning tradable on clears pending; turning it off is allowed only while the row is shown.
	 */
	public void toggleTradable() {
		if (!tradable) {
			tradable = true;
			pending = false;
		} else if (visible) {
			tradable = false;
		}

		if (listener != null) {
			listener.onChanged();
		}
	}

	public Chart getAccountRecord() {
		return accountRecord;
	}

	public Quote getPriceInfo() {
		return priceInfo;
	}

	/**
	 * Only pinned rows ask to be removed, and the book still refuses to remove its last row.
	 */
	public void removeSelf() {
		if (isPinned()) {
			owner.removeRow(this);
		}
	}

	public boolean isPinned() {
		return pinned;
	}

	/**
	 * Both sub-conditions use the same condition type; the value is the editor's current value,
	 * not the last quote.
	 */
	public Condition toTO() {
		Condition condition = new Condition();
		InstrumentCondition priceCondition = new InstrumentCondition();
		{
			priceCondition.setSymbol(owner.getSelectedRecord().getSymbol());
			priceCondition.setType(resolveMarketField());
			priceCondition.setPriceType(marketField);
		}
		condition.setInstrumentCondition(priceCondition);

		condition.setConnector(currentState());

		ValueCondition valueCondition = new ValueCondition();
		{
			valueCondition.setType(resolveMarketField());
			valueCondition.setValue(valueFormatter.getTime());
		}
		condition.setValueCondition(valueCondition);
		return condition;
	}

	public boolean hasData() {
		return accountRecord != null && priceInfo != null;
	}
}
