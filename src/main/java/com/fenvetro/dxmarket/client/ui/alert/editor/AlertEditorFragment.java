/*
 * Hosts the alert editor screen around a QuoteBook draft (alertEditorData), which is fed from a
 * MiniChartSubscription and submitted from the Save menu item as an alert template. refreshData
 * creates or reuses the draft, publishes it to AlertEditorDataHolder, attaches this screen as its
 * listener and source owner, resolves the symbol and registers with InstrumentRepository. onStop
 * detaches the same pieces and drops the draft only when clearDraftOnStop is set. The save outcome
 * arrives in alertRequestListener. canSave and saveMenuItem keep the Save button in step with
 * onReadyChanged whether or not the menu exists yet.
 */
package com.fenvetro.dxmarket.client.ui.alert.editor;

import com.fenvetro.dxmarket.res.R;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.fenvetro.dxmarket.client.actions.ModeAction;
import com.fenvetro.dxmarket.client.quote.BookListener;
import com.fenvetro.dxmarket.client.quote.QuoteBook;
import com.fenvetro.dxmarket.client.analytics2.AnalyticsEvents;
import com.fenvetro.dxmarket.client.live.MiniChartSubscription;
import com.fenvetro.dxmarket.client.ui.alert.AlertEditorDataHolder;
import com.fenvetro.dxmarket.client.ui.alert.AlertRepository;
import com.fenvetro.dxmarket.client.ui.alert.list.AlertsListDataHolder;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.ConnectionNotifier;
import com.fenvetro.dxmarket.client.ui.generic.ContentStateController;
import com.fenvetro.dxmarket.client.ui.generic.LoadingDialog;
import com.fenvetro.dxmarket.client.ui.generic.ScreenState;
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen;
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.FragmentEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.generic.presenter.DefaultPresenter;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentListener;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentRepository;
import com.fenvetro.dxmarket.client.ui.order.events.OrderMessageEvent;
import com.fenvetro.dxmarket.client.ui.order.listeners.AbstractOrderStateListener;
import com.fenvetro.dxmarket.client.ui.search.SearchFieldViewHolder;
import com.fenvetro.dxmarket.client.ui.search.events.SearchStartedEvent;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.alert.AlertStatus;
import com.fenvetro.dxmarket.model.alert.settings.AlertSettingsResponse;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

public class AlertEditorFragment extends DataScreen implements BookListener, InstrumentListener {
	/**
	 * Item id of the Save entry; onMenuItemSelected compares against it and passes every other
	 * item to the base class.
	 */
	private static final int MENU_SAVE = 345;

	private MenuItem saveMenuItem;
	/**
	 * Last readiness reported by onReadyChanged, kept so onCreateMenu can apply it when the menu
	 * is built after that report.
	 */
	private boolean canSave;
	/**
	 * Null until the first refreshData, and set back to null in onStop only when clearDraftOnStop
	 * is set, together with the copy in AlertEditorDataHolder.
	 */
	private QuoteBook alertEditorData;

	/**
	 * Set by a SearchStartedEvent; while set, onStop keeps the InstrumentRepository listener, and
	 * the next refreshData reloads the symbol from AlertRepository before clearing it.
	 */
	private boolean symbolPending;
	private boolean clearDraftOnStop;

	private ConnectionNotifier controller;

	private final LiveObjectListener alertRequestListener;

	private final ContentStateController searchHolder;

	/**
	 * Returns false so onEvent's chain still hands the search event to searchHolder and the base
	 * class.
	 */
	private final Visitor searchListener = new DefaultEventVisitor() {
		@Override
		public boolean visit(SearchStartedEvent event) {
			symbolPending = true;
			return false;
		}
	};

	private final ValueFormatter priceFormatter;

	public AlertEditorFragment(Context context) {
		super(context);
		controller = createController();
		// Receives the result of the save request started in onMenuItemSelected.
		alertRequestListener = new AbstractOrderStateListener(controller) {

			@Override
			protected ScreenState getScreen() {
				return ScreenState.DEFAULT;
			}

			@Override
			public void dataChanged(DataSubscription subscription) {
				AlertSettingsResponse response = (AlertSettingsResponse) subscription.getSnapshot();
				if (response.getResult().isSuccess()) {
					// On success the alert list is switched to active alerts, the symbol from
					// AlertRepository is reported as a created alert, and a FragmentEvent is
					// posted for this screen.
					AlertEditorFragment.this.getConfig(AlertsListDataHolder.class).setFilter(AlertStatus.ACTIVE);
					// Notify analytics:
					AlertEditorFragment.this.getApp().getAnalytics().getTracker()
							.sendAction(AnalyticsEvents.alertCreated,
									AlertEditorFragment.this.getApp().getDataStore().get(AlertRepository.class).getSymbol());
					AlertEditorFragment.this.getEventBus().post(new FragmentEvent(AlertEditorFragment.this, false));
				} else {
					// Re-enables Save, which onMenuItemSelected disabled when sending, so the user
					// can submit again.
					saveMenuItem.setEnabled(true);
				}
				// Runs for both outcomes.
				showScreen();
			}
		};

		searchHolder = new ContentStateController(context, this);
		priceFormatter = getApp().getComponent().getValueFormatter();
	}

	private void setSymbolFromInstrument(Instrument instrument) {
		getApp().getDataStore().get(AlertRepository.class).setSymbol(instrument.getSymbol());
	}

	private ConnectionNotifier createController() {
		return new ConnectionNotifier(getContext(), getApp(), new LoadingDialog(getContext(), null));
	}

	/**
	 * Called from both getData and refreshData, each time asking MiniChartSubscription.getInstance
	 * with the app's transport registry.
	 */
	private MiniChartSubscription createEditorData() {
		return MiniChartSubscription.getInstance(getApp().getTransportRegistry());

	}

	@Override
	public void onStop() {
		super.onStop();
		// A stop before any refresh has no draft, so there is nothing to detach.
		if (alertEditorData != null) {
			alertEditorData.removeListener(this);
			notifyParts("ON_STOP");
			// The cast picks which setSource overload receives the null.
			alertEditorData.setSource((MiniChartSubscription) null);
		}

		// While a search is pending the instrument listener stays registered, so
		// onInstrumentSelected can still store the chosen symbol in AlertRepository.
		if (!symbolPending)
			getApp().getDataStore().get(InstrumentRepository.class).removeListener(this);

		// Clearing both the field and the holder's copy makes the next refreshData build a fresh
		// QuoteBook and reload its symbol.
		if (clearDraftOnStop) {
			this.alertEditorData = null;
			// Need to clean saved data.
			getConfig(AlertEditorDataHolder.class).setAlertDraft(null);
		}

		controller.resolve(ScreenState.DEFAULT);
	}

	@Override
	public void onRowRemoved(int rowIndex) {
	}

	@Override
	public void onCreateMenu(Menu menu) {
		saveMenuItem = menu.add(Menu.NONE, MENU_SAVE, Menu.NONE, R.string.save);
		saveMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// The menu can be created after onReadyChanged has already fired, so the stored canSave
		// decides the initial state.
		saveMenuItem.setEnabled(canSave);
	}

	@Override
	public void onInstrumentSelected(Instrument instrument) {
		setSymbolFromInstrument(instrument);
	}

	@Override
	public void onActiveChanged(boolean active) {
		if (active) {
			hideLoading();
			notifyParts(alertEditorData);
		} else {
			showLoading();
		}
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		final int itemId = item.getItemId();

		if (itemId == MENU_SAVE) {
			// Disabled before sending; only a failed response re-enables it.
			saveMenuItem.setEnabled(false);
			// The outcome comes back to alertRequestListener.dataChanged.
			new ModeAction(new DefaultPresenter(getContext()), alertRequestListener, alertEditorData.toAlertTemplate()).execute();

			return true;

		} else {
			return super.onMenuItemSelected(item);
		}
	}

	@Override
	public boolean onEvent(Event event) {
		// Short-circuit order: the search visitor goes first and always returns false, so
		// searchHolder and then the base class still get the event.
		return event.visitIssueDetails(searchListener) || searchHolder.onEvent(event) || super.onEvent(event);
	}

	@Override
	protected BaseViewHolder[] createParts(View view) {
		ValueFormatter instrumentPriceFormatter = getApp().getComponent().getValueFormatter();

		return new BaseViewHolder[] {
				new AlertEditorViewHolder(getContext(), view, this, instrumentPriceFormatter),
				new SearchFieldViewHolder(getContext(), view, this, instrumentPriceFormatter,
						SearchFieldViewHolder.SearchFieldMode.ALERT_EDITOR) };

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.alert_editor;
	}

	@Override
	public void onInstrumentChanged(Instrument instrument) {
	}

	@Override
	public void onReadyChanged(boolean canSubmit) {
		this.canSave = canSubmit;
		// saveMenuItem is null until onCreateMenu; canSave carries the value until then.
		if (saveMenuItem != null) {
			saveMenuItem.setEnabled(canSubmit);
		}
	}

	@Override
	public void onInstrumentUpdated(Instrument instrument) {
	}

	@Override
	public void onPositionChanged(boolean hasPositions) {
	}

	@Override
	protected DataSubscription getData() {
		return createEditorData();
	}

	/**
	 * Read only in onStop, where it decides whether the draft is discarded.
	 */
	public void onClearDraftChanged(boolean clearDraft) {
		this.clearDraftOnStop = clearDraft;
	}

	@Override
	protected ContentStateController getPresenter() {
		return searchHolder;
	}

	@Override
	protected void refreshData() {
		super.refreshData();

		boolean symbolUpdated = false;
		// A new draft sets symbolUpdated so the symbol block below always runs for it.
		if (alertEditorData == null) {
			symbolUpdated = true;
			alertEditorData = new QuoteBook(getApp().getComponent().getValueFormatter());
			getConfig(AlertEditorDataHolder.class).setAlertDraft(alertEditorData);
		}

		// Listener and source are attached on every refresh, matching onStop, which detaches both.
		alertEditorData.addListener(this);
		alertEditorData.setSource(createEditorData());

		Instrument instrument;

		// The symbol is reloaded only for a new draft or after a search; otherwise the draft keeps
		// its current symbol.
		if (symbolUpdated || symbolPending) {
			String symbol = getApp().getDataStore().get(AlertRepository.class).getSymbol();
			// With a non-empty stored symbol such as "EURUSD", a bare Instrument carrying just
			// that symbol is used; with an empty one, the analysis instrument is taken and its
			// symbol written back to AlertRepository for later refreshes.
			if (!symbol.isEmpty()) {
				instrument = new Instrument();
				instrument.setSymbol(symbol);
			} else {
				instrument = getApp().getDataStore().get(InstrumentRepository.class).getAnalysisInstrument();
				getApp().getDataStore().get(AlertRepository.class).setSymbol(instrument.getSymbol());
			}

			alertEditorData.setSymbol(instrument.getSymbol());
			// Posts the instrument's display name, as produced by the price formatter.
			getEventBus().post(new OrderMessageEvent(this, priceFormatter.getDisplayName(instrument)));

		}

		// Cleared after handling, so a later refresh without a new search keeps the symbol.
		symbolPending = false;
		getApp().getDataStore().get(InstrumentRepository.class).addListener(this);
		// Sent on every refresh, whether or not the symbol changed.
		notifyParts("__UPDATE_HINT__");
	}
}
