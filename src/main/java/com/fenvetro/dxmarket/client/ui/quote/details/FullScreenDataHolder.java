/*
 * Tracks what blocks full-screen mode on the quote details screen, along with the landscape flag,
 * the quote selector and the last UI event. Full screen is allowed only while the blocker set is
 * empty. Dialogs shown through either showAndRegisterAsBlocker overload join the set and leave it
 * when dismissed, and clearBlockers dismisses every AlertDialog or MessageDialogFragment still
 * held. Lifecycle methods do nothing and the holder reports itself as not user dependent.
 */
package com.fenvetro.dxmarket.client.ui.quote.details;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.data.Repository;
import com.fenvetro.dxmarket.client.ui.generic.dialog.MessageDialogFragment;
import kotlin.Unit;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;
import com.fenvetro.dxmarket.client.ui.order.editor.event.DialogItem;
import com.fenvetro.dxmarket.client.ui.quote.QuoteSelector;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class FullScreenDataHolder implements Repository {

    /**
     * A set, so adding the same blocker twice keeps one entry and a single remove clears it.
     */
    private final Set<Object> fullScreenBlockers = new HashSet<>();
    private boolean landscape;
    private QuoteSelector quoteDataProvider;
    private Event uiEvent;

    public FullScreenDataHolder(DXMarketApplication app) {

    }

    @Override
    public void init() {

    }

    @Override
    public void retire() {

    }

    @Override
    public boolean isUserDependent() {
        return false;
    }

    public void clearBlockers() {
        // Each dialog is removed through the iterator before dismiss is called, so this loop never
        // changes the set behind its own iterator; blockers of any other type stay in the set.
        Iterator<Object> iterator = fullScreenBlockers.iterator();
        while (iterator.hasNext()) {
            Object blocker = iterator.next();
            if (blocker instanceof AlertDialog) {
                iterator.remove();
                ((AlertDialog) blocker).dismiss();
            } else if (blocker instanceof MessageDialogFragment) {
                iterator.remove();
                ((MessageDialogFragment) blocker).dismiss();
            }
        }
    }

    public void addFullScreenBlocker(Object blocker) {
        this.fullScreenBlockers.add(blocker);
    }

    public void removeFullScreenBlocker(Object blocker) {
        this.fullScreenBlockers.remove(blocker);
    }

    /**
     * Any registered blocker, of any type, prevents full screen.
     */
    public boolean isAllowFullScreen() {
        return fullScreenBlockers.isEmpty();
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public QuoteSelector getQuoteDataProvider() {
        return quoteDataProvider;
    }

    public void setUiEvent(Event event) {
        this.uiEvent = event;
    }

    public Event getUiEvent() {
        return this.uiEvent;
    }

    public void setQuoteDataProvider(QuoteSelector dataProvider) {
        this.quoteDataProvider = dataProvider;
    }

    public void showAndRegisterAsBlocker(AlertDialog dialog, DialogInterface.OnDismissListener onDismissListener) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The blocker is dropped first, then the caller's listener, if given, runs with
                // the same dialog.
                removeFullScreenBlocker(dialog);
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(dialog);
                }
            }
        });
        // The dialog counts as a blocker only after show returns.
        dialog.show();
        addFullScreenBlocker(dialog);
    }

    public void showAndRegisterAsBlocker(MessageDialogFragment dialog, EventRegistry eventRegistry) {
        // The callback is a Kotlin function type, so the lambda must return Unit.INSTANCE.
        dialog.setDismissCallback(() -> {
            removeFullScreenBlocker(dialog);
            return Unit.INSTANCE;
        });
        addFullScreenBlocker(dialog);
        // This method does not show the fragment itself; it dispatches a DialogItem carrying it to
        // the event registry, after registering it as a blocker.
        eventRegistry.dispatch(new DialogItem(this, dialog));
    }
}
