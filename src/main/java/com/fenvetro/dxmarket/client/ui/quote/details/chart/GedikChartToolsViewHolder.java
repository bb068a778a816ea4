/*
 * Binds the chart toolbar of a quote details screen. It holds a chart-type spinner whose items 0,
 * 1 and 2 are bar, candle and line, a style spinner filled from the feature list, a study button
 * and an alert button. Both spinners write to the chart parameters held by the ChartDataHolder in
 * the data store. refreshSelections reads those parameters back into the spinners, both at
 * construction and whenever a quote is bound. Touch listeners set bits in pendingFlags so that
 * analytics are sent only for touch-driven selections, while the selected value is applied every
 * time.
 */
package com.fenvetro.dxmarket.client.ui.quote.details.chart;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.messaging.model.ValueType;
import com.fenvetro.dxmarket.client.analytics2.ScreenTabs;
import com.fenvetro.dxmarket.client.chart.indicator.ChartState;
import com.fenvetro.dxmarket.client.chart.indicator.SeriesKey;
import com.fenvetro.dxmarket.client.live.MultiQuoteDetailsLO;
import com.fenvetro.dxmarket.client.ui.alert.event.AlertTextEvent;
import com.fenvetro.dxmarket.client.ui.auth.AuthItem;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.ItemSpinnerAdapter;
import com.fenvetro.dxmarket.client.ui.misc.NoOpItemSelectedListener;
import com.fenvetro.dxmarket.client.ui.quote.details.AbstractDetailsViewHolder;
import com.fenvetro.dxmarket.client.ui.quote.details.ChartDataHolder;
import com.fenvetro.dxmarket.client.ui.quote.study.event.TaggedSourceSelectEvent;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmarket.quotes.MultiQuoteDetailsResponseTO;
import com.fenvetro.dxmarket.quotes.QuoteSnapshot;
import com.fenvetro.dxmarket.resources.R;
import java.util.ArrayList;
import java.util.Arrays;

@Deprecated
public class GedikChartToolsViewHolder extends AbstractDetailsViewHolder {
    /**
     * Maps a chart-type item value to its analytics value. Any item outside 0 to 2 maps to null.
     */
    private static final SparseArray<ValueType> indicatorByState = new SparseArray<>(3);
    private static final int[] requiredIds;
    static {
        indicatorByState.put(0, ScreenTabs.bar);
        indicatorByState.put(1, ScreenTabs.candle);
        indicatorByState.put(2, ScreenTabs.line);
        // The single view id this holder declares through getViewIds.
        requiredIds = new int[] {
            R.id.chartToolsId
        };
    }

    private final String screenToken;
    private String symbol;

    private final View studyButton;
    private final ItemSpinnerAdapter<SeriesKey> styleAdapter;
    private final ItemSpinnerAdapter<Integer> indicatorAdapter;
    private final Spinner styleSpinner;
    private final Spinner indicatorSpinner;

    // A touch on a spinner sets its flag, so only user-made selections are reported
    private int pendingFlags = 0;
    private int indicatorFlag = 1;
    private int styleFlag = 2;

    public GedikChartToolsViewHolder(Context context, View rootView, EventListener listeners, String screenToken) {
        super(context, rootView, listeners);
        this.screenToken = screenToken;

        // The items are the chart-type codes themselves. The adapter's position therefore equals
        // the code, and the code is what gets stored as the candle type.
        indicatorAdapter = new ItemSpinnerAdapter<Integer>(getContext(), Arrays.asList(0, 1, 2)) {
            @Override
            protected View getItemView(Context context, String title, Drawable icon, View view, int position, int itemHeight) {
                // A view is inflated only when none is offered for reuse. The throwaway
                // FrameLayout supplies layout params for inflation without attaching the view, and
                // the height then set comes from itemHeight.
                if (view == null) {
                    view = getInflater().inflate(
                            R.layout.iconItemLayout,
                            new FrameLayout(context), false
                    );
                    view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                }

                // The cast assumes the root of iconItemLayout is an ImageView.
                ImageView imageView = (ImageView) view;
                imageView.setImageDrawable(icon);

                return view;
            }

            @Override
            protected String getItemTitle(Integer item) {
                // Codes 0 to 2 get localized labels; any other code falls back to its number as
                // text.
                switch (item) {
                    case 1:
                        return GedikChartToolsViewHolder.this.getString(R.string.candleLabel, new Object[0]);
                    case 0:
                        return GedikChartToolsViewHolder.this.getString(R.string.barLabel, new Object[0]);
                    case 2:
                        return GedikChartToolsViewHolder.this.getString(R.string.lineLabel, new Object[0]);
                }

                return item.toString();
            }

            @Override
            protected Drawable getItemDrawable(Integer item) {
                return GedikChartToolsViewHolder.this.getDrawable(iconIdFor(item));
            }

            private int iconIdFor(int value) {
                switch (value) {
                    case 0:
                        return R.drawable.barIcon;
                    case 1:
                        return R.drawable.candleIcon;
                    case 2:
                        return R.drawable.lineIcon;
                }

                // Returns 0 for any code outside 0 to 2.
                return 0;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View dropDownView = convertView;
                if (null == dropDownView) {
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    dropDownView = inflater.inflate(R.layout.dropDownItemLayout, null);
                }

                TextView title = dropDownView.findViewById(R.id.dropdownTextId);
                title.setText(getItemTitle(getItem(position)));

                ImageView icon = dropDownView.findViewById(R.id.dropdownIconId);
                icon.setImageResource(iconIdFor(getItem(position)));

                View checkImage = dropDownView.findViewById(R.id.checkId);
                // The check mark is shown only on the row whose code matches the stored candle
                // type.
                ViewUtils.setVisible(checkImage, getChartParams().getCandleType() == getItem(position));

                return dropDownView;
            }
        };

        indicatorSpinner = (Spinner) rootView.findViewById(R.id.indicatorSpinnerId);

        indicatorSpinner.setAdapter(indicatorAdapter);
        indicatorSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the spinner still handle the touch and open its drop-down.
                pendingFlags |= indicatorFlag;
                return false;
            }
        });
        indicatorSpinner.setOnItemSelectedListener(new NoOpItemSelectedListener() {
            private boolean skipFirstSelection = true;
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first selection event is skipped, since it comes from setting up the spinner
                // and not from the user.
                if (skipFirstSelection) {
                    skipFirstSelection = false;
                    return;
                }
                // Analytics are sent only when a touch preceded this selection. Clearing
                // pendingFlags means the next programmatic selection is not reported.
                if ((pendingFlags & indicatorFlag) > 0) {
                    pendingFlags = 0;
                    getDashboardApplication().getAnalytics().getTracker()
                            .sendValue(indicatorByState.get(indicatorAdapter.getItem(position)));
                }

                // Applied whether or not a touch preceded it, so the stored parameters follow
                // every later selection.
                getChartParams().setCandleType(indicatorAdapter.getItem(position));
            }

        });

        // Each series key holds a candle style and a period, and its title is the tooltip for that
        // style.
        styleAdapter = new ItemSpinnerAdapter<SeriesKey>(getContext(), new ArrayList<SeriesKey>(getDashboardApplication().getComponent().getFeatureList(context))) {
            @Override
            protected String getItemTitle(SeriesKey item) {
                return item.tooltipForStyle(item.getCandleStyle());
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View dropDownView = convertView;
                if (null == dropDownView) {
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    dropDownView = inflater.inflate(R.layout.dropDownItemLayout, null);
                }

                TextView title = dropDownView.findViewById(R.id.dropdownTextId);
                title.setText(getItem(position).tooltipForStyle(getItem(position).getCandleStyle()));

                View checkImage = dropDownView.findViewById(R.id.checkId);
                // The check mark goes on the row that the stored parameters match.
                ViewUtils.setVisible(checkImage, getChartParams().matchesSeries(getItem(position)));

                return dropDownView;
            }
        };

        styleSpinner = (Spinner) rootView.findViewById(R.id.styleSpinnerId);
        styleSpinner.setAdapter(styleAdapter);
        styleSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pendingFlags |= styleFlag;
                return false;
            }
        });
        styleSpinner.setOnItemSelectedListener(new NoOpItemSelectedListener() {
            private boolean skipFirstSelection = true;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skips the setup selection, exactly as the chart-type spinner does.
                if (skipFirstSelection) {
                    skipFirstSelection = false;
                    return;
                }
                final SeriesKey item = styleAdapter.getItem(position);
                // Style and period are applied before the analytics check, so they change on every
                // non-skipped selection.
                getChartParams().setPeriodAndStyle(item.getCandleStyle(), item.getPeriod());
                if ((pendingFlags & styleFlag) > 0) {
                    pendingFlags = 0;
                    getDashboardApplication().getAnalytics().getTracker()
                            .sendSeries(item);
                }
            }
        });

        studyButton = rootView.findViewById(R.id.studyButtonId);
        studyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListeners().dispatch(new TaggedSourceSelectEvent(GedikChartToolsViewHolder.this));
            }
        });

        // The click action is chosen once, from whether the session is authenticated when the
        // holder is built. Signed-in users get an alert request for the current symbol; everyone
        // else gets an authentication prompt. The symbol is null until the first onBindQuote.
        ViewUtils.findViewOrThrow(rootView, R.id.alertButtonId).setOnClickListener(getDashboardApplication().getSessionState().isAuthenticated() ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListeners().dispatch(new AlertTextEvent(GedikChartToolsViewHolder.this, symbol));
            }
        } : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListeners().dispatch(new AuthItem(this, R.string.authItemTitle));
            }
        });

        refreshSelections();
    }

    /**
     * Finds the style row by building a key from the stored style and period, with null as the
     * third argument. The chart-type row is found by the stored candle type. Both lookups go
     * through the adapters' indexOfItem.
     */
    private void refreshSelections() {
        styleSpinner.setSelection(styleAdapter.indexOfItem(new SeriesKey(getChartParams().getCandleStyle(), getChartParams().getPeriod(), null)));
        indicatorSpinner.setSelection(indicatorAdapter.indexOfItem(getChartParams().getCandleType()));
    }

    private ChartState getChartParams() {
        // Every call looks the parameters up again in the data store, so each spinner reads the
        // shared state current at that moment.
        return getDashboardApplication().getDataStore().get(ChartDataHolder.class).getParams();
    }

    @Override
    public int[] getViewIds() {
        return requiredIds;
    }

    @Override
    protected Object convertUpdate(Object update) {
        return resolveModel(update);
    }

    /**
     * Records the symbol for the alert button and resyncs the spinners, since the stored
     * parameters may have changed.
     */
    @Override
    protected void onBindQuote(QuoteSnapshot data) {
        symbol = data.getQuote().getInstrument().getSymbol();
        refreshSelections();
    }

    protected QuoteSnapshot resolveModel(Object update) {
        // A multi-quote response does not carry this screen's data directly. The snapshot is
        // therefore looked up in the default live object under this screen's token.
        if (update instanceof MultiQuoteDetailsResponseTO) {
            MultiQuoteDetailsLO liveObject = MultiQuoteDetailsLO.getDefault(getDashboardApplication().getLiveObjects());
            return liveObject.findByKey(screenToken);
        }

        if (update instanceof QuoteSnapshot) {
            return (QuoteSnapshot) update;
        }

        // Any other update type yields null.
        return null;
    }
}
