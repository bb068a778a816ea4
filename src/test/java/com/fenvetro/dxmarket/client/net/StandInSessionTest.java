/*
 * Runs full client sessions against a StandInServer that setUp starts afresh for each test, with
 * its key loaded and the cache storage switched. tearDown stops the dispatcher if one was made,
 * closes the server and clears the key. connect writes the address to a Bundle through
 * AddressConfig, reads it back and resolves it. The visitor's startSession then builds a
 * RequestDispatcher over a TransportComposite: the socket transport alone, or followed by an HTTP
 * transport when an HTTP address exists. logIn sends a credentials action and pumps the main
 * looper while it waits, and the order helpers issue orders and flatten the resulting lists. One
 * test binds TransportService instead and logs in through the application's own registry.
 */
package com.fenvetro.dxmarket.client.net;

import static com.fenvetro.dxmarket.client.net.DemoSession.await;
import static com.fenvetro.dxmarket.client.net.DemoSession.awaitUpToDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.fenvetro.dxmarket.agreement2.BaseOrderEditorTO;
import com.fenvetro.dxmarket.agreement2.MarketItem;
import com.fenvetro.dxmarket.agreement2.OrderEditorRequest;
import com.fenvetro.dxmarket.agreement2.OrderEditorResponse;
import com.fenvetro.dxmarket.agreement2.OrderEditorResponseVisitor;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.dxmarket.agreement2.OrderIssueDetailsTO;
import com.fenvetro.dxmarket.api.order.entry.MarketEntryDisplay;
import com.fenvetro.dxmarket.api.orderissue.IssueType;
import com.fenvetro.dxmarket.api.position.PositionGroup;
import com.fenvetro.dxmarket.auth.AuthActionRequestTO;
import com.fenvetro.dxmarket.auth.AuthActionResponseTO;
import com.fenvetro.dxmarket.auth.AuthActionTO;
import com.fenvetro.dxmarket.auth.AuthResultTO;
import com.fenvetro.dxmarket.auth.CredentialsTO;
import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.live.AggregateOrdersSubscription;
import com.fenvetro.dxmarket.client.live.AggregatePositionsSubscription;
import com.fenvetro.dxmarket.client.live.ChartSubscription;
import com.fenvetro.dxmarket.client.live.InstrumentsSubscription;
import com.fenvetro.dxmarket.client.live.OrderEditorLO;
import com.fenvetro.dxmarket.client.live.ReportLO;
import com.fenvetro.dxmarket.client.net.address.AddressConfig;
import com.fenvetro.dxmarket.client.net.address.PlatformAddress;
import com.fenvetro.dxmarket.client.net.address.SocketHttpAddress;
import com.fenvetro.dxmarket.client.util.ServerMessages;
import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.InstrumentsResponseTO;
import com.fenvetro.dxmarket.model.account.Account2;
import com.fenvetro.dxmarket.model.agreement.request.ExtendedOrderDetailsBuilder;
import com.fenvetro.dxmarket.model.agreement.request.LimitOrderDetailsBuilder;
import com.fenvetro.dxmarket.model.agreement2.OrderEditorContext;
import com.fenvetro.dxmarket.model.order.template.OrderTemplate;
import com.fenvetro.dxmarket.model.orderissue.OrderStatus;
import com.fenvetro.dxmarket.model.report.ReportRequest;
import com.fenvetro.dxmarket.orderissue.Order;
import com.fenvetro.dxmarket.orderissue.OrderOperation;
import com.fenvetro.dxmarket.orderissue.OrdersResponse;
import com.fenvetro.dxmarket.position.AccountUpdate;
import com.fenvetro.dxmarket.position.Position;
import com.fenvetro.mobtr.api.CompressedDecimal;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.Marshaller;
import com.fenvetro.mobtr.api.MarshallerFactory;
import com.fenvetro.mobtr.api.MarshallerParams;
import com.fenvetro.mobtr.api.collections.ObjectMap;
import com.fenvetro.mobtr.api.crypto.CipherFactory;
import com.fenvetro.mobtr.api.io.ClassRegistry;
import com.fenvetro.mobtr.core.CacheStorer;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.NullCacheStorage;
import com.fenvetro.mobtr.session.SessionConfig;
import com.fenvetro.mobtr.session.Transport;
import com.fenvetro.mobtr.session.TransportComposite;
import com.fenvetro.standin.StandInServer;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The client's transports and dispatcher against the stand-in trading server on free loopback
 * ports, reached through the app's own server-address setting: a server added with fixed addresses
 * (as the add-server dialog does) is kept in a Bundle, read back and resolved, and the session is
 * built from the resolved address as TransportService does, encrypted and compressed as it asks.
 * A login with the demo account of the stand-in's data file is accepted and the instruments list
 * arrives; a wrong password is refused with the message the login screen shows; the HTTP transport
 * takes over when the socket address refuses; an issued order shows in the orders list and, once
 * filled, in the positions.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInSessionTest {
    private StandInServer server;
    private DataRegistry registry;
    /**
     * Null until startSession runs, which is why tearDown and connect check it.
     */
    private RequestDispatcher dispatcher;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(0, 0, new File(StandInServer.DATA_FILE));
        // Loaded before any marshaller is built; tearDown clears it.
        CipherFactory.loadKey(server.getPublicKeyPem());
        CacheStorer.setStorage(new NullCacheStorage());
        registry = new DataRegistry();
    }

    @After
    public void tearDown() throws Exception {
        if (dispatcher != null) {
            dispatcher.stopDispatch();
        }
        server.close();
        CipherFactory.clearKey();
    }

    /**
     * Adds the server as ServerAddressDialogs does for fixed addresses, keeps it in a Bundle as
     * ServerAddressDataHolder keeps custom servers, and starts the session on its demo address.
     */
    private void connect(SocketHttpAddress demo) {
        Bundle stored = new Bundle();
        // The round trip through writeToBundle and fromBundle checks that a stored fixed address
        // survives being kept in a Bundle.
        AddressConfig.ofTransportDefault(Collections.singletonMap("demo", demo)).writeToBundle(stored);
        // resolve calls back into the visitor; for the fixed "demo" address, visitTransport starts
        // the session with the encryption the config names.
        AddressConfig.fromBundle(stored).resolve("demo", new AddressConfig.AddressVisitor() {
            @Override
            public void visitTransport(SocketHttpAddress address, String encryption) {
                startSession(address, encryption);
            }

            @Override
            public void visitPlatform(AddressConfig config, PlatformAddress platform, String encryption) {
                // A platform answer would mean the fixed address did not come back as a fixed
                // address, so the test fails.
                fail("a fixed address resolved to a balancer platform");
            }
        });
        // The dispatcher stays null if resolve called neither visitor method.
        assertTrue("the demo address did not resolve", dispatcher != null);
    }

    /**
     * The session as TransportService.startConnection makes it: the socket transport, then the HTTP
     * transport when there is an HTTP address, with the marshaller of its ConnectionDescriptor.
     */
    private void startSession(SocketHttpAddress address, final String encryption) {
        SessionConfig config = new SessionConfig() {
            @Override
            public String getName() {
                // The "host:port" form that SocketTransport requires.
                return address.getSocketAddress();
            }

            @Override
            public String getAddress() {
                // May be null, and then no HTTP transport is added below.
                return address.getHttpAddress();
            }

            @Override
            public Marshaller getMarshaller() {
                MarshallerParams params = new MarshallerParams();
                // The encryption comes from the resolved address, so the session follows the
                // config under test rather than a fixed value.
                params.parseEncryption(encryption);
                params.setSerializer("CUSTOM", String.valueOf(ClassRegistry.maxSupportedVersion()), "JZLIB");
                try {
                    return MarshallerFactory.create().createMarshaller(params);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        Transport socket = new SocketTransport(config, message -> { });
        // The socket transport comes before the HTTP one. The refusing-socket test counts on the
        // HTTP transport still getting the login through.
        Transport[] transports = config.getAddress() == null ? new Transport[] {socket}
            : new Transport[] {socket, new HttpTransport(config)};
        dispatcher = new RequestDispatcher(registry, new TransportComposite(transports), true);
        dispatcher.setListener(new DemoSession.QuietListener());
        dispatcher.startDispatch();
    }

    private void connectToSocket() {
        // Null as the HTTP address, so only the socket transport is built.
        connect(new SocketHttpAddress("127.0.0.1:" + server.getPort(), null));
    }

    /**
     * Sends a credentials action as LoginAction does and returns the result it gets.
     */
    private AuthResultTO logIn(String login, String password) {
        // The id "Action1" is the same for every call, so each login in a registry goes through
        // the same subscription. The cancel below uses "Action2".
        ChartSubscription subscription = ChartSubscription.getInstance(registry, "Action1");
        AuthActionRequestTO request = subscription.saveToCache();
        CredentialsTO credentials = new CredentialsTO();
        credentials.setLogin(login);
        credentials.setPassword(password);
        AuthActionTO action = new AuthActionTO();
        action.setCredentials(credentials);
        action.setStateCredentials();
        request.setAction(action);
        subscription.request(request);
        // TransportService's session answers on the main thread
        await("an update", () -> {
            // Each poll runs the main looper's pending work for 20 ms; otherwise answers posted
            // there would never be delivered, and the wait would time out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return subscription.isUpToDate();
        });
        // Returned whether or not the login succeeded; callers assert on it.
        return ((AuthActionResponseTO) subscription.getSnapshot()).getActionResult();
    }

    @Test
    public void demoAccountLogsInAndGetsTheInstruments() {
        connectToSocket();
        AuthResultTO result = logIn("demo", "demo123");
        assertTrue(result.isSuccessful());
        // The selected account is read from the permissions in the result's data.
        assertEquals("1001", result.getData().getPermissions().getValue(".selected_account"));

        InstrumentsSubscription instruments = InstrumentsSubscription.getInstance(registry);
        instruments.request(instruments.saveToCache());
        awaitUpToDate(instruments);
        List<String> symbols = new ArrayList<>();
        for (Object instrument : ((InstrumentsResponseTO) instruments.getSnapshot()).getInstruments()) {
            symbols.add(((Instrument) instrument).getSymbol());
        }
        assertEquals(7, symbols.size());
        assertTrue(symbols.contains("EURUSD"));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheErrorTheLoginScreenShows() {
        connectToSocket();
        AuthResultTO result = logIn("demo", "wrong");
        assertFalse(result.isSuccessful());
        // getServerMessage turns the error object into the text shown to the user, with the
        // Robolectric application as context.
        assertEquals("Invalid login or password",
            ServerMessages.getServerMessage(RuntimeEnvironment.getApplication(), result.getData().getErrorTO()));
    }

    @Test
    public void httpTransportTakesOverWhenTheSocketAddressRefuses() throws Exception {
        int refusing;
        // Binding port 0 and closing the socket at once yields a port nobody listens on, so
        // connections there are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            refusing = closed.getLocalPort();
        }
        connect(new SocketHttpAddress("127.0.0.1:" + refusing, server.getHttpAddress()));
        assertTrue(logIn("demo", "demo123").isSuccessful());
    }

    @Test
    public void cachedHttpAddressTakesOverWhenTheBalancerFails() throws Exception {
        int refusing;
        try (ServerSocket closed = new ServerSocket(0)) {
            refusing = closed.getLocalPort();
        }
        // Works with the Robolectric application object, whose cache and transport registry the
        // service uses.
        DXMarketApplication app = (DXMarketApplication) RuntimeEnvironment.getApplication();
        // the addresses that the balancer gave last time, kept as TransportService keeps them
        app.getCacheManagerField().cachedUrl("demo" + TransportService.AddressType.SOCKET_ADDRESS.getPostfix())
            .set("127.0.0.1:" + refusing);
        // Each key is the server name plus the postfix of its address type, one for socket and one
        // for HTTP.
        app.getCacheManagerField().cachedUrl("demo" + TransportService.AddressType.HTTP_ADDRESS.getPostfix())
            .set(server.getHttpAddress());
        Intent intent = new Intent(app, TransportService.class);
        // Only create runs here; the service is bound below through onBind to reach its
        // LocalBinder.
        ServiceController<TransportService> service = Robolectric.buildService(TransportService.class, intent).create();
        // Loaded again after the service is created, before the balancer refresh starts a session.
        CipherFactory.loadKey(server.getPublicKeyPem());
        try {
            // the balancer refuses as well
            ((TransportService.LocalBinder) service.get().onBind(intent)).refreshBalancer(AddressConfig.ofPlatform(
                Collections.singletonMap("demo", new PlatformAddress("demo", "127.0.0.1:" + refusing))), "demo");
            // From here on, logIn works in the application's transport registry, so the service's
            // session has to carry the login.
            registry = app.getTransportRegistry();
            assertTrue(logIn("demo", "demo123").isSuccessful());
        } finally {
            // destroy in finally stops the service even when the login fails.
            service.destroy();
        }
    }

    /**
     * Issues an order as Order.deactivate does, from the editor's context, display and parameters,
     * and fails on an error answer.
     */
    private void issue(String id, boolean buy, OrderTemplate display, String symbol, double quantity) {
        // Looked up by id, so calls that share "OrderEditor" reuse one editor subscription within
        // a registry.
        OrderEditorLO editor = OrderEditorLO.getOrCreate(registry, id);
        OrderEditorContext context = new OrderEditorContext();
        // initEmpty comes first, so the side is the only field this test sets in the context.
        context.initEmpty();
        context.setBuy(buy);
        BaseOrderEditorTO parameters = new BaseOrderEditorTO();
        // The symbol is carried in the parameters' note field.
        parameters.setNote(symbol);
        parameters.setQuantity(CompressedDecimal.encode(quantity));
        OrderEditorRequest request = editor.getOrderEditorRequest();
        // The answer must come back as issue details; a validation answer or an error fails the
        // test.
        request.configureIssue(context, display, parameters);
        editor.request(request);
        awaitUpToDate(editor);
        ((OrderEditorResponse) editor.getSnapshot()).accept(new OrderEditorResponseVisitor() {
            @Override
            public void visitValidationDetails(MarketItem marketItem) {
                fail("an issue was answered as a validation");
            }

            @Override
            public void visitIssueDetails(OrderIssueDetailsTO issueDetailsTO) {
            }

            @Override
            public void visitError(ErrorInfo errorInfo) {
                fail(errorInfo.getMessage());
            }
        });
    }

    /**
     * The orders of the list, read as the orders screen reads them: one map of order lists by group
     * for each account.
     */
    private static List<Order> orders(AggregateOrdersSubscription subscription) {
        List<Order> result = new ArrayList<>();
        // getOrders holds one map per account, each mapping a group to its order list. All are
        // flattened into one list: for example, one account with one group of one order gives a
        // list of size 1.
        for (Object byGroup : ((OrdersResponse) subscription.getSnapshot()).getOrders()) {
            for (Object group : ((ObjectMap) byGroup).keySet()) {
                for (Object order : (ElementList) ((ObjectMap) byGroup).get(group)) {
                    result.add((Order) order);
                }
            }
        }
        return result;
    }

    private AggregateOrdersSubscription openOrdersList() {
        AggregateOrdersSubscription orders = AggregateOrdersSubscription.getInstance(registry);
        // The current request is sent unchanged, so the list shows whatever the server holds.
        orders.request(orders.getCurrentRequest());
        awaitUpToDate(orders);
        return orders;
    }

    /** The account's forex positions: the positions come as one map of lists by group. */
    private static ElementList forexPositions(AggregatePositionsSubscription positions) {
        // Only the first account's map is read.
        ObjectMap byGroup = (ObjectMap) ((AccountUpdate) positions.getSnapshot()).getPositionList().get(0);
        // The FOREX group's list, where the EURUSD position is looked up.
        return (ElementList) byGroup.get(PositionGroup.FOREX);
    }

    @Test
    public void issuedMarketOrderFillsAtTheQuoteAndShowsAsPosition() {
        connectToSocket();
        assertTrue(logIn("demo", "demo123").isSuccessful());
        AggregateOrdersSubscription orders = openOrdersList();
        AggregatePositionsSubscription positions = AggregatePositionsSubscription.getInstance(registry);
        positions.request(positions.getCurrentRequest());
        awaitUpToDate(positions);
        // The list starts empty, so the one order awaited later can only be the one issued here.
        assertTrue(orders(orders).isEmpty());

        // MarketEntryDisplay.EMPTY carries no price, so the buy of 3 EURUSD is a market order.
        issue("OrderEditor", true, MarketEntryDisplay.EMPTY, "EURUSD", 3);

        // Orders and positions arrive as updates after the issue answer, so they are awaited
        // rather than read once.
        await("the order did not show in the orders list", () -> orders(orders).size() == 1);
        Order order = orders(orders).get(0);
        assertEquals(OrderStatus.FILLED, order.getStatus());
        assertEquals(1.08527, CompressedDecimal.toDouble(order.getFilledPrice()), 1e-9);
        await("the position did not show", () -> forexPositions(positions).size() == 1);
        Position position = (Position) forexPositions(positions).get(0);
        assertEquals("EURUSD", position.getSymbol());
        // The position size equals the ordered quantity, 3, at the fill price.
        assertEquals(3, CompressedDecimal.toDouble(position.getSize()), 1e-9);
        assertEquals(1.08527, CompressedDecimal.toDouble(position.getPrice()), 1e-9);
    }

    @Test
    public void limitOrderWorksUntilItIsCancelled() {
        connectToSocket();
        assertTrue(logIn("demo", "demo123").isSuccessful());
        AggregateOrdersSubscription orders = openOrdersList();
        // the limit editor's display: its base details carry the type, side and price
        LimitOrderDetailsBuilder limit = new LimitOrderDetailsBuilder();
        OrderEntryTypeTO type = new OrderEntryTypeTO();
        type.setType(OrderEntryTypeEnum.LIMIT);
        limit.setOrderKey(type);
        limit.setOperation(OrderOperation.SELL);
        // A sell limit at 1.3 that the test expects to stay WORKING rather than fill.
        limit.setValue(CompressedDecimal.encode(1.3));
        ExtendedOrderDetailsBuilder display = new ExtendedOrderDetailsBuilder();
        display.setBaseDetails(limit);

        // buy is false in the context, matching the SELL operation in the display.
        issue("OrderEditor", false, display, "GBPUSD", 2);

        await("the order did not show in the orders list", () -> orders(orders).size() == 1);
        Order order = orders(orders).get(0);
        assertEquals(OrderStatus.WORKING, order.getStatus());
        assertEquals(1.3, CompressedDecimal.toDouble(order.getPrice()), 1e-9);

        // as OrderCancelAction builds the cancel
        ReportLO cancel = ReportLO.getOrCreate(registry, "Action2");
        ReportRequest request = cancel.getReportRequest();
        // The cancel names the first account of the orders answer and the working order's id.
        request.setAccount((Account2) ((OrdersResponse) orders.getSnapshot()).getAccounts().get(0));
        request.setOrderId(order.getOrderId());
        request.setType(IssueType.CANCEL);
        cancel.request(request);
        awaitUpToDate(cancel);
        // The cancellation shows as a later status change of the same single order, so the list is
        // polled until its status is CANCELLED.
        await("the order was not cancelled", () -> OrderStatus.CANCELLED.equals(orders(orders).get(0).getStatus()));
    }
}
