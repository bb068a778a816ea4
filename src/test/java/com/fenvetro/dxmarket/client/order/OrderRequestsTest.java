/*
 * Runs an order editor against a DataRegistry under Robolectric to see what it sends and when a
 * validation result is shown. The first test records every subscription the registry reports
 * changed. It submits a value, then executes a ProfileAction for the order. It expects the entered
 * value as a single-part request on the editor's own live object, and the issued order as a
 * multi-part request on another OrderEditorLO. The second counts onUpdate calls across two
 * validation results, and the third checks which chain type OrderCreator keeps.
 */
package com.fenvetro.dxmarket.client.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.dxmarket.api.order.OrderEntryItem;
import com.fenvetro.dxmarket.auth.AuthActionVisitor;
import com.fenvetro.dxmarket.auth.CredentialsTO;
import com.fenvetro.dxmarket.client.account.AccountSource;
import com.fenvetro.dxmarket.client.account.DefaultStateModel;
import com.fenvetro.dxmarket.client.actions.ActionContext;
import com.fenvetro.dxmarket.client.actions.ProfileAction;
import com.fenvetro.dxmarket.client.live.OrderEditorLO;
import com.fenvetro.dxmarket.client.numeric.AbstractNumericField;
import com.fenvetro.dxmarket.client.numeric.BaseOrderEditor;
import com.fenvetro.dxmarket.client.numeric.OrderEditorFactory;
import com.fenvetro.dxmarket.client.numeric.format.ExtendedOperatorSymbols;
import com.fenvetro.dxmarket.client.order.condition.listener.OrderListener;
import com.fenvetro.dxmarket.model.agreement.data.ExtendedOrderData;
import com.fenvetro.dxmarket.model.agreement.data.OrderDataView;
import com.fenvetro.dxmarket.model.agreement.details.DualInputDetails;
import com.fenvetro.dxmarket.model.agreement.details.ExtendedDetails;
import com.fenvetro.dxmarket.model.agreement2.OrderEditorContext;
import com.fenvetro.dxmarket.orderissue.ChainOrderType;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.CacheStorer;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;
import com.fenvetro.mobtr.core.NullCacheStorage;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What an order editor sends: entered values go to the server to be checked, and only the
 * confirmed order action issues the order.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRequestsTest {

    /**
     * Builds the same order as OrderFixture.newOrder, which is package-private in client.numeric
     * and so not visible here. It uses an empty context, the default factory, EURUSD and operator
     * symbols that answer each method with its own name.
     */
    private Order newOrder() {
        OrderEditorContext context = new OrderEditorContext();
        context.initEmpty();
        ExtendedOperatorSymbols symbols = (ExtendedOperatorSymbols) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] {ExtendedOperatorSymbols.class},
                (proxy, method, args) -> method.getName());
        return new Order(new OrderEditorFactory(), context, "EURUSD", symbols);
    }

    @Test
    public void onlyTheConfirmedActionIssuesTheOrder() {
        CacheStorer.setStorage(new NullCacheStorage());
        DataRegistry registry = new DataRegistry();
        final List<DataSubscription> pending = new ArrayList<>();
        // Every subscription the registry reports as changed is appended to pending, which the
        // search after the action relies on.
        registry.setChangeListener(pending::add);
        Order order = newOrder();
        OrderEditorLO editor = OrderEditorLO.getOrCreate(registry, "OrderEditor");
        order.setSubscription(editor);

        // No type has been chosen, so the new order's own handler takes the text. Accepting "5"
        // queues a request on the editor's live object.
        assertTrue(((AbstractNumericField) order.getStateHandler()).submitText("5"));
        ChangeRequest entered = editor.takeNextRequest();
        assertNotNull(entered);
        assertFalse(entered.isMultiPart());

        // An authenticated account with the default credentials and no session context, as the
        // action's state needs.
        final DefaultStateModel state = new DefaultStateModel(new AccountSource() {
            public CredentialsTO getUser() {
                return CredentialsTO.DEFAULT;
            }

            public AuthActionVisitor getSessionContext() {
                return null;
            }

            public boolean isAuthenticated() {
                return true;
            }
        });
        state.setLevel(2);
        // Cleared so that only subscriptions changed while the action runs are searched
        // afterwards.
        pending.clear();
        // Runnable::run makes any task handed to the context run at once on the calling thread.
        // The result callback and the live-object listener ignore every call. The trailing braces
        // make an anonymous subclass of ProfileAction.
        assertTrue(new ProfileAction(new ActionContext(registry, Runnable::run, state, (action, result) -> {
        }), new LiveObjectListener() {
            public void becomeUpToDate(DataSubscription subject) {
            }

            public void becomeNotUpToDate(DataSubscription subject) {
            }

            public void becomeInactive(DataSubscription subject) {
            }

            public void dataChanged(DataSubscription subject) {
            }
        }, order) {
        }.execute());

        ChangeRequest issued = null;
        // The editor's own live object is skipped, so only the one the action created can supply
        // the issued request. If several match, the last one found wins.
        for (DataSubscription subscription : pending) {
            if (subscription != editor && subscription instanceof OrderEditorLO) {
                issued = subscription.takeNextRequest();
            }
        }
        assertNotNull(issued);
        assertTrue(issued.isMultiPart());
    }

    @Test
    public void aValueChangedAfterAResultIsCheckedAgainAndItsResultShown() {
        CacheStorer.setStorage(new NullCacheStorage());
        Order order = newOrder();
        final List<Object> shown = new ArrayList<>();
        // The proxy records the order only for onUpdate calls whose first argument is this very
        // order, compared by identity. It returns null for every method.
        order.setContext((OrderListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {OrderListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onUpdate") && args[0] == order) {
                        shown.add(args[0]);
                    }
                    return null;
                }));
        order.setSubscription(OrderEditorLO.getOrCreate(new DataRegistry(), "OrderEditor"));
        OrderEntryTypeTO market = new OrderEntryTypeTO();
        market.setType(OrderEntryTypeEnum.MARKET);
        order.changeState(market);
        // the validation result of a market order, as the server sends it
        ExtendedOrderData details = new ExtendedOrderData();
        details.setDetails(new OrderDataView());
        details.setFlagData(new DualInputDetails());
        details.setExtraData(new ExtendedDetails());
        OrderEntryItem result = new OrderEntryItem();
        result.setDetails(details);
        order.visitValidationDetails(result);
        // The first result is shown exactly once.
        assertEquals(1, shown.size());

        // an expiration date picked sends the order to be checked again; that result is shown too
        ((BaseOrderEditor) order.getOrder()).setQuantity(86400000L);
        // The same result object is applied again after the change and must be counted a second
        // time.
        order.visitValidationDetails(result);
        assertEquals(2, shown.size());
    }

    @Test
    public void theLastChosenChainTypeIsTheOneKept() {
        OrderEntryTypeTO type = new OrderEntryTypeTO();
        // gky is set first and then overwritten by normal, so a later call replaces the earlier
        // chain type.
        OrderCreator.setChainType(type, ChainOrderType.gky);
        OrderCreator.setChainType(type, ChainOrderType.normal);
        assertEquals(ChainOrderType.normal, OrderCreator.getChainType(type));
    }
}
