/*
 * Prepares a new empty order for the given instrument, loads it into the order editor's data
 * holder in create mode, then runs the caller's finish action. The boolean constructor wraps the
 * buy/sell flag in a ToggleListenerFactory, while the other accepts any ListenerFactory; either
 * way the factory is handed to the holder as its config strategy.
 */
package com.fenvetro.dxmarket.client.ui.ordercreate;

import android.content.Context;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.numeric.BaseOrderEditor;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.ui.order.editor.OrderEditorDataHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.toggle.ListenerFactory;
import com.fenvetro.dxmarket.client.ui.order.editor.toggle.ToggleListenerFactory;
import com.fenvetro.dxmarket.client.ui.order.editor.EditorMode;
import com.fenvetro.dxmarket.model.Instrument;

public class OrderCreator {

	private final Context context;
	private final Instrument provider;
	private final OrderEditorDataHolder dataHolder;
	private final ListenerFactory configStrategyFactory;

	public OrderCreator(Context context, OrderEditorDataHolder dataHolder, Instrument provider, ListenerFactory factory) {
		this.context = context;
		this.provider = provider;
		this.dataHolder = dataHolder;
		this.configStrategyFactory = factory;
	}

	public OrderCreator(Context context, OrderEditorDataHolder dataHolder, Instrument provider, boolean isBuy) {
        this(context, dataHolder, provider, new ToggleListenerFactory(isBuy));
    }

	/**
	 * The application context must be a DXMarketApplication, or this cast throws.
	 */
	private DXMarketApplication getApplication() {
		return (DXMarketApplication) context.getApplicationContext();
	}

	public boolean createOrder(Runnable finishAction) {
		final Order sourcedEditableOrder =
				new com.fenvetro.dxmarket.client.order.OrderCreator(dataHolder.getOrderFactory(), getApplication().getComponent().getOrderSource(context))
						.createEmptyOrder(provider.getSymbol());
		// The cast needs the created order to be a BaseOrderEditor.
		final BaseOrderEditor order = (BaseOrderEditor) sourcedEditableOrder.getOrder();
		order.setAmount(System.currentTimeMillis());
		// Model, mode and strategy factory are all set before finishAction runs, so whatever the
		// action opens finds the holder filled.
		dataHolder.setModel(sourcedEditableOrder);
		dataHolder.setAction(EditorMode.CREATE);
		dataHolder.setOrderConfigStrategyFactory(configStrategyFactory);

		finishAction.run();

		// Returns true whenever it completes; any failure surfaces as an exception instead.
		return true;
	}

}
