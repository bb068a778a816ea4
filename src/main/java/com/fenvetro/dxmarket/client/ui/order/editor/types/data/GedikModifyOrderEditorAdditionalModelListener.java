/*
 * Adds a modify button to the create-order holder. A click takes the current aggregate orders
 * snapshot and finds the account and order whose order id equals the one held in
 * OrderDetailsRepository. It then dispatches an AccountOrderEvent carrying both, with this holder
 * as its source. The action button and its handling come unchanged from the superclass.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.types.data;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.fenvetro.dxmarket.model.account.Account2;
import com.fenvetro.dxmarket.orderissue.OrdersResponse;
import com.fenvetro.dxmarket.orderissue.Order;
import com.fenvetro.dxmarket.client.live.AggregateOrdersSubscription;
import com.fenvetro.dxmarket.client.numeric.OrderStateBase;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.order.OrderDetailsRepository;
import com.fenvetro.dxmarket.client.ui.order.events.AccountOrderEvent;
import com.fenvetro.dxmarket.client.util.AppUtils;
import com.fenvetro.dxmarket.client.util.Pairs;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.resources.R;

public class GedikModifyOrderEditorAdditionalModelListener<OT extends OrderStateBase> extends GedikCreateOrderEditorAdditionalModelListener<OT> {

    public GedikModifyOrderEditorAdditionalModelListener(Context context, View rootView,
                                                         EventListener listeners,
                                                         ValueFormatter numberFormatter) {
        super(context, rootView, listeners, numberFormatter);

        // The repository is looked up once at construction, but its order id is read on each
        // click, so a click always uses the id held at that moment.
        final OrderDetailsRepository repository = getDashboardApplication().getDataStore().get(OrderDetailsRepository.class);

        Button modifyButton = (Button) rootView.getRootView().findViewById(R.id.modifyButton);
        modifyButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The subscription and its snapshot are fetched on each click, so the
                        // search sees the snapshot current at click time rather than one taken at
                        // construction.
                        AggregateOrdersSubscription subscription = AggregateOrdersSubscription.getInstance(getDashboardApplication().getTransportRegistry());

                        // The cast requires getOrders to return an OrdersResponse.
                        OrdersResponse orders = (OrdersResponse) subscription.getSnapshot();
                        final String orderId = repository.getOrderId();

                        // Order here is the order-issue type, not the client order type that the
                        // superclass's onOpen receives; matching compares ids with equals.
                        Pairs.Pair<Account2, Order> pair = AppUtils.findMatchingEntry(orders,
                                new Pairs.BiPredicate<Account2, Order>() {
                                    @Override
                                    public boolean test(Account2 account, Order order) {
                                        return order.getOrderId().equals(orderId);
                                    }
                                });


                        getListeners().dispatch(new AccountOrderEvent(GedikModifyOrderEditorAdditionalModelListener.this,
                                pair.getFirst(), pair.getSecond()));
                    }
                });
    }
}
