/*
 * Drives the screen for picking studies to remove. The selected indexes live in the app-wide
 * ChartDataHolder: NamedStudyEvents add or drop entries, and menu item 307 deletes every selected
 * indicator from the chart's IndicatorSet and then clears the list. Each refreshData call also
 * clears the selection and sets study item mode 1. Incoming events go to the visitor first and
 * fall back to the DataScreen handling only when the visitor does not handle them.
 */
package com.fenvetro.dxmarket.client.ui.quote.study.action;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import kotlin.collections.CollectionsKt;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.chart.indicator.ChartState;
import com.fenvetro.dxmarket.client.chart.indicator.IndicatorSet;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.FragmentEvent;
import com.fenvetro.dxmarket.client.ui.generic.visitor.node.MarkerNode;
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen;
import com.fenvetro.dxmarket.client.ui.quote.details.ChartDataHolder;
import com.fenvetro.dxmarket.client.ui.quote.study.event.ListItemSelectEvent;
import com.fenvetro.dxmarket.client.ui.quote.study.event.NamedStudyEvent;
import com.fenvetro.dxmarket.client.ui.quote.study.event.TaggedSourceToggleEvent;
import com.fenvetro.dxmarket.client.ui.quote.study.event.TaggedSourceUpdateEvent;
import com.fenvetro.dxmarket.client.ui.quote.study.viewholder.StudiesListViewHolder;
import com.fenvetro.dxmarket.res.R;
import java.util.List;

/**
 * This object controls selected study screen.
 */
public final class SelectedStudiesController extends DataScreen {

    public SelectedStudiesController(FragmentActivity activity) {
        super(activity);
    }

    @Override public void onCreateMenu(Menu menu) {
        // The remove entry is added only while at least one study is selected.
        if (!getApp().getDataStore().get(ChartDataHolder.class).getSelectedStudyIndexes().isEmpty()) {
            menu.add(Menu.NONE, 307, Menu.NONE, R.string.remove_studies)
                    .setIcon(R.drawable.ic_remove)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
    }

    @Override public boolean onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 307: {
            ChartDataHolder holder = getApp().getDataStore().get(ChartDataHolder.class);
            ChartState params = holder.getParams();

            IndicatorSet indicators = params.getSeriesManager();
            List<Integer> selectedIndexes = holder.getSelectedStudyIndexes();
            // Sorts the holder's list in place, ascending. Example: a selection of [3, 1] becomes
            // [1, 3], the loop removes index 3 and then 1, and both originally chosen studies are
            // deleted.
            CollectionsKt.sort(selectedIndexes);
            // Remove from the highest index down so earlier removals don't shift the remaining ones
            for (int i = selectedIndexes.size(); --i >= 0;) {
                indicators.removeIndicator(selectedIndexes.get(i));
            }
            // Cleared after removal because the old indexes would now point at other studies.
            holder.clearSelectedStudyIndexes();

            ChartState chartParams = getApp().getDataStore().get(ChartDataHolder.class).getParams();
            IndicatorSet indicatorsHolder = chartParams.getSeriesManager();
            // Sends the remaining indicators, read again from the holder, to the screen's parts.
            notifyParts(indicatorsHolder.copyIndicators());
            getEventBus().dispatch(new MarkerNode(this));
            return true;
        }
        default:
            return false;
        }
    }

    private final DefaultEventVisitor eventListener = new DefaultEventVisitor() {

        @Override public boolean visit(TaggedSourceUpdateEvent event) {
            // A TaggedSourceUpdateEvent makes this screen dispatch a FragmentEvent with the flag
            // false.
            getEventBus().dispatch(new FragmentEvent(SelectedStudiesController.this, false));
            return true;
        }

        @Override public boolean visit(ListItemSelectEvent event) {
            DXMarketApplication app = getApp();
            // Starts editing the study at the tapped list position before the toggle event is
            // sent.
            app.getDataStore().get(ChartDataHolder.class).startEdit(event.getPosition());
            getEventBus().dispatch(new TaggedSourceToggleEvent(SelectedStudiesController.this));
            return true;
        }

        @Override public boolean visit(NamedStudyEvent event) {
            ChartDataHolder holder = getApp().getDataStore().get(ChartDataHolder.class);
            // This is the holder's own list, so the changes below update shared state directly.
            List<Integer> selectedIndexes = holder.getSelectedStudyIndexes();
            boolean selected = event.isVisible();
            // Kept boxed so that remove(Object) deletes the value rather than the element at that
            // position. Example: with [4, 2], removing Integer 2 leaves [4], whereas remove(int 2)
            // would be out of range.
            Integer index = event.getIndex();
            if (selected) {
                // No duplicate check: a second visible event for the same index adds it again, and
                // a later removal drops only one occurrence.
                selectedIndexes.add(index);
            } else {
                selectedIndexes.remove(index);
            }
            getEventBus().dispatch(new MarkerNode(SelectedStudiesController.this));
            return true;
        }
    };

    @Override public boolean onEvent(Event event) {
        // The visitor runs first; the base handler sees the event only when the visitor returns
        // false.
        return event.visitIssueDetails(eventListener) || super.onEvent(event);
    }

    @Override
    protected BaseViewHolder<?>[] createParts(View resultView) {
        return new BaseViewHolder<?>[]{
                new StudiesListViewHolder(getContext(), resultView, this)
        };
    }

    @Override protected int getLayoutResId() {
        return R.layout.selected_studies;
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        // Passes a fresh, empty Object to the parts.
        notifyParts(new Object());

        ChartDataHolder holder = getApp().getDataStore().get(ChartDataHolder.class);
        // Each refresh starts the screen with nothing selected and puts items in mode 1.
        holder.clearSelectedStudyIndexes();
        holder.setStudyItemMode(1);
    }
}
