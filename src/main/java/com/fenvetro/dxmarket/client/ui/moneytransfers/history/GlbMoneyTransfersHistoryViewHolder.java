/*
 * Screen holder for the money transfers history, showing a list of transfers under two date labels
 * that set the period. The period lives in the MoneyTransfersHistoryDataHolder returned by
 * getConfigData. Each label opens a picker whose callback writes the new bound back to that holder
 * and then reformats the label from the normalized value. Updates pass through convertUpdate and
 * reach bindData as a MoneyTransfersHistoryState, which switches the helper between progress,
 * error and list content.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.history;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.list.sections.SimpleSectionedItems;
import com.fenvetro.dxmarket.client.ui.generic.state.ViewStateRenderer;
import com.fenvetro.dxmarket.client.ui.misc.DateTimePickerListener;
import com.fenvetro.dxmarket.client.util.ServerMessages;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.moneytransfer.history.MoneyTransfersHistoryItem;
import com.fenvetro.dxmobile.global.R;

import java.util.List;

public final class GlbMoneyTransfersHistoryViewHolder extends BaseViewHolder<MoneyTransfersHistoryState> {

    private final RecyclerView transfersList;
    private final MoneyTransfersHistoryAdapter adapter;
    private final TextView fromDateView;
    private final TextView toDateView;

    /**
     * Each picker keeps its own selected time; in this class its callback is the only place a
     * chosen date is stored into the data holder.
     */
    private final DateTimePickerListener fromPicker;
    private final DateTimePickerListener toPicker;

    private final ValueFormatter formatter;

    public GlbMoneyTransfersHistoryViewHolder(Context ctx, View view, EventListener listener) {
        super(ctx, view, listener);
        fromDateView = findRequiredView(view, R.id.from_date, TextView.class);
        toDateView = findRequiredView(view, R.id.to_date, TextView.class);
        adapter = new MoneyTransfersHistoryAdapter(ctx, listener);
        transfersList = findRequiredView(view, R.id.transfers_list, RecyclerView.class);
        // A vertical, non-reversed LinearLayoutManager lists transfers top to bottom in the order
        // the adapter holds them.
        transfersList.setLayoutManager(new LinearLayoutManager(transfersList.getContext(), LinearLayoutManager.VERTICAL, false));
        transfersList.setAdapter(adapter);
        transfersList.requestLayout();
        DXMarketApplication app = getDashboardApplication();
        // The formatter comes from the application component and turns the period timestamps into
        // label text.
        formatter = app.getComponent().getValueFormatter();

        // The data holder is looked up again on every pick, and the label is set from
        // getPeriodStart, which setPeriodStart has already moved to 00:00:00 of the chosen day.
        fromPicker = new DateTimePickerListener(ctx, getListeners(), timeMillis -> {
            final MoneyTransfersHistoryDataHolder historyData =
                    (MoneyTransfersHistoryDataHolder) getConfigData(MoneyTransfersHistoryDataHolder.class);
            historyData.setPeriodStart(timeMillis);
            fromDateView.setText(formatter.formatDate(historyData.getPeriodStart()));
        });
        // Same flow for the end bound; getPeriodEnd returns 23:59:59 of the chosen day.
        toPicker = new DateTimePickerListener(ctx, getListeners(), timeMillis -> {
            final MoneyTransfersHistoryDataHolder historyData =
                    (MoneyTransfersHistoryDataHolder) getConfigData(MoneyTransfersHistoryDataHolder.class);
            historyData.setPeriodEnd(timeMillis);
            toDateView.setText(formatter.formatDate(historyData.getPeriodEnd()));
        });

        // Content, progress and error views must be registered before showProgress. The screen
        // then stays in the loading view until bindData receives a state.
        getHelper().getViews().setContentView(transfersList);
        getHelper().getViews().setProgressView(findRequiredView(view, R.id.common_progress_bar, View.class));
        getHelper().getViews().setErrorView(findRequiredView(view, R.id.common_error_view, TextView.class));
        getHelper().setRenderer(new ViewStateRenderer());
        getHelper().showProgress();
        final MoneyTransfersHistoryDataHolder historyData =
                (MoneyTransfersHistoryDataHolder) getConfigData(MoneyTransfersHistoryDataHolder.class);
        // The labels start from whatever period the data holder already has, which by default runs
        // from a week before today to the end of tomorrow.
        fromDateView.setText(formatter.formatDate(historyData.getPeriodStart()));
        toDateView.setText(formatter.formatDate(historyData.getPeriodEnd()));
        // Unlike the picker callbacks, these handlers use the holder fetched once above; the from
        // picker opens at the current start and is passed 0 and the current end.
        fromDateView.setOnClickListener((e) -> {
            fromPicker.setTimeMillis(historyData.getPeriodStart());
            fromPicker.showDatePicker(0L, historyData.getPeriodEnd());
        });
        // The to picker opens at the current end and is passed the current start and the present
        // moment plus one day (86,400,000 ms).
        toDateView.setOnClickListener((e) -> {
            toPicker.setTimeMillis(historyData.getPeriodEnd());
            toPicker.showDatePicker(historyData.getPeriodStart(), System.currentTimeMillis() + MoneyTransfersHistoryPeriods.getDayMillis());
        });
    }

    // Finds a child view of the expected type, failing with a descriptive message otherwise.
    private static <T extends View> T findRequiredView(View root, int id, Class<T> type) {
        // findViewById returns null for a missing id; isInstance(null) is false, so that case
        // falls through to the not-found branch.
        View found = root.findViewById(id);
        if (type.isInstance(found)) {
            return type.cast(found);
        }
        if (found == null) {
            Context context = root.getContext();
            // getResourceName turns the numeric id into its resource name for the message.
            throw new RuntimeException("View not found! " + context.getResources().getResourceName(id));
        }
        // A view exists under the id but is of another class than requested.
        throw new RuntimeException("Wrong id. Found: " + found.getClass().getCanonicalName());
    }

    /**
     * Any state other than the three handled here leaves the current view unchanged.
     */
    @Override
    public void bindData(MoneyTransfersHistoryState state) {
        // Loading is a singleton, so an identity check is enough.
        if (state == MoneyTransfersHistoryLoading.INSTANCE) {
            getHelper().showProgress();
        } else if (state instanceof MoneyTransfersHistoryError) {
            // ServerMessages turns the state's ErrorInfo into the text shown in the error view.
            getHelper().showError(ServerMessages.getServerMessage(getContext(), ((MoneyTransfersHistoryError) state).getError()), null);
        } else if (state instanceof MoneyTransfersHistoryLoaded) {
            List<MoneyTransfersHistoryItem> transfers = ((MoneyTransfersHistoryLoaded) state).getTransfers();
            // An empty result reuses the error view with the no-transfers string instead of
            // showing an empty list.
            if (transfers.isEmpty()) {
                getHelper().showError(getString(R.string.money_transfers_no_transfers), null);
            } else {
                // The adapter gets a new SimpleSectionedItems wrapper for every loaded state, and
                // only then is the content view shown.
                adapter.setList(new SimpleSectionedItems<>(transfers));
                getHelper().showContent();
            }
        }
    }

    @Override
    protected MoneyTransfersHistoryState convertUpdate(Object item) {
        // Delegates to toState, so any update that is not a history state arrives as null.
        return toState(item);
    }

    // Returns the item as a history state, or null for any other type.
    protected MoneyTransfersHistoryState toState(Object item) {
        return item instanceof MoneyTransfersHistoryState ? (MoneyTransfersHistoryState) item : null;
    }
}
