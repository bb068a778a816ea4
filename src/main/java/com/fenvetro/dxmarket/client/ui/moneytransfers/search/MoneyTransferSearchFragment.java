/*
 * Fragment that hosts the money transfer search screen for one form field. newInstance stores the
 * field's name in the arguments, and newViewController reads it back with FormField.fromName to
 * build a MoneyTransferSearchPresenter for that field. Events go first to eventHandler, which
 * consumes a SearchResultEvent by dispatching a FragmentEvent for this fragment through the
 * performer; every other event falls through to the base fragment.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.search;

import android.content.Context;
import android.os.Bundle;

import com.fenvetro.dxmarket.client.moneytransfers.form.FormField;
import com.fenvetro.dxmarket.client.ui.generic.event.FragmentEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventProcessor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmobile.global.R;

public final class MoneyTransferSearchFragment extends com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment2 {
    
    /**
     * Handles the choice of a search result.
     */
    private final DefaultEventProcessor eventHandler = new DefaultEventProcessor() {
        @java.lang.Override()
        public boolean visit(SearchResultEvent event) {
            MoneyTransferSearchFragment fragment = MoneyTransferSearchFragment.this;
            fragment.getPerformer().dispatch(new FragmentEvent(fragment, false));
            return true;
        }
    };
    /**
     * Bundle key under which the form field name is kept.
     */
    private static java.lang.String searchTypeKey = "SEARCH_TYPE_KEY";
    public static final Companion Companion = new Companion();
    
    @java.lang.Override()
    protected int getTitleResId() {
        return R.string.ab_search;
    }
    
    @java.lang.Override()
    public boolean onEvent(Event event) {
        // The || short-circuits, so the base class sees the event only when the handler returns
        // false.
        return event.visitIssueDetails((Visitor) eventHandler) || super.onEvent(event);
    }
    
    @java.lang.Override()
    protected BaseScreen newViewController() {
        Context context = getContext();
        // getArguments is null unless arguments were set, so the fragment must be made through
        // newInstance or the next line throws NullPointerException.
        Bundle arguments = getArguments();
        FormField field = FormField.fromName(arguments.getString(searchTypeKey));
        return new MoneyTransferSearchPresenter(context, field);
    }
    
    public MoneyTransferSearchFragment() {
        super();
    }
    
    public static MoneyTransferSearchFragment newInstance(FormField field) {
        return Companion.newInstance(field);
    }

    public static final java.lang.String getSearchTypeKey() {
        return searchTypeKey;
    }
    
    public static final class Companion {
        
        public final MoneyTransferSearchFragment newInstance(FormField field) {
            MoneyTransferSearchFragment fragment = new MoneyTransferSearchFragment();
            Bundle bundle = new Bundle();
            // The field is stored by name so that FormField.fromName can restore it from the
            // Bundle.
            bundle.putString(MoneyTransferSearchFragment.getSearchTypeKey(), field.getName());
            fragment.setArguments(bundle);
            return fragment;
        }
        
        /**
         * The private constructor leaves the static Companion field as the only instance.
         */
        private Companion() {
            super();
        }
    }
}
