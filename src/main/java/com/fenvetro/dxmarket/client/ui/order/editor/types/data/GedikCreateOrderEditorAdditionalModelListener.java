/*
 * Holder for the editor's action button: a click hides the keyboard and dispatches an EmptyItem
 * event through the holder's listeners, and opening an order enables the button according to
 * order.getBuilder().
 */
package com.fenvetro.dxmarket.client.ui.order.editor.types.data;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.numeric.OrderStateBase;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.order.editor.GedikGenericOrderViewHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.event.EmptyItem;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.resources.R;

public class GedikCreateOrderEditorAdditionalModelListener<OT extends OrderStateBase> extends GedikGenericOrderViewHolder<OT, Object> {

    protected final Button actionButton;

    public GedikCreateOrderEditorAdditionalModelListener(Context context, View rootView,
                                                         EventListener listeners,
                                                         ValueFormatter numberFormatter) {
        super(context, rootView, listeners, numberFormatter);

        // Searching from the top of the view hierarchy lets the button sit outside rootView; the
        // cast throws if the view with that id is not a Button.
        actionButton = (Button) rootView.getRootView().findViewById(R.id.actionButton);
        actionButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDashboardApplication().hideKeyboard(v);
                        // The holder, not the click listener, becomes the event's source. The
                        // click is reported to the application before the event is dispatched.
                        getListeners().dispatch(new EmptyItem(GedikCreateOrderEditorAdditionalModelListener.this));
                    }
                });
    }

    @Override
    public void onOpen(Order order) {
        // The superclass handles the open first; the button is then enabled exactly when
        // getBuilder() returns true, and this is evaluated again on every later open.
        super.onOpen(order);
        actionButton.setEnabled(order.getBuilder());
    }
}
