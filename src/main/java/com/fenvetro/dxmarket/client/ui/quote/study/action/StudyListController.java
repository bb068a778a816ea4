/*
 * Drives the study list screen, whose menu offers adding a study and, when any exist, changing
 * them. It reads and edits the chart state kept in the app-wide ChartDataHolder. The constructor
 * subscribes to the holder's chartParamsUpdateNotifier for the given lifecycle owner, and each
 * notification pushes the same lock object to the parts. Visibility changes from NamedStudyEvent
 * are applied between startEdit and finishEdit, and TypedNode events are rebroadcast to every
 * listener except this controller.
 */
package com.fenvetro.dxmarket.client.ui.quote.study.action;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import kotlin.Unit;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.arch.factory.ValueObserver;
import com.fenvetro.dxmarket.client.chart.indicator.ChartState;
import com.fenvetro.dxmarket.client.chart.indicator.IndicatorItem;
import com.fenvetro.dxmarket.client.chart.indicator.IndicatorSet;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.visitor.node.TypedNode;
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen;
import com.fenvetro.dxmarket.client.ui.notification.model.StyledMessage;
import com.fenvetro.dxmarket.client.ui.quote.details.ChartDataHolder;
import com.fenvetro.dxmarket.client.ui.quote.study.event.NamedStudyEvent;
import com.fenvetro.dxmarket.client.ui.quote.study.event.TaggedSourceChangeEvent;
import com.fenvetro.dxmarket.client.ui.quote.study.event.TaggedSourceEvent;
import com.fenvetro.dxmarket.client.ui.quote.study.viewholder.StudiesListViewHolder;
import com.fenvetro.dxmarket.client.ui.quote.study.viewholder.StudyDisplaySettingsViewHolder;
import com.fenvetro.dxmarket.res.R;
/**
 * This object controls study screen.
 */
public final class StudyListController extends DataScreen {

    /**
     * Used only as the payload given to notifyParts when the chart parameters change; nothing
     * synchronizes on it.
     */
    private final Object lock = new Object();

    public StudyListController(Context context, LifecycleOwner lifecycleOwner) {
        super(context);
        getApp().getDataStore().get(ChartDataHolder.class).chartParamsUpdateNotifier
            .observe(lifecycleOwner, new ValueObserver<Unit>() {
                @Override public void onChanged(Unit value) {
                    notifyParts(lock);
                }
            });
    }

    /**
     * Returns whether the IndicatorSet can take another indicator, which decides what the add menu
     * item does.
     */
    private boolean hasIndicators() {
        ChartState chartParams = getApp().getDataStore().get(ChartDataHolder.class).getParams();
        IndicatorSet indicatorsHolder = chartParams.getSeriesManager();
        return indicatorsHolder.canAdd();
    }

    @Override public void onCreateMenu(Menu menu) {
		ChartState chartParams = getApp().getDataStore().get(ChartDataHolder.class).getParams();
		IndicatorSet indicatorsHolder = chartParams.getSeriesManager();
		// The change entry appears only when at least one indicator exists; the add entry below is
		// always added.
		if(!indicatorsHolder.copyIndicators().isEmpty()){
            menu.add(Menu.NONE, 306, Menu.NONE, R.string.change_studies)
                    .setIcon(R.drawable.ic_change)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        menu.add(Menu.NONE, 305, Menu.NONE, R.string.add_study)
                .setIcon(R.drawable.ic_add)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override public boolean onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 305:
            // At the limit, a StyledMessage with studies_limit_reached is shown instead of
            // starting the add flow; both branches report the item as handled.
            if (hasIndicators()) {
                getEventBus().dispatch(new TaggedSourceEvent(this));
            } else {
                getEventBus().dispatch(new StyledMessage(this, R.string.studies_limit_reached));
            }
            return true;
        case 306:
            getEventBus().dispatch(new TaggedSourceChangeEvent(this));
            return true;
        }
        return false;
    }

    private final DefaultEventVisitor eventListener = new DefaultEventVisitor() {

        @Override public boolean visit(NamedStudyEvent event) {
            DXMarketApplication app = getApp();
            ChartDataHolder holder = app.getDataStore().get(ChartDataHolder.class);
            // The order matters: the edit begins at the event's index before the indicator is
            // read, and finishEdit comes after the visibility change.
            holder.startEdit(event.getIndex());
            IndicatorItem item = holder.getIndicator();
            item.setVisible(event.isVisible());
            holder.finishEdit();
            return true;
        }

        @Override public boolean visit(TypedNode event) {
            // Rebroadcasts on the bus while leaving out this controller, so it does not receive
            // its own rebroadcast.
            getEventBus().dispatchExcept(StudyListController.this, event);
            return true;
        }
    };

    @Override public boolean onEvent(Event event) {
        return event.visitIssueDetails(eventListener) || super.onEvent(event);
    }

    @Override
    protected BaseViewHolder<?>[] createParts(View resultView) {
        // Both parts are built over the same result view: display settings first, then the study
        // list.
        return new BaseViewHolder<?>[]{
                new StudyDisplaySettingsViewHolder(getContext(), resultView, this),
                new StudiesListViewHolder(getContext(), resultView, this)
        };
    }

    @Override protected int getLayoutResId() {
        return R.layout.study_list;
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        DXMarketApplication app = getApp();
        ChartDataHolder dataHolder = app.getDataStore().get(ChartDataHolder.class);
        // Mode 0 here, whereas the selected-studies screen sets mode 1 on its own refresh.
        dataHolder.setStudyItemMode(0);
        notifyParts(new Object());
    }
}
