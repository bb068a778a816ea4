package com.fenvetro.dxmarket.client.ui.account.orders;

import static org.junit.Assert.assertTrue;


import com.fenvetro.dxmarket.agreement2.BaseOrderEditorTO;
import com.fenvetro.dxmarket.agreement2.OrderEditorRequest;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.live.OrderEditorLO;
import com.fenvetro.dxmarket.model.agreement.request.ExtendedOrderDetailsBuilder;
import com.fenvetro.dxmarket.model.agreement.request.LimitOrderDetailsBuilder;
import com.fenvetro.dxmarket.model.agreement2.OrderEditorContext;
import com.fenvetro.dxmarket.orderissue.OrderOperation;
import com.fenvetro.dxmobile.global.StartDriver;
import com.fenvetro.mobtr.api.CompressedDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The orders from the drawer: a limit order that the account sent shows in the stocks list under
 * the working orders' tab; its row offers the working order's actions, and once cancelled the
 * order shows under the cancelled orders' tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1800dp")
public class OrdersScreenTest {
    @Test
    public void workingLimitOrderShowsInTheStocksListAndCancelledUnderTheCancelledTab() throws Exception {
        try (StartDriver device = new StartDriver()) {
            assertTrue(device.logInAsDemo());
            issueLimitBuy("AAPL", 5, 180);
            device.openFromDrawer("Orders");

            assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("AAPL") != null));
            String texts = device.shownTexts();
            assertTrue(texts, texts.contains("Orders of Stocks | Working |"));
            // size 5, price 180, status and cost (5 at 180)
            assertTrue(texts, texts.contains("| AAPL | 5 | — | 180 |"));
            assertTrue(texts, texts.contains("| Working | 900 |"));

            // the row's actions
            device.tap("AAPL");
            assertTrue(device.shownTexts(), device.waitFor(() -> device.shownTexts().contains("| Modify | Cancel order |")));
            device.tap("Cancel order");
            assertTrue(device.shownTexts(), device.waitFor(() -> device.shownTexts().contains("Confirm order")));
            device.tap("Confirm");
            // the cancelled order leaves the working orders for the cancelled ones
            assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("AAPL") == null));
            device.tap("Cancelled");
            assertTrue(device.shownTexts(), device.waitFor(() -> device.shownTexts().contains("| Cancelled | 900 |")));
        }
    }

    /** A limit order as the order editor sends it (its context, its display and its parameters). */
    private static void issueLimitBuy(String symbol, double quantity, double price) {
        OrderEditorLO editor = OrderEditorLO.getOrCreate(
            ((DXMarketApplication) RuntimeEnvironment.getApplication()).getTransportRegistry(), "OrderEditor");
        OrderEditorContext context = new OrderEditorContext();
        context.initEmpty();
        context.setBuy(true);
        LimitOrderDetailsBuilder limit = new LimitOrderDetailsBuilder();
        OrderEntryTypeTO type = new OrderEntryTypeTO();
        type.setType(OrderEntryTypeEnum.LIMIT);
        limit.setOrderKey(type);
        limit.setOperation(OrderOperation.BUY);
        limit.setValue(CompressedDecimal.encode(price));
        ExtendedOrderDetailsBuilder display = new ExtendedOrderDetailsBuilder();
        display.setBaseDetails(limit);
        BaseOrderEditorTO parameters = new BaseOrderEditorTO();
        parameters.setNote(symbol);
        parameters.setQuantity(CompressedDecimal.encode(quantity));
        OrderEditorRequest request = editor.getOrderEditorRequest();
        request.configureIssue(context, display, parameters);
        editor.request(request);
    }
}
