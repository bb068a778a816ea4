/*
 * Drives TransferAmountModel with a registry whose change listener records each subscription it
 * reports. The test then checks that a collateral request appears among them only after
 * suspendRequest(), not after submitTransfer(). An always-authenticated account and an
 * ActionContext that runs its work on the calling thread make every step finish before the next
 * assertion.
 */
package com.fenvetro.dxmarket.client.core.moneytransfers.collateral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvetro.dxmarket.auth.AuthActionVisitor;
import com.fenvetro.dxmarket.auth.CredentialsTO;
import com.fenvetro.dxmarket.client.account.AccountSource;
import com.fenvetro.dxmarket.client.account.DefaultStateModel;
import com.fenvetro.dxmarket.client.actions.ActionContext;
import com.fenvetro.dxmarket.client.live.CollateralLO;
import com.fenvetro.dxmarket.client.live.MoneyTransfersCollateralAvailableCashLO;
import com.fenvetro.dxmarket.moneytransfers.collateral.CollateralActionRequest;
import com.fenvetro.mobtr.core.CacheStorer;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.NullCacheStorage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A collateral transfer: the entered amount is submitted, and only the confirmation sends the
 * request to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferAmountModelTest {

    @Test
    public void confirmedTransferIsSent() {
        CacheStorer.setStorage(new NullCacheStorage());
        DataRegistry registry = new DataRegistry();
        final List<DataSubscription> pending = new ArrayList<>();
        registry.setChangeListener(pending::add);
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
        // Runnable::run executes any work handed to the context immediately, so the pending list
        // is complete when each assertion runs.
        TransferAmountModel model = new TransferAmountModel(
                listener -> new ActionContext(registry, Runnable::run, state, listener),
                MoneyTransfersCollateralAvailableCashLO.get(registry));

        // Both calls must succeed while the pending list still holds no CollateralLO.
        assertTrue(model.parseAmount("250"));
        assertTrue(model.submitTransfer());
        assertFalse(hasCollateralRequest(pending));

        // This is the call that puts the CollateralLO into the pending list; the assertions before
        // and after bracket it.
        model.suspendRequest();

        assertTrue(hasCollateralRequest(pending));
        // the request stays pending until its answer arrives
        assertFalse(model.submitTransfer());
    }

    /**
     * Returns at the first CollateralLO found and also asserts that its next request is a
     * CollateralActionRequest. Returns false when none was recorded.
     */
    private static boolean hasCollateralRequest(List<DataSubscription> pending) {
        for (DataSubscription subscription : pending) {
            if (subscription instanceof CollateralLO) {
                assertEquals(CollateralActionRequest.class, subscription.takeNextRequest().getClass());
                return true;
            }
        }
        return false;
    }
}
