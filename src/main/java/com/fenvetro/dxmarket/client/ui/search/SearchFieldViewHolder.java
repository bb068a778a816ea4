/*
 * Shows a tappable search hint for one of three screens, chosen by SearchFieldMode. Tapping the
 * hint dispatches a SelectionItem in order editor mode and a SearchStartedEvent in the other
 * modes. convertUpdate handles two kinds of update. The __UPDATE_HINT__ string refreshes the hint
 * text from the mode's data store entry. An OrderEditorResponse fades the hint in or out depending
 * on whether its event carries order types.
 */
package com.fenvetro.dxmarket.client.ui.search;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.fenvetro.dxmobile.global.R;
import com.fenvetro.dxmarket.client.numeric.BaseOrderEditor;
import com.fenvetro.dxmarket.client.ui.alert.AlertRepository;
import com.fenvetro.dxmarket.client.ui.generic.SimpleViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentRepository;
import com.fenvetro.dxmarket.client.ui.order.editor.OrderEditorDataHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.OrderEventHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.event.SelectionItem;
import com.fenvetro.dxmarket.client.ui.search.events.SearchStartedEvent;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.agreement2.MarketItem;
import com.fenvetro.dxmarket.agreement2.OrderEditorResponse;

public class SearchFieldViewHolder extends SimpleViewHolder {
    /**
     * Both animations are static, so every instance shares them, and the static block gives each a
     * duration of 500 ms.
     */
    private static final AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
    private static final AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
    private final SearchFieldMode mode;
    private TextView hintView;
    private final ValueFormatter stringProvider;

    public enum SearchFieldMode {
        ORDER_EDITOR,
        ALERT_EDITOR,
        ANALYSIS
    }

    static {
        fadeIn.setDuration(500);
        fadeOut.setDuration(500);
    }

    public SearchFieldViewHolder(Context context, View view, EventListener listener, final ValueFormatter formatter, final SearchFieldMode mode) {
        super(context, view, listener);
        this.stringProvider = formatter;
        this.mode = mode;
        this.hintView = (TextView) ViewUtils.findView(view, R.id.search_hint);
        this.hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Event event;
                if (mode == SearchFieldMode.ORDER_EDITOR) {
                    // Inside the anonymous listener, this is the click listener, not the view
                    // holder, so the listener becomes the event's source.
                    event = new SelectionItem(this);
                } else {
                    event = new SearchStartedEvent(this);
                }
                SearchFieldViewHolder.this.getListeners().dispatch(event);
            }
        });
        // The AllCaps filter upper-cases any text placed in the view.
        this.hintView.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
    }

    private String formatQuery(Instrument instrument) {
        return this.stringProvider.getDisplayName(instrument);
    }

    /**
     * Wraps a bare symbol in an Instrument so that getDisplayName can format it like a full
     * instrument; only the symbol is set.
     */
    private String formatText(String text) {
        Instrument instrument = new Instrument();
        instrument.setSymbol(text);
        return formatQuery(instrument);
    }

    private void setHintVisible(boolean flag) {
        View hintRoot = (View) this.hintView.getParent();
        // The hint's parent is toggled, not the hint itself, and visibility 0 is View.VISIBLE.
        // Each branch runs only on an actual change, so repeated calls do not restart the
        // animation.
        if (flag && hintRoot.getVisibility() != 0) {
            hintRoot.setVisibility(View.VISIBLE);
            hintRoot.startAnimation(fadeIn);
        } else if (!flag && hintRoot.getVisibility() == View.VISIBLE) {
            hintRoot.startAnimation(fadeOut);
            // INVISIBLE keeps the hint's layout space, so nearby views do not shift when it fades
            // out.
            hintRoot.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected Object convertUpdate(Object update) {
        if ("__UPDATE_HINT__".equals(update)) {
            updateHint();
        } else if (update instanceof OrderEditorResponse) {
            OrderEventHolder oeh = new OrderEventHolder();
            ((OrderEditorResponse) update).accept(oeh);
            MarketItem orderEvent = oeh.getEvent();
            // The hint shows when the response yields no event or an event with no order types,
            // and hides once order types exist.
            if (orderEvent == null || orderEvent.getOrderTypes().size() == 0) {
                setHintVisible(true);
            } else {
                setHintVisible(false);
            }
        }
        return null;
    }

    private void updateHint() {
        String hint;
        // ORDER_EDITOR and ALERT_EDITOR format a plain symbol string (the order's note or the
        // alert's symbol), while ANALYSIS formats the stored analysis instrument directly.
        switch (this.mode) {
            case ORDER_EDITOR:
                hint = formatText(((BaseOrderEditor) getDashboardApplication().getDataStore().get(OrderEditorDataHolder.class).getModel().getOrder()).getNote());
                break;
            case ALERT_EDITOR:
                hint = formatText(getDashboardApplication().getDataStore().get(AlertRepository.class).getSymbol());
                break;
            case ANALYSIS:
                hint = formatQuery(getDashboardApplication().getDataStore().get(InstrumentRepository.class).getAnalysisInstrument());
                break;
            default:
                throw new IllegalArgumentException("screenId");
        }
        this.hintView.setHint(hint);
    }
}
