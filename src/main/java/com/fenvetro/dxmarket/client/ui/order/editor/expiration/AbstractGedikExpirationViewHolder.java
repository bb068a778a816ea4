/*
 * Base view holder for expiration editors: it turns order editor responses into an ExpirationList
 * and reaches the order being edited through the application's shared data store. A response is
 * opened by letting an OrderEventHolder visit it and keeping its event only when that event is an
 * ExpirationList. Subclasses turn the list's elements into Expiration items for their sliders and
 * change the order through getOrderItem.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.expiration;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.model.agreement2.ExpirationList;
import com.fenvetro.dxmarket.agreement2.MarketItem;
import com.fenvetro.dxmarket.agreement2.OrderEditorResponse;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.numeric.AbstractNumericField;
import com.fenvetro.dxmarket.client.numeric.BaseOrderEditor;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.order.editor.GedikGenericOrderViewHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.OrderEditorDataHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.OrderEventHolder;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.orderissue.Expiration;
import com.fenvetro.mobtr.api.ElementList;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractGedikExpirationViewHolder <OT extends AbstractNumericField> extends GedikGenericOrderViewHolder {

	private final View rootView;

    public AbstractGedikExpirationViewHolder(Context context, View rootView, EventListener callbacks, ValueFormatter quantityFormatter) {
    	super(context, rootView, callbacks, quantityFormatter);
        this.rootView = rootView;
    }
    
    /**
     * Casts each element in order, so an element that is not an Expiration throws
     * ClassCastException; an empty ElementList gives an empty list.
     */
    protected static List<Expiration> toExpirationList(ElementList elements) {
        ArrayList<Expiration> list = new ArrayList<>();
        for (int i = 0; i < elements.size(); i++) {
            Expiration expiration = (Expiration) elements.get(i);
            list.add(expiration);
        }
        return list;
    }

    @Override
    protected Object convertUpdate(Object update) {
        return findExpiration(update);
    }
    
    /**
     * Null comes back both for updates that are not an OrderEditorResponse and for responses whose
     * event is of another type.
     */
    protected ExpirationList findExpiration(Object update) {
    	if(update instanceof OrderEditorResponse) {
			OrderEventHolder eventHolder = new OrderEventHolder();
			((OrderEditorResponse)update).accept(eventHolder);
			
			MarketItem event = eventHolder.getEvent();
			if(event instanceof ExpirationList) {
				return (ExpirationList) event;
			}
		}
		return null;
    }
    
    /**
     * Casts the current order to BaseOrderEditor, so it throws if the stored order is of another
     * type.
     */
    protected BaseOrderEditor getOrderItem() {
        return (BaseOrderEditor) getOrderEditorModel().getOrder();
    }
    
	/**
	 * Reads the Order from the OrderEditorDataHolder held in the application's data store, so all
	 * holders see the same order.
	 */
	protected Order getOrderEditorModel() {
    	return getDashboardApplication().getDataStore().get(OrderEditorDataHolder.class).getModel();
	}
}
