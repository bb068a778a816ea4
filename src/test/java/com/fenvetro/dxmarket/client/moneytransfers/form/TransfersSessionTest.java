/*
 * Runs the cash and collateral transfer flows end to end against a DemoSession. Each test gets a
 * new session and a logged-in DefaultStateModel, and every ActionContext runs its work inline. A
 * recording FormView captures what the form presenter reports: the available cash, field errors
 * and success. Helpers poll that view or the live objects with DemoSession.await, and the history
 * helper loads transfers over a window around now so they can be counted before and after a
 * transfer.
 */
package com.fenvetro.dxmarket.client.moneytransfers.form;

import com.fenvetro.dxmarket.client.net.DemoSession;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvetro.dxmarket.auth.AuthActionVisitor;
import com.fenvetro.dxmarket.auth.CredentialsTO;
import com.fenvetro.dxmarket.client.account.AccountSource;
import com.fenvetro.dxmarket.client.account.DefaultStateModel;
import com.fenvetro.dxmarket.client.actions.ActionContext;
import com.fenvetro.dxmarket.client.actions.ContextFactory;
import com.fenvetro.dxmarket.client.core.moneytransfers.collateral.NoOpTransferListener;
import com.fenvetro.dxmarket.client.core.moneytransfers.collateral.TransferAmountModel;
import com.fenvetro.dxmarket.client.live.MoneyTransfersCashLO;
import com.fenvetro.dxmarket.client.live.MoneyTransfersCollateralAvailableCashLO;
import com.fenvetro.dxmarket.client.live.MoneyTransfersSearchLO;
import com.fenvetro.dxmarket.client.ui.moneytransfers.cash.MoneyTransfersErrorMessages;
import com.fenvetro.dxmarket.client.ui.notification.ContextHolder;
import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.model.moneytransfer.search.SearchUpdateObject;
import com.fenvetro.dxmarket.model.moneytransfer.transfer.Bank;
import com.fenvetro.dxmarket.model.moneytransfer.transfer.BankAccount;
import com.fenvetro.dxmarket.moneytransfer.City;
import com.fenvetro.dxmarket.moneytransfer.history.MoneyTransfersHistoryItem;
import com.fenvetro.dxmarket.moneytransfer.history.MoneyTransfersHistoryResponse;
import com.fenvetro.dxmarket.moneytransfers.collateral.CollateralAvailableResponse;
import com.fenvetro.mobtr.api.CompressedDecimal;
import com.fenvetro.mobtr.api.TransferObject;
import com.fenvetro.mobtr.collections.ObjectArrayList;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The transfer screens' jobs through the app's own form and models against the stand-in server:
 * the cash form (TransferFormPresenter, as GlbMoneyTransfersCashRepository builds it) with its bank,
 * city and branch pickers (MoneyTransfersSearchLO with the presenter's search context), its amount
 * bound from the cash the server reports and the transfer it sends, which then shows in the history
 * (TransferHistoryLoader, as the history screen loads it); and the collateral form
 * (TransferAmountModel) moving cash into collateral.
 */
@RunWith(RobolectricTestRunner.class)
public class TransfersSessionTest {
    /**
     * Created in setUp for each test and closed in tearDown.
     */
    private DemoSession session;
    private DataRegistry registry;
    private DefaultStateModel state;
    /**
     * JUnit creates a new test instance per test method, so recorded errors and flags don't carry
     * over between tests.
     */
    private final RecordingView view = new RecordingView();

    @Before
    public void setUp() throws Exception {
        session = new DemoSession();
        registry = session.registry;
        CredentialsTO credentials = session.credentials;
        // The account returns the session's credentials and always reports authenticated, so
        // requests go out under the session's user.
        state = new DefaultStateModel(new AccountSource() {
            public CredentialsTO getUser() {
                return credentials;
            }

            public AuthActionVisitor getSessionContext() {
                return null;
            }

            public boolean isAuthenticated() {
                return true;
            }
        });
        state.setLevel(2);
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    private static void await(String what, BooleanSupplier condition) {
        DemoSession.await(what, condition);
    }

    /**
     * Each listener gets its own ActionContext, all sharing this registry and state. Runnable::run
     * executes any work handed to the context immediately on the calling thread.
     */
    private ContextFactory contexts() {
        return listener -> new ActionContext(registry, Runnable::run, state, listener);
    }

    /**
     * The cash form as the cash screen's repository builds it, its messages read from the app's
     * resources, bound to the cash live object as the screen binds it.
     */
    private TransferFormPresenter cashForm() {
        MoneyTransfersErrorMessages messages = new MoneyTransfersErrorMessages();
        messages.setContextProvider(new ContextHolder(RuntimeEnvironment.getApplication()));
        // The store's accumulator and loadTo do nothing, so the form neither restores nor keeps
        // stored field values in these tests.
        TransferFormPresenter form = new TransferFormPresenter(contexts(), messages, new StoreLoader() {
            public StoreAccumulator getStoreAccumulator() {
                return new StoreAccumulator() {
                    public void flush() {
                    }

                    public void put(FormField key, FieldValue value) {
                    }

                    public void setOwnAccount(boolean ownAccount) {
                    }
                };
            }

            public void loadTo(StoreAccumulator store) {
            }
        });
        form.setView(view);
        MoneyTransfersCashLO cash = MoneyTransfersCashLO.get(registry);
        form.setSourceLO(cash);
        // The presenter reports the available cash through setTime. Waiting until it is nonzero
        // means the form knows its amount bound before any field is set.
        await("the cash data", () -> cash.isUpToDate() && view.time > 0);
        return form;
    }

    /**
     * What the picker screen lists for the field (items of the given type), searched as
     * MoneyTransferSearchPresenter does.
     */
    private List<TransferObject> pick(TransferFormPresenter form, FormField field, String query, Class<?> type) {
        // The same default search object serves every field, and its context comes from the form's
        // earlier choices. This is why branch results depend on the chosen city and bank.
        MoneyTransfersSearchLO search = MoneyTransfersSearchLO.getDefault(registry);
        search.setSearchContext(form.getFieldDetails(field));
        search.search(query);
        List<TransferObject> found = new ArrayList<>();
        // The list is refilled on each poll and the wait ends only when it is non-empty and its
        // first item has the requested type. Leftover results from the previous field's search,
        // which are of another type, are therefore not taken.
        await("the " + field + " search", () -> {
            found.clear();
            if (search.isUpToDate()) {
                for (Object result : ((SearchUpdateObject) search.getSnapshot()).getResults()) {
                    found.add((TransferObject) result);
                }
            }
            return !found.isEmpty() && type.isInstance(found.get(0));
        });
        return found;
    }

    private List<MoneyTransfersHistoryItem> history() {
        List<MoneyTransfersHistoryItem> items = new ArrayList<>();
        final DataSubscription[] loaded = new DataSubscription[1];
        // Keeps the last subscription that reported a data change; the other callbacks are
        // ignored.
        LiveObjectListener listener = new LiveObjectListener() {
            public void becomeInactive(DataSubscription task) { }
            public void becomeNotUpToDate(DataSubscription task) { }
            public void becomeUpToDate(DataSubscription task) { }
            public void dataChanged(DataSubscription task) {
                loaded[0] = task;
            }
        };
        // The window runs from seven days before now to one day after, in milliseconds, for
        // example 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms back.
        long now = System.currentTimeMillis();
        new TransferHistoryLoader(contexts().createContext((action, result) -> { }), listener,
            now - 7L * 24 * 60 * 60 * 1000, now + 24L * 60 * 60 * 1000).toLabelRecords();
        // loaded[0] stays null until the first change arrives, hence the null check before
        // isUpToDate.
        await("the history", () -> loaded[0] != null && loaded[0].isUpToDate());
        for (Object item : ((MoneyTransfersHistoryResponse) loaded[0].getSnapshot()).getTransfers()) {
            items.add((MoneyTransfersHistoryItem) item);
        }
        return items;
    }

    @Test
    public void cashTransferToAPickedBranchShowsInTheHistory() {
        TransferFormPresenter form = cashForm();
        // The session starts with 100000 in cash; the last wait expects 98500 once the 1500
        // transfer is done.
        assertEquals(100000.0, CompressedDecimal.toDouble(view.time), 0.001);
        // Counted before sending, so the later check needs exactly one more item whatever the
        // history already holds.
        int before = history().size();

        form.setOwnAccount(false);
        List<TransferObject> cities = pick(form, FormField.CITY, "IST", City.class);
        assertEquals(1, cities.size());
        // FieldKeys.keyOf turns a picked object into the value the form stores. The city must be
        // set before the bank search, because that search's context is read from the form.
        form.setField(FormField.CITY, FieldKeys.keyOf(cities.get(0)));
        form.setField(FormField.BANK, FieldKeys.keyOf(pick(form, FormField.BANK, "NORTH", Bank.class).get(0)));
        List<TransferObject> branches = pick(form, FormField.BANK_BRANCH, "", BankAccount.class);
        // only the chosen bank's branches in the chosen city
        assertEquals(2, branches.size());
        form.setField(FormField.BANK_BRANCH, FieldKeys.keyOf(branches.get(1)));
        form.setField(FormField.AMOUNT, FieldKeys.keyOfValue("1500"));
        form.setField(FormField.RECIPIENT, FieldKeys.keyOfValue("Ali Veli"));
        form.setField(FormField.BANK_ACCOUNT_NUMBER, FieldKeys.keyOfValue("11223344"));

        // The errors map is the failure message, so a refused validation shows which fields
        // failed.
        assertTrue(view.errors.toString(), form.tryCreate());
        form.saveTo();
        // The answer arrives after saveTo; the view's clearError call is what sets succeeded.
        await("the transfer's answer", () -> view.succeeded);

        List<MoneyTransfersHistoryItem> after = history();
        assertEquals(before + 1, after.size());
        // The newest transfer is expected first in the list; its summary doubles as the failure
        // message.
        assertTrue(after.get(0).getSummary(), after.get(0).getSummary().contains("Ali Veli"));
        assertEquals(1500.0, CompressedDecimal.toDouble(after.get(0).getAmount()), 0.001);
        await("the new cash", () -> CompressedDecimal.toDouble(view.time) == 98500.0);
    }

    @Test
    public void amountAboveTheCashAndMissingFieldsAreRefusedByTheForm() {
        TransferFormPresenter form = cashForm();
        form.setOwnAccount(true);
        // 250000 is above the 100000 in cash, "TR12" is refused as an IBAN, and the recipient is
        // left empty; a single tryCreate reports all three.
        form.setField(FormField.AMOUNT, FieldKeys.keyOfValue("250000"));
        form.setField(FormField.IBAN, FieldKeys.keyOfValue("TR12"));

        assertFalse(form.tryCreate());
        assertEquals("The amount is more than you can send", view.errors.get(FormField.AMOUNT));
        assertEquals("The IBAN is not valid", view.errors.get(FormField.IBAN));
        assertEquals("This field is required", view.errors.get(FormField.RECIPIENT));
        // Nothing was sent, so the view never received clearError.
        assertFalse(view.succeeded);
    }

    @Test
    public void collateralDepositMovesCashIntoCollateral() {
        MoneyTransfersCollateralAvailableCashLO limits = MoneyTransfersCollateralAvailableCashLO.get(registry);
        TransferAmountModel model = new TransferAmountModel(contexts(), limits);
        final boolean[] sent = new boolean[1];
        model.setListener(new NoOpTransferListener() {
            @Override
            public void onNoError() {
                sent[0] = true;
            }
        });
        model.setUseMaxLimit(false);
        // The model is attached before waiting on the limits, so it is bound to them when the
        // amount is parsed.
        model.attach();
        await("the collateral limits", limits::isUpToDate);
        // Before the deposit the custody figure is 25000 and the cash is 100000; moving 4000
        // should give 29000 and 96000.
        assertEquals(25000.0, CompressedDecimal.toDouble(
            ((CollateralAvailableResponse) limits.getSnapshot()).getLimits().getViopCustody()), 0.001);

        assertTrue(model.parseAmount("4000"));
        assertTrue(model.submitTransfer());
        // The request is sent at suspendRequest, not at submitTransfer; the listener's onNoError
        // marks that the answer came.
        model.suspendRequest();
        await("the collateral transfer's answer", () -> sent[0]);

        // Sends the current request again so the snapshot reloads; the wait then polls until the
        // custody figure shows the deposit.
        limits.request(limits.getCurrentRequest());
        await("the new limits", () -> CompressedDecimal.toDouble(
            ((CollateralAvailableResponse) limits.getSnapshot()).getLimits().getViopCustody()) == 29000.0);
        assertEquals(96000.0, CompressedDecimal.toDouble(
            ((CollateralAvailableResponse) limits.getSnapshot()).getLimits().getCash()), 0.001);
    }

    /**
     * The cash screen's side of the form: what the presenter tells it.
     */
    private static final class RecordingView implements FormView {
        /**
         * Volatile, so values written on another thread are visible to the polling waits.
         */
        volatile long time;
        volatile boolean succeeded;
        final java.util.Map<FormField, String> errors = new java.util.HashMap<>();

        public void setTime(long time) {
            this.time = time;
        }

        public void showError(ErrorInfo error) {
            // General errors go under the null key, which HashMap allows, so they share the map
            // with field errors.
            errors.put(null, error.getMessage());
        }

        public void setFieldValue(FormField field, String value) {
        }

        public void setFieldEnabled(FormField field, boolean isEnabled) {
        }

        public void setVisibleFields(ObjectArrayList fields) {
        }

        public void setBusy(boolean busy) {
        }

        /**
         * The tests treat this call as the sign that the transfer went through.
         */
        public void clearError() {
            succeeded = true;
        }

        public void refresh() {
        }

        public void showFieldError(FormField field, String value) {
            errors.put(field, value);
        }
    }
}
