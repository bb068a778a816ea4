/*
 * Runs the study screen toolbar, switching between a title and a search field and passing user
 * actions to listeners as events. An incoming StudyEvent opens search. The search view's close
 * action or a back press while search is showing closes it. Each text change sends a trimmed
 * SearchQueryEvent, and the back button hides the keyboard and sends a TaggedSourceUpdateEvent.
 * Search state is kept only in the visibility of the two views, which handleBack reads to decide
 * whether it consumes back.
 */
package com.fenvetro.dxmarket.client.ui.quote.study.viewholder;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.fenvetro.dxmarket.client.ui.drawer.menu.PlainMenuItem;
import com.fenvetro.dxmarket.client.ui.generic.SimpleViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.activity.BackHandler;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.quote.search.event.SearchQueryEvent;
import com.fenvetro.dxmarket.client.ui.quote.study.StudyEvent;
import com.fenvetro.dxmarket.client.ui.quote.study.event.UntaggedSourceEvent;
import com.fenvetro.dxmarket.client.ui.quote.study.event.TaggedSourceUpdateEvent;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmarket.resources.R;
/**
 * View holder for study toolbar.
 */
public final class StudyToolbarViewHolder extends SimpleViewHolder implements BackHandler {

    /**
     * Set once in the constructor after a type check; shown only while search is inactive.
     */
    private final TextView titleView;

    /**
     * Visible only while search is active; handleBack tests its visibility.
     */
    private final SearchView searchView;

    public StudyToolbarViewHolder(Context context, View view, EventListener listener) {
        super(context, view, listener);
        View titleView;
        titleView = view.findViewById(R.id.study_toolbar_title);
        // Same fail-fast check as the others: the message names either the missing resource or the
        // class actually found.
        if ((titleView instanceof TextView == false)) {
            StringBuilder sb;
            sb = new StringBuilder();
            if ((titleView == null)) {
                sb.append("View not found!").append(" ").append(view.getContext().getResources().getResourceName(R.id.study_toolbar_title));
            }
            if ((titleView != null)) {
                sb.append("Wrong id.").append(" ").append("Found: ").append(titleView.getClass().getCanonicalName());
            }
            throw new RuntimeException(sb.toString());
        }
        this.titleView = (TextView) titleView;
        View searchView;
        searchView = view.findViewById(R.id.study_search_view);
        if ((searchView instanceof SearchView == false)) {
            StringBuilder sb;
            sb = new StringBuilder();
            if ((searchView == null)) {
                sb.append("View not found!").append(" ").append(view.getContext().getResources().getResourceName(R.id.study_search_view));
            }
            if ((searchView != null)) {
                sb.append("Wrong id.").append(" ").append("Found: ").append(searchView.getClass().getCanonicalName());
            }
            throw new RuntimeException(sb.toString());
        }
        this.searchView = (SearchView) searchView;
        View backButtonView;
        backButtonView = view.findViewById(R.id.study_back_button);
        if ((backButtonView instanceof View == false)) {
            StringBuilder sb;
            sb = new StringBuilder();
            if ((backButtonView == null)) {
                sb.append("View not found!").append(" ").append(view.getContext().getResources().getResourceName(R.id.study_back_button));
            }
            if ((backButtonView != null)) {
                sb.append("Wrong id.").append(" ").append("Found: ").append(backButtonView.getClass().getCanonicalName());
            }
            throw new RuntimeException(sb.toString());
        }
        View backButton;
        backButton = backButtonView;
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                // The keyboard is hidden before listeners are notified, so it does not stay open
                // over whatever the event leads to.
                getDashboardApplication().hideKeyboard(v);
                getListeners().dispatch(new TaggedSourceUpdateEvent(StudyToolbarViewHolder.this));
            }
        });
        // Keeps editing inline rather than in a full-screen extracted editor, for example in
        // landscape.
        this.searchView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit only dismisses the keyboard; queries reach listeners through
                // onQueryTextChange. Returning true marks submit as handled, so SearchView skips
                // its default submit behavior.
                getDashboardApplication().hideKeyboard(StudyToolbarViewHolder.this.searchView);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Fires on every edit, and the text is trimmed, so "  eur " is sent as "eur".
                getListeners().dispatch(new SearchQueryEvent(StudyToolbarViewHolder.this, newText.trim()));
                return true;
            }
        });
        this.searchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public final boolean onClose() {
                // Returning true takes over SearchView's default close handling, so clearing and
                // hiding are done by applySearchState.
                return applySearchState(false);
            }
        });
        this.searchView.setQueryHint(getContext().getString(R.string.study_search_hint));
    }

    public final void setTitle(String title) {
        this.titleView.setText(title);
    }

    /**
     * Shows either the search view or the title and notifies listeners about the switch.
     *
     * @return {@code true} always
     */
    private boolean applySearchState(boolean active) {
        ViewUtils.setVisible(titleView, !active);
        ViewUtils.setVisible(searchView, active);
        // Closing clears the query with submit set to true, which also passes an empty query
        // through the text listener, then sends UntaggedSourceEvent. Opening sends PlainMenuItem
        // first and then expands the field.
        if ((!active)) {
            searchView.setQuery("", true);
            getListeners().dispatch(new UntaggedSourceEvent(StudyToolbarViewHolder.this));
        } else {
            getListeners().dispatch(new PlainMenuItem(StudyToolbarViewHolder.this));
            searchView.setIconified(false);
        }
        return true;
    }

    @Override
    public boolean onEvent(Event e) {
        // Any StudyEvent opens search and is consumed; all other events return false.
        if ((e instanceof StudyEvent)) {
            return applySearchState(true);
        }
        return false;
    }

    @Override
    public boolean handleBack() {
        // The && skips applySearchState unless search is showing. Because that method always
        // returns true, back is consumed exactly when the search view was visible.
        if (((searchView.getVisibility() == View.VISIBLE) && applySearchState(false))) {
            return true;
        }
        return false;
    }
}
