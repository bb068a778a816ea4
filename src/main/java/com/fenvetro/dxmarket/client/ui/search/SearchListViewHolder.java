/*
 * Runs the search field and result list of the search screen. Each text change stores the query in
 * InstrumentSearchDataHolder and then dispatches SearchQueryEvent to the screen. Results and
 * recent queries arrive as a List of SearchItem through bindData and replace the adapter's items.
 * A SearchTextEvent from a tapped recent row writes its text into the field, which runs the same
 * watcher path as typing. Three show methods switch which of the empty, recent and result views is
 * visible.
 */
package com.fenvetro.dxmarket.client.ui.search;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.misc.decoration.DividerDecoration;
import com.fenvetro.dxmarket.client.ui.misc.SimpleTextWatcher;
import com.fenvetro.dxmarket.client.ui.quote.search.event.SearchQueryEvent;
import com.fenvetro.dxmarket.client.ui.search.events.SearchStoppedEvent;
import com.fenvetro.dxmarket.client.ui.search.events.SearchTextEvent;
import com.fenvetro.dxmarket.client.util.ThemeResources;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;

import java.util.List;

public abstract class SearchListViewHolder extends BaseViewHolder {

    /**
     * Identity tokens that AbstractSearchScreen sends through notifyParts, and as bare Objects
     * they can only be matched by reference.
     */
    public final static Object RESET_EVENT = new Object();
    public final static Object SHOW_EVENT = new Object();

    private final RecyclerView resultsList;
    private final View recentView;
    private final View emptyView;

    protected final EditText searchInput;
    private final ValueFormatter formatter;

    public SearchListViewHolder(Context context, View container, EventListener callback, ValueFormatter formatter) {
        super(context, container, callback);
        this.formatter = formatter;
        this.resultsList = (RecyclerView) ViewUtils.findView(container, R.id.searchResultsList);
        this.resultsList.setLayoutManager(new LinearLayoutManager(context));
        // createAdapter is called from the constructor, so an override runs before any subclass
        // fields are set.
        this.adapter = createAdapter(context, this, formatter);
        this.resultsList.setAdapter(adapter);
        this.resultsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The keyboard is hidden as soon as the user starts dragging the list.
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    getDashboardApplication().hideKeyboard(recyclerView);
                }
            }
        });
        RecyclerView.ItemDecoration divider = new DividerDecoration.Builder(context)
                .setColor(ThemeResources.getColorAttr(context, R.attr.dividerColor))
                .setHeight(context.getResources().getDimensionPixelSize(R.dimen.dividerHeight))
                .skipLast().build();
        this.resultsList.addItemDecoration(divider);

        searchInput = (EditText) ViewUtils.findView(container, R.id.searchInput);
        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The query is stored before the event is dispatched, so rows bound while the
                // screen handles it highlight the new text.
                searchFor(searchInput.getText().toString());
                getListeners().dispatch(new SearchQueryEvent(SearchListViewHolder.this, s.toString()));
            }
        });
        // Typed input is forced to upper case, so queries reach the screen in capitals.
        searchInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        ViewUtils.findView(container, R.id.searchClear).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Clearing goes through the text watcher, so the screen receives an empty query
                // and shows recent queries again.
                searchInput.setText("");
            }
        });

        this.recentView = ViewUtils.findView(container, R.id.searchRecent);
        this.emptyView = ViewUtils.findView(container, R.id.searchEmpty);
        // Focus the search field and show the keyboard shortly after the view is created
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchInput.requestFocus();
                getDashboardApplication().showKeyboard(searchInput);
            }
        }, 100);
    }

    protected void searchFor(String query) {
        InstrumentSearchDataHolder dataHolder = (InstrumentSearchDataHolder) getConfigData(InstrumentSearchDataHolder.class);
        // Item holders read this value to highlight matches in instrument rows.
        dataHolder.setQuery(query);
    }

    public void setResults(List<SearchItem> results) {
        adapter.updateItems(results);
    }

    private final Visitor queryListener = new DefaultEventVisitor() {

        @Override
        public boolean visit(SearchTextEvent event) {
            // Setting the text fires the text watcher, so tapping a recent query runs a full new
            // search, and the cursor is then moved to the end.
            searchInput.setText(event.getText());
            searchInput.setSelection(searchInput.getText().length());

            return true;
        }

    };

    @Override
    public boolean onEvent(Event event) {
        // The query listener sees the event first, and the superclass gets it only when that
        // returns false.
        return event.visitIssueDetails(queryListener) || super.onEvent(event);
    }

    protected SearchListAdapter createAdapter(Context context, EventListener callback, ValueFormatter formatter) {
        return new SearchListAdapter(context, callback, formatter);
    }

    private SearchListAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    public void bindData(Object data) {
        // The data must be a List of SearchItem, since this cast is not checked.
        setResults((List<SearchItem>) data);
    }

    protected void showProgress() {
        // Besides showing only the empty view, this dispatches SearchStoppedEvent, which lets the
        // screen track a set filter and clear its back-press tracking flag.
        ViewUtils.setVisible(emptyView, true);
        ViewUtils.setVisible(recentView, false);
        ViewUtils.setVisible(resultsList, false);
        getListeners().dispatch(new SearchStoppedEvent(this));
    }

    /**
     * Each show method makes exactly one of the three views visible and hides the other two.
     */
    protected void showRecent() {
        ViewUtils.setVisible(emptyView, false);
        ViewUtils.setVisible(recentView, true);
        ViewUtils.setVisible(resultsList, false);
    }

    protected void showResults() {
        ViewUtils.setVisible(emptyView, false);
        ViewUtils.setVisible(recentView, false);
        ViewUtils.setVisible(resultsList, true);
    }
}
