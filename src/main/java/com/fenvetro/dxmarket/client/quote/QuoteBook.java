/*
 * Models an alert being edited for one symbol. It listens to a mini-chart subscription, takes the
 * symbol's instrument from the first snapshot that holds it, and keeps up to three OrderRow
 * entries fed with matching quotes. BookListeners hear when the book becomes active or ready, when
 * a row is removed and when room for more rows changes. setSymbol resets everything and waits for
 * data; dataChanged, called by the subscription or through refresh, creates the first row and
 * updates every row. toAlertTemplate gathers rows and settings into an AlertTemplate.
 */
package com.fenvetro.dxmarket.client.quote;

import com.fenvetro.dxmarket.client.live.MiniChartSubscription;
import com.fenvetro.dxmarket.client.numeric.listener.EditorContext;
import com.fenvetro.dxmarket.client.numeric.listener.PriceEditor;
import com.fenvetro.dxmarket.client.numeric.listener.Renderer;
import com.fenvetro.dxmarket.client.protection.ProtectionSourceAdapter;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.Metrics;
import com.fenvetro.dxmarket.alert.AlertNotificationType;
import com.fenvetro.dxmarket.alert.AlertTemplate;
import com.fenvetro.dxmarket.model.alert.condition.ConditionsLogic;
import com.fenvetro.dxmarket.model.alert.price.PriceType;
import com.fenvetro.dxmarket.model.format.NumberFormatBase;
import com.fenvetro.dxmarket.model.quotes.MiniChartResponse;
import com.fenvetro.dxmarket.quotes.MiniChartTO;
import com.fenvetro.dxmarket.model.quotes.CandlePrice;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.collections.ObjectArrayList;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

import java.util.Iterator;
import java.util.List;

public class QuoteBook implements Renderer, LiveObjectListener {
	/**
	 * The candle prices requested on each symbol change, one for each price type a row can use.
	 */
	private static final ElementList defaultMarkets;
	static {
		defaultMarkets = new ElementList();
		defaultMarkets.add(CandlePrice.LAST);
		defaultMarkets.add(CandlePrice.BID);
		defaultMarkets.add(CandlePrice.ASK);
	}

	private final NumberFormatBase context;

	private MiniChartSubscription source;

	private Instrument selectedRecord;

	private String symbol = "";

	private final List listeners = new ObjectArrayList();

	private final List rows = new ObjectArrayList();

	private ConditionsLogic mode = ConditionsLogic.DEFAULT;

	private boolean buyAllowed = true;

	private boolean sellAllowed = true;

	/**
	 * Alert expiration; 0 means none is set, see hasTime.
	 */
	private long timeMillis = 0;

	/**
	 * Whether quote data for the selected symbol has arrived: setSymbol sets it false and
	 * dataChanged sets it true.
	 */
	private boolean allowed = true;

	/**
	 * The last readiness sent to listeners, so only changes are reported.
	 */
	private boolean readyFlag = true;

	/**
	 * The last canAddRow value sent to listeners; it starts false while an empty book can add
	 * rows, so the first notifyHasPosition reports true.
	 */
	private boolean hasPosition = false;

	public QuoteBook(NumberFormatBase context) {
		this.context = context;
	}

	/**
	 * Returns the instrument of the first entry whose symbol matches, or null when none does.
	 */
	private static Instrument findRecord(ElementList accountRecords, String symbol) {
		for (Iterator iterator = accountRecords.iterator(); iterator.hasNext();) {
			MiniChartTO dataPoint = (MiniChartTO) iterator.next();

			if (dataPoint.getQuote().getInstrument().getSymbol().equals(symbol)) {
				return dataPoint.getQuote().getInstrument();
			}
		}

		return null;
	}

	private static CandlePrice toKind(PriceType marketField) {
		if (PriceType.LAST == marketField) {
			return CandlePrice.LAST;
		} else if (PriceType.BID == marketField) {
			return CandlePrice.BID;
		} else if (PriceType.ASK == marketField) {
			return CandlePrice.ASK;
		} else {
			throw new IllegalArgumentException("marketField");
		}
	}

	/**
	 * Both symbol and candle price must match; without a match it returns DEFAULT, which makes a
	 * row drop its data.
	 */
	private static MiniChartTO findEntry(ElementList accountRecords, String symbol, PriceType marketField) {
		CandlePrice quoteRequestType = toKind(marketField);

		for (Iterator iterator = accountRecords.iterator(); iterator.hasNext();) {
			MiniChartTO dataPoint = (MiniChartTO) iterator.next();

			if (dataPoint.getQuote().getInstrument().getSymbol().equals(symbol)
					&& quoteRequestType == dataPoint.getChart().getCandlePrice()) {
				return dataPoint;
			}
		}
		return MiniChartTO.DEFAULT;
	}

	private boolean hasMatch(String symbol) {
		// True only when the subscription is up to date and its snapshot already lists the book's
		// symbol field.
		return source != null && source.isUpToDate()
				&& findRecord(((MiniChartResponse) source.getSnapshot()).getEntries(), this.symbol) != null;
	}

	/**
	 * Listeners hear only a real change of activity, but readiness is recomputed on every call.
	 */
	private void setActive(boolean allowed) {
		if (this.allowed != allowed) {
			this.allowed = allowed;

			// A copy: a listener told of the change may add another (the editor's holders do).
			for (Iterator iterator = new java.util.ArrayList(listeners).iterator(); iterator.hasNext();) {
				BookListener listener = (BookListener) iterator.next();
				listener.onActiveChanged(allowed);
			}
		}

		notifyReadyChanged();
	}

	/**
	 * Rows are first fed DEFAULT so their listeners see the data disappear, then dropped.
	 */
	private void clearRows() {
		for (int i = 0; i < rows.size(); i++) {
			OrderRow row = (OrderRow) rows.get(i);
			row.onUpdate(MiniChartTO.DEFAULT);
		}
		rows.clear();
	}

	/**
	 * Needs a source and a selected instrument; the row uses LAST when the instrument uses last
	 * prices and BID otherwise, and it gets its first quote at once.
	 */
	private OrderRow createRow() {
		MiniChartResponse data = (MiniChartResponse) source.getSnapshot();
		OrderRow row = new OrderRow(this, selectedRecord.usesLastPrice() ? PriceType.LAST
				: PriceType.BID);
		row.onUpdate(findEntry(data.getEntries(), symbol, row.getMarketField()));
		return row;
	}

	private void notifyReadyChanged() {
		boolean isReady = computeReady();
		if (this.readyFlag != isReady) {
			this.readyFlag = isReady;

			for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
				BookListener listener = (BookListener) iterator.next();
				listener.onReadyChanged(readyFlag);
			}
		}
	}

	private void notifyHasPosition() {
		boolean position = canAddRow();
		if (hasPosition != position) {
			hasPosition = position;

			for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
				BookListener listener = (BookListener) iterator.next();
				listener.onPositionChanged(hasPosition);
			}
		}
	}

	/**
	 * Returns the new row's index, or -1 once three rows exist; from the second row on, every row
	 * is pinned, which lets it remove itself.
	 */
	public int addRow() {
		if (!canAddRow()) {
			return -1;
		}

		rows.add(createRow());

		if (rows.size() > 1) {
			for (int i = 0; i < rows.size(); i++) {
				OrderRow row = (OrderRow) rows.get(i);
				row.setPinned(true);
			}
		}

		notifyReadyChanged();
		notifyHasPosition();
		return rows.size() - 1;
	}

	@Override
	public String renderIncrease(PriceEditor source, String text) {
		return "";
	}

	public void setTimeMillis(long expirationTime) {
		this.timeMillis = expirationTime;
	}

	public void setMode(ConditionsLogic mode) {
		this.mode = mode;
	}

	/**
	 * The last remaining row is never removed; when a removal leaves one row, that row is unpinned
	 * so it can't remove itself.
	 */
	void removeRow(OrderRow row) {
		if (rows.size() == 1) {
			return;
		}

		int index = rows.indexOf(row);
		if (index >= 0) {
			rows.remove(index);

			for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
				BookListener listener = (BookListener) iterator.next();
				listener.onRowRemoved(index);
			}

			if (rows.size() == 1) {
				((OrderRow) rows.get(0)).setPinned(false);
			}
		}
		notifyHasPosition();
	}

	public void addListener(BookListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Moves this book's observer from the old subscription to the new one, and reads the new one's
	 * data at once if it is already up to date.
	 */
	public void setSource(MiniChartSubscription source) {
		if (this.source != null) {
			this.source.removeObserver(this);
		}

		this.source = source;
		if (source != null) {
			source.addObserver(this);
			if (source.isUpToDate()) {
				this.refresh();
			}
		}
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
		// The match is checked before the reset, against the current snapshot; if the symbol is
		// there, refresh rebuilds the first row at once instead of waiting for new data.
		boolean match = hasMatch(symbol);
		if (source != null) {
			Instrument matchingInstrument = new Instrument();
			matchingInstrument.setSymbol(symbol);

			ElementList records = new ElementList();
			records.add(matchingInstrument);

			source.updateSeries(records, defaultMarkets, Metrics.MINI_CHART);
		}

		clearRows();
		notifyHasPosition();
		// Settings go back to their defaults: default logic, both notification kinds on, no
		// expiration.
		mode = ConditionsLogic.DEFAULT;
		sellAllowed = true;
		buyAllowed = true;
		timeMillis = 0;

		// Cleared so the next dataChanged looks up the instrument again and creates a fresh first
		// row.
		selectedRecord = null;
		setActive(false);

		if (match) {
			this.refresh();
		}
	}

	public void setBuyAllowed(boolean buyAllowed) {
		this.buyAllowed = buyAllowed;
		notifyReadyChanged();
	}

	@Override
	public String renderDecrease(PriceEditor source, String text) {
		return "";
	}

	/**
	 * Returns the internal list itself, so changes to it change the book.
	 */
	public List<OrderRow> getRows() {
		return rows;
	}

	public void removeListener(BookListener listener) {
		listeners.remove(listener);
	}

	public void setSellAllowed(boolean sellAllowed) {
		this.sellAllowed = sellAllowed;
		notifyReadyChanged();
	}

	@Override
	public void becomeInactive(DataSubscription subscription) {}

	@Override
	public void becomeNotUpToDate(DataSubscription subscription) {}

	@Override
	public void becomeUpToDate(DataSubscription subscription) {}

	public Instrument getSelectedRecord() {
		return selectedRecord;
	}

	public ConditionsLogic getMode() {
		return mode;
	}

	@Override
	public void dataChanged(DataSubscription subscription) {
		MiniChartResponse data = (MiniChartResponse) subscription.getSnapshot();
		if (data.getEntries().isEmpty()) {
			return;
		}

		if (selectedRecord == null) {
			selectedRecord = findRecord(data.getEntries(), symbol);
			if (selectedRecord == null) {
				return;
			}

			rows.add(createRow());
		}
		for (int i = 0; i < rows.size(); i++) {
			OrderRow row = (OrderRow) rows.get(i);
			MiniChartTO dataPoint = findEntry(data.getEntries(), symbol,
					row.getMarketField());
			row.onUpdate(dataPoint);
		}
		setActive(true);
	}

	public boolean isBuyAllowed() {
		return buyAllowed;
	}

	public boolean isSellAllowed() {
		return sellAllowed;
	}

	public long getTimeMillis() {
		return timeMillis;
	}

	public boolean hasTime() {
		return timeMillis > 0;
	}

	public void resetTime() {
		timeMillis = 0;
	}

	/**
	 * Conditions follow row order; buyAllowed adds PLATFORM and sellAllowed adds PUSH, so with
	 * both off the list is empty.
	 */
	public AlertTemplate toAlertTemplate() {
		AlertTemplate alertTO = new AlertTemplate();
		{
			ElementList conditions = new ElementList();
			for (int i = 0; i < rows.size(); i++) {
				OrderRow row = (OrderRow) rows.get(i);
				conditions.add(row.toTO());
			}
			alertTO.setConditions(conditions);
			alertTO.setConditionsLogic(mode);
			ElementList notificationTypeList = new ElementList();
			if (buyAllowed) {
				notificationTypeList.add(AlertNotificationType.PLATFORM);
			}
			if (sellAllowed) {
				notificationTypeList.add(AlertNotificationType.PUSH);
			}
			alertTO.setNotificationTypes(notificationTypeList);
			alertTO.setExpirationTimestamp(timeMillis);
		}

		return alertTO;
	}

	/**
	 * Ready when data is active and at least one of buyAllowed and sellAllowed holds; active with
	 * both false gives false.
	 */
	public boolean computeReady() {
		return (buyAllowed || sellAllowed) && allowed;
	}

	public EditorContext createEditorContext() {
		return new ProtectionSourceAdapter(this);
	}

	/**
	 * Caps the book at three rows.
	 */
	public boolean canAddRow() {
		return rows.size() < 3;
	}

	NumberFormatBase getContext() {
		return context;
	}

	public void refresh() {
		if (source != null) {
			// Calls dataChanged with the subscription's current snapshot, which must hold
			// MiniChartResponse.
			dataChanged(source);
		}
	}
}
