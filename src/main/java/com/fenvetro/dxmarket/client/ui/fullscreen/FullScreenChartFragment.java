/*
 * Builds the full-screen chart content for the data source id found in its arguments. The fragment
 * supplies a ChartFragmentPresenter, which inflates a frame around the content layout and creates
 * chart, chart tools and quote details parts keyed by that id. In refreshData it subscribes the id
 * on the shared quote details live object, and in onInitialize it removes the id again. The
 * presenter handles chart and search events with its own visitor before the base presenter sees
 * them.
 */
package com.fenvetro.dxmarket.client.ui.fullscreen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.fenvetro.dxmarket.quotes.QuoteDetailsRequest;
import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.dxmarket.client.chart.model.LazyChartSeries;
import com.fenvetro.dxmarket.client.chart.model.label.DefaultChartMarker;
import com.fenvetro.dxmarket.client.chart.model.label.TradeItemList;
import com.fenvetro.dxmarket.client.live.MultiQuoteDetailsLO;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.ContentStateController;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen;
import com.fenvetro.dxmarket.client.ui.generic.fragment.BaseFragment;
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentRepository;
import com.fenvetro.dxmarket.client.ui.quote.details.ChartDataHolder;
import com.fenvetro.dxmarket.client.ui.quote.details.DetailsActionHandler;
import com.fenvetro.dxmarket.client.ui.quote.details.GedikQuoteDetailsViewHolder;
import com.fenvetro.dxmarket.client.ui.quote.details.items.ChartItem;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.client.ui.quote.details.chart.GedikChartToolsViewHolder;
import com.fenvetro.dxmarket.client.ui.quote.details.chart.gedik.GedikChartViewHolder;
import com.fenvetro.dxmarket.client.ui.quote.search.event.SearchItemEvent;
import com.fenvetro.mobtr.core.DataSubscription;

public class FullScreenChartFragment extends BaseFragment {
    @Override
    protected BaseScreen newViewController() {
        // The key comes from the arguments the hosting activity copies from its intent extras, so
        // getArguments() must be non-null here.
        String dataSourceId = getArguments().getString("__DATA_SOURCE_KEY__");
        return new ChartFragmentPresenter((AppCompatActivity)getActivity(), dataSourceId);
    }

    /**
     * This screen shows no search or drawer, enables home navigation, and is retained.
     */
    @Override  public boolean isSearchVisible() { return false;}

    protected int getToolbarMode() { return 0; }

    @Override  public boolean isDrawerEnabled() { return false; }

    public boolean isHomeEnabled() { return true; }

    public boolean isRetainable() { return true;}

    /**
     * Presenter holding per-screen chart state; the trade list and series created here are the
     * instances handed to every ChartItem.
     */
    private static class ChartFragmentPresenter extends DataScreen {

        private TradeItemList chartModel = new TradeItemList(new DefaultChartMarker());
        private LazyChartSeries chartSettings = new LazyChartSeries();
        /**
         * Quote key shared by the three parts, the quote request and removeQuote.
         */
        private final String dataSourceId;
        /**
         * The hosting activity, passed to the chart part as its lifecycle owner.
         */
        private final LifecycleOwner lifecycleOwner;
        private ContentStateController menuHelper;

        @Override
        protected BaseViewHolder[] createParts(View root) {
            // All three parts share the root view, this presenter and the data source id; only the
            // chart part also receives the lifecycle owner, and only the details part receives the
            // values formatter.
            return new BaseViewHolder[] {
                    new GedikChartViewHolder(getContext(), root, this, dataSourceId, lifecycleOwner),
                    new GedikChartToolsViewHolder(getContext(), root, this, dataSourceId),
                    new GedikQuoteDetailsViewHolder(getContext(), root, this, getApp().getComponent().getValuesFormatter(), dataSourceId)
            };
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.full_screen_chart_content;
        }

        @Override
        protected DataSubscription getData() {
            // The subscription reported is the app-wide default quote details object, not one
            // owned by this presenter.
            return getQuoteDetails();
        }

        @Override
        protected ContentStateController getPresenter() {
            return menuHelper;
        }

        @Override
        protected void refreshData() {
            super.refreshData();

            // Adds a request keyed by dataSourceId to the shared live object and gives
            // ChartDataHolder a requester built from that same object and request; dataChanged
            // then reports the live object's current state.
            MultiQuoteDetailsLO detailsLO = getQuoteDetails();
            QuoteDetailsRequest request = new QuoteDetailsRequest();
            request.setKey(dataSourceId);
            detailsLO.addQuote(request);

            getApp().getDataStore().get(ChartDataHolder.class)
                    .getParams()
                    .setDataRequester(new DetailsActionHandler(detailsLO, request));

            dataChanged(getQuoteDetails());
        }

        @Override
        protected View createView() {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated without a parent; the view from createContent is placed into
            // content_container inside this frame.
            View view = inflater.inflate(R.layout.full_screen_chart_frame, null);
            ViewGroup container = view.findViewById(R.id.content_container);
            container.addView(createContent(inflater));
            return view;
        }

        /**
         * Returns the quote details live object of the app's transport registry.
         */
        protected MultiQuoteDetailsLO getQuoteDetails() {
            return MultiQuoteDetailsLO.getDefault(getApp().getTransportRegistry());
        }

        @Override
        protected void onInitialize() {
            super.onInitialize();
            // Removes any entry for this key from the shared live object; refreshData adds it
            // again.
            getQuoteDetails().removeQuote(dataSourceId);
        }

        private ChartFragmentPresenter(AppCompatActivity context, String dataSourceId) {
            super(context);
            // The content state controller is bound to this presenter and returned by
            // getPresenter.
            this.menuHelper = new ContentStateController(context, this);
            this.dataSourceId = dataSourceId;
            lifecycleOwner = context;
        }

        /**
         * ChartItem receives this presenter's series and trade model. A search selection
         * updates both the instrument repository and the chart symbol.
         */
        private Visitor chartEventVisitor = new DefaultEventVisitor() {
            @Override
            public boolean visit(ChartItem item) {
                item.setSeriesData(chartSettings);
                item.setLabelSource(chartModel);
                return true;
            }

            @Override
            public boolean visit(SearchItemEvent event) {
                // The event value is cast to Instrument, so a search event carrying any other type
                // throws ClassCastException.
                getApp().getDataStore().get(InstrumentRepository.class).onInstrumentSelected((Instrument) event.getValue());
                getApp().getDataStore().get(ChartDataHolder.class).getParams().setInstrument((Instrument) event.getValue());
                return true;
            }
        };

        @Override
        public boolean onEvent(Event event) {
            // The chart visitor gets the event first; the base presenter sees it only when that
            // visit returns false.
            return event.visitIssueDetails(chartEventVisitor) || super.onEvent(event);
        }
    }
}
